/*
 * An activity base that hands out request codes and keeps two entries per code: the result
 * listener and, for colour pickers, a live colour callback. Dialogs carry their code as their
 * target request code. onActivityResult looks the listener up, removes it and calls it, and
 * clearRequest drops both entries.
 */
package app.drawing.ui;

import android.content.Intent;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.color.picker.ColorCallback;
import app.ui.CoroutineUtils;

/**
 * Routes the results of the dialogs and activities that the drawing screen opens. Each one gets a
 * fresh request code (the dialog's target request code), and its result goes to the listener
 * registered under that code.
 */
public class BaseDrawingActivity extends AppCompatActivity {

    public interface ActivityResultListener {
        void onResult(int resultCode, Intent data);
    }

    public final SparseArray<ActivityResultListener> resultCallbacks = new SparseArray<>();
    /**
     * Live colour callbacks of open colour pickers, by request code.
     */
    public final SparseArray<ColorCallback> pendingFragments = new SparseArray<>();
    /**
     * Codes below 1000 are left to the permission and settings requests.
     */
    public int nextRequestCode = 1000;

    /**
     * The increment comes after the read, so the first call returns 1000 and leaves 1001 for the
     * next. As a plain field, the counter restarts at 1000 in each new instance.
     */
    public final int registerRequest(ActivityResultListener listener) {
        int requestCode = nextRequestCode++;
        resultCallbacks.put(requestCode, listener);
        return requestCode;
    }

    public final void showFragmentForResult(DialogFragment fragment, ActivityResultListener listener, String tag) {
        // A null target with a request code only stores the code on the dialog, so
        // getTargetRequestCode can read it back later.
        fragment.setTargetFragment(null, registerRequest(listener));
        fragment.show(getSupportFragmentManager(), tag);
    }

    /**
     * The colour picker dialog, opened on color when one is given. A plain picker (flag false) has
     * no alpha and offers picking from the screen; callback hears each colour while it is open.
     */
    public final void showColorPicker(Integer color, boolean hidePickPixel, ColorCallback callback,
                                      ActivityResultListener listener) {
        // hidePickPixel is passed for both of newInstance's flags.
        DialogFragment dialog = CoroutineUtils.newInstance(color, hidePickPixel, hidePickPixel);
        showFragmentForResult(dialog, listener, null);
        if (callback != null) {
            // The code read back is the one just registered, so both arrays share the same key.
            pendingFragments.put(dialog.getTargetRequestCode(), callback);
        }
    }

    public final void startActivityForResult(Intent intent, ActivityResultListener listener) {
        startActivityForResult(intent, registerRequest(listener));
    }

    public void clearRequest(int requestCode) {
        resultCallbacks.remove(requestCode);
        pendingFragments.remove(requestCode);
    }

    public void onDialogDismissed(int requestCode) {
        clearRequest(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultListener listener = resultCallbacks.get(requestCode);
        if (listener != null) {
            // The listener is removed before the call, so each one answers at most once; unknown
            // codes such as 100 fall through after super.
            resultCallbacks.remove(requestCode);
            listener.onResult(resultCode, data);
        }
    }
}
