package app.drawing.files;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds no state, so the single INSTANCE is shared; invoke always returns Unit.INSTANCE.
 */
public final class UnitValueProvider implements Function0<Unit> {
    public static final UnitValueProvider INSTANCE = new UnitValueProvider();

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
