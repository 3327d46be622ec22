package app.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import app.drawing.ui.BaseDrawingActivity;

/**
 * ResultDialogFragment sends its result to the listener that the hosting
 * {@link BaseDrawingActivity} registered for this dialog's request code, or otherwise to the
 * target fragment. When dismissed it clears its request in the hosting activity.
 */
public class ResultDialogFragment extends f.b.c.p {

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        f.n.b.e_2 activity = c();
        // Only a BaseDrawingActivity host is told, and super.onDismiss runs first.
        if (activity instanceof BaseDrawingActivity){
            ((BaseDrawingActivity) activity).clearRequest(m_2);
        }
    }

    /**
     * Send a result for this dialog's request code
     *
     * @param result this can be Activity.RESULT_OK , Activity.RESULT_CANCELED or
     *               anyValue.
     * @param data   the data to send in the result or null if nothing to send.
     */
    public final void sendResult(int result, Intent data) {
        f.n.b.e_2 activity = c();

        if (activity instanceof BaseDrawingActivity){
            BaseDrawingActivity baseDrawingActivity = (BaseDrawingActivity) activity;
            int requestCode = m_2;
            // With no listener registered for m_2, the result is dropped silently. The result code
            // is passed on unchanged, so custom codes such as 1 to 4 arrive as sent.
            BaseDrawingActivity.ActivityResultListener resultListener = baseDrawingActivity.resultCallbacks.get(requestCode);
            if (resultListener != null)
                resultListener.onResult(result , data);
        }else
            y().G(m_2, result, data);
    }

}
