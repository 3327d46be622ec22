/*
 * Inflates item_loading_state and looks up its error text, progress bar and retry button by id, so
 * that the row's three views can be reached without further lookups.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.drawing.sketch.R

/** The views of item_loading_state, as view binding makes them. */
class ItemLoadingStateBinding(
    val root: LinearLayout,
    val errorTextView: TextView,
    val progressBar: ProgressBar,
    val retryButton: Button
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemLoadingStateBinding {
            val root = inflater.inflate(R.layout.item_loading_state, parent, attachToParent) as LinearLayout
            // The arguments follow the constructor's order. findViewById gives null for an id the
            // layout lacks, and the non-null parameters reject that with an exception.
            return ItemLoadingStateBinding(
                root, root.findViewById(R.id.errorTextView), root.findViewById(R.id.progressBar),
                root.findViewById(R.id.retryButton)
            )
        }
    }
}
