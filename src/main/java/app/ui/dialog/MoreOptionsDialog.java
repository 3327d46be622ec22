package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertController;

import app.billing.AccessController;

import com.drawing.sketch.R;
import com.dalnono.sketchbook.drawing.views.item_view.GridItemView;

/**
 * A dialog offering guideline and selection tool options
 */
public class MoreOptionsDialog extends ResultDialogFragment {
    public GridItemView curveGuidelinesView;
    public AccessController guidelineState;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        // Inflate root view
        View rootView = LayoutInflater.from(h())
                .inflate(R.layout.fragment_more_options_dialog , null , false);
        // Retrieve line guidelines
        View lineGuidelinesView = rootView.findViewById(R.id.line_guidelines);
        lineGuidelinesView.setOnClickListener(new LineGuidelinesClickListener(this));
        // Retrieve ellipse guidelines
        View ellipseGuidelinesView = rootView.findViewById(R.id.ellipse_guidelines);
        ellipseGuidelinesView.setOnClickListener(new EllipseGuidelinesClickListener(this));
        // Retrieve curve guidelines
        curveGuidelinesView = rootView.findViewById(R.id.curve_guidelines);
        // Set listener for this view
        curveGuidelinesView.setOnClickListener(new CurveGuidelinesClickListener(this));

        // Retrieve selection tool control
        View selectionToolView = rootView.findViewById(R.id.selection_tool);
        selectionToolView.setOnClickListener(new SelectionToolClickListener(this));

        // This relies on L having created guidelineState first. The curve item shows the current
        // access at once, then checkAccess corrects it through GuidelineStateListener.
        curveGuidelinesView.setActive(guidelineState.hasAccess());
        // Check if we already have access
        curveGuidelinesView.setActive(guidelineState.hasAccess());
        // Request update on access
        guidelineState.checkAccess(new GuidelineStateListener(this));
        c.f.b.d.p.b builder = new c.f.b.d.p.b(h());
        AlertController.b params = builder.a_4;
        params.p = rootView;
        params.o = 0;
        return builder.a();
    }


    @Override
    public void L(Bundle savedInstanceState) {
        super.L(savedInstanceState);
        // Created here so it exists before I0 and f0 use it.
        guidelineState = new AccessController();
    }

    @Override
    public void Q() {
        I = true;
        // guidelineState.billing is released here, the counterpart of creating guidelineState in
        // L.
        guidelineState.billing.release();
    }

    @Override
    public void f0() {
        I = true;
        // curveGuidelinesView is assigned in I0, so f0 must not run before I0. It refreshes from
        // the current access, then requests an update.
        curveGuidelinesView.setActive(guidelineState.hasAccess());
        // Request update on access
        guidelineState.checkAccess(new GuidelineStateListener(this));
    }
}
