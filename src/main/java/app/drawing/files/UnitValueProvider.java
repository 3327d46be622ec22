package app.drawing.files;

import h.p.a.a;

/**
 * Holds no state, so the single INSTANCE is shared; b always returns h.l.a.
 */
public final class UnitValueProvider implements a {
    public static final UnitValueProvider INSTANCE = new UnitValueProvider();

    @Override
    public final Object b() {
        return h.l.a;
    }
}
