/*
 * Wraps an already inflated item_post view. bind casts it to LinearLayout, so any other root type
 * throws ClassCastException, and then finds the image and username views by id.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drawing.sketch.R

/** The views of item_post, as view binding makes them. */
class ItemPostBinding(val root: LinearLayout, val imageView: ImageView, val usernameTextView: TextView) {
    companion object {
        fun bind(view: View) = ItemPostBinding(
            view as LinearLayout, view.findViewById(R.id.imageView), view.findViewById(R.id.usernameTextView)
        )
    }
}
