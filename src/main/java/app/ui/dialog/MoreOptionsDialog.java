package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.billing.AccessController;

import com.drawing.sketch.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dalnono.sketchbook.drawing.views.item_view.GridItemView;

/**
 * A dialog offering guideline and selection tool options
 */
public class MoreOptionsDialog extends ResultDialogFragment {
    public GridItemView curveGuidelinesView;
    public AccessController guidelineState;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate root view
        View rootView = LayoutInflater.from(requireContext())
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

        // This relies on onCreate having created guidelineState first. The curve item shows the current
        // access at once, then checkAccess corrects it through GuidelineStateListener.
        curveGuidelinesView.setActive(guidelineState.hasAccess());
        // Check if we already have access
        curveGuidelinesView.setActive(guidelineState.hasAccess());
        // Request update on access
        guidelineState.checkAccess(new GuidelineStateListener(this));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setView(rootView);
        return builder.create();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onCreateDialog and onResume use it.
        guidelineState = new AccessController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // guidelineState.billing is released here, the counterpart of creating guidelineState in
        // onCreate.
        guidelineState.getBilling().disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // curveGuidelinesView is assigned in onCreateDialog, so onResume must not run before it. It refreshes from
        // the current access, then requests an update.
        curveGuidelinesView.setActive(guidelineState.hasAccess());
        // Request update on access
        guidelineState.checkAccess(new GuidelineStateListener(this));
    }
}
