package app.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertController;

import app.billing.BillingManager;

import com.drawing.sketch.R;

/**
 * Offers the premium purchase. A new BillingManager is made in L and disconnected in Q.
 */
public class PremiumAccessDialog extends f.n.b.c_2 {
    public BillingManager presenter;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        View view = LayoutInflater.from(h())
                .inflate(R.layout.fragment_premium_access_dialog, null);
        view.findViewById(R.id.purchase_button)
                .setOnClickListener(new PurchaseClickListener(this));
        c.f.b.d.p.b builder = new c.f.b.d.p.b(h());
        AlertController.b params = builder.a_4;
        params.p = view;
        params.o = 0;
        // The dialog has no buttons of its own, so only purchase_button inside the view acts.
        return builder.a();
    }

    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);
        presenter = new BillingManager(new PremiumAccessCallback(this));
    }

    @Override
    public void Q() {
        I = true;
        presenter.disconnect();
    }
}
