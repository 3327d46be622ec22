package app.core.dialog;

import app.billing.ResultCallback;

import java.util.Objects;

public final class UnlockResultListener implements ResultCallback {
    public final PremiumAccessDialog dialog;

    public UnlockResultListener(PremiumAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object result) {
        f.n.b.c_2 dialog = this.dialog;
        // The result must be a non-null Boolean, since unboxing null throws. Only true calls G0.
        boolean result1 = ((boolean) result);
        Objects.requireNonNull(dialog);
        if (result1) {
            dialog.G0();
        }
    }
}
