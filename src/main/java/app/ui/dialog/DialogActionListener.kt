/*
 * Click listener for WatchAdDialogFragment buttons. mode picks which choice to report, and the
 * fragment receives RESULT_OK with an Intent whose SELECTED_ACTION extra names that choice. Mode 0
 * sends WATCH_SELECTED, and mode 1 sends BUY_SELECTED.
 */
package app.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent

internal class DialogActionListener(
    private val mode: Int,
    private val fragment: Any
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                // fragment is typed Any, so this cast throws ClassCastException if any other
                // object was passed.
                val dialogFragment = fragment as WatchAdDialogFragment
                dialogFragment.sendResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(WatchAdDialogFragment.SELECTED_ACTION, WatchAdDialogFragment.WATCH_SELECTED)
                )
            }
            1 -> {
                val dialogFragment = fragment as WatchAdDialogFragment
                dialogFragment.sendResult(
                    Activity.RESULT_OK,
                    Intent().putExtra(WatchAdDialogFragment.SELECTED_ACTION, WatchAdDialogFragment.BUY_SELECTED)
                )
            }
            else -> throw NullPointerException()
        }
    }
}
