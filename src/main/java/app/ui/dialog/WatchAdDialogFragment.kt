/*
 * Dialog that offers to watch an ad or to buy, reporting the choice through sendResult via
 * DialogActionListener. Its body is a TextView inflated from the message dialog layout. Cancel has
 * no listener, so it only dismisses the dialog and sends no result.
 */
package app.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.drawing.sketch.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class WatchAdDialogFragment : ResultDialogFragment() {

    companion object {
        const val WATCH_SELECTED = "watch"
        const val BUY_SELECTED = "buy"

        const val SELECTED_ACTION = "selected_action"

        const val REQUEST_CODE = 0
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val view =
            LayoutInflater.from(requireContext()).inflate(R.layout.fragment_message_dialog, null) as TextView
        view.setText(getString(R.string.watch_ad_dialog_body))

        val builder = MaterialAlertDialogBuilder(requireContext())

        builder.setView(view)
            .setTitle(R.string.watch_ad_dialog_title)
            .setPositiveButton(R.string.watch, DialogActionListener(0, this))
            .setNeutralButton(R.string.buy, DialogActionListener(1, this))
            .setNegativeButton(R.string.cancel, null)

        return builder.create()
    }
}
