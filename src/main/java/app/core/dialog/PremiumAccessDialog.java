/*
 * The purchase button hands off to PurchaseClickListener, which reports the purchase outcome
 * through PurchaseResultListener. At creation the billing manager gets a PremiumAccessCallback,
 * which checks the premium status once billing is ready. If that check says premium is owned, the
 * dialog dismisses itself.
 */
package app.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.billing.BillingManager;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Offers the premium purchase. A new BillingManager is made in onCreate and disconnected in onDestroy.
 */
public class PremiumAccessDialog extends DialogFragment {
    /**
     * One BillingManager is shared by this dialog's listeners and is usable from onCreate until
     * onDestroy disconnects it.
     */
    public BillingManager presenter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_premium_access_dialog, null);
        view.findViewById(R.id.purchase_button)
                .setOnClickListener(new PurchaseClickListener(this));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BillingManager(new PremiumAccessCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.disconnect();
    }
}
