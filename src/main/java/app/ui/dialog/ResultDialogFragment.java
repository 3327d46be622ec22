package app.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.drawing.ui.BaseDrawingActivity;

/**
 * ResultDialogFragment sends its result to the listener that the hosting
 * {@link BaseDrawingActivity} registered for this dialog's request code, or otherwise to the
 * target fragment. When dismissed it clears its request in the hosting activity.
 */
public class ResultDialogFragment extends AppCompatDialogFragment {

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        // Only a BaseDrawingActivity host is told, and super.onDismiss runs first.
        if (activity instanceof BaseDrawingActivity){
            ((BaseDrawingActivity) activity).clearRequest(getTargetRequestCode());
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
        FragmentActivity activity = getActivity();

        if (activity instanceof BaseDrawingActivity){
            BaseDrawingActivity baseDrawingActivity = (BaseDrawingActivity) activity;
            int requestCode = getTargetRequestCode();
            // With no listener registered for the request code, the result is dropped silently. The result code
            // is passed on unchanged, so custom codes such as 1 to 4 arrive as sent.
            BaseDrawingActivity.ActivityResultListener resultListener = baseDrawingActivity.resultCallbacks.get(requestCode);
            if (resultListener != null)
                resultListener.onResult(result , data);
        }else
            getTargetFragment().onActivityResult(getTargetRequestCode(), result, data);
    }

}
