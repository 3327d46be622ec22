/*
 * A dialog fragment on dialog_loading that takes its text from a string resource id in its
 * arguments.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.drawing.sketch.R

/**
 * A spinner with the message whose string id is the "message_res_id" argument, shown while a
 * request runs.
 */
class LoadingDialogFragment : DialogFragment(R.layout.dialog_loading) {

    /**
     * A fragment under the tag that is not a DialogFragment is left alone.
     */
    companion object {
        /**
         * Dismisses the dialog with that tag; nothing happens when none is showing.
         */
        @JvmStatic
        fun dismissByTag(fragmentManager: FragmentManager, tag: String) {
            (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments are required, and getInt gives 0 for a missing "message_res_id", which setText
        // cannot resolve.
        view.findViewById<TextView>(R.id.messageTextView).setText(requireArguments().getInt("message_res_id"))
    }
}
