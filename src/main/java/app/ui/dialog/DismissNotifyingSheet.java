package app.ui.dialog;

import android.content.DialogInterface;

import app.drawing.ui.BaseDrawingActivity;

public class DismissNotifyingSheet extends c.f.b.d.i.d_2 {
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        f.n.b.e_2 activity = c();

        // Only a BaseDrawingActivity host has its request for m_2 cleared. Other hosts get
        // nothing.
        if (activity instanceof BaseDrawingActivity){
            ((BaseDrawingActivity) activity).clearRequest(m_2);
        }
    }
}
