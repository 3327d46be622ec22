package app.core.dialog;

import androidx.fragment.app.DialogFragment;

import app.billing.ResultCallback;

import java.util.Objects;

public final class UnlockResultListener implements ResultCallback {
    public final PremiumAccessDialog dialog;

    public UnlockResultListener(PremiumAccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object result) {
        DialogFragment dialog = this.dialog;
        // The result must be a non-null Boolean, since unboxing null throws. Only true calls dismiss.
        boolean result1 = ((boolean) result);
        Objects.requireNonNull(dialog);
        if (result1) {
            dialog.dismiss();
        }
    }
}
