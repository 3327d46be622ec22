/*
 * Inflates item_image and wraps its FrameLayout root and its image view.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.drawing.sketch.R

/** The views of item_image, as view binding makes them. */
class ItemImageBinding(val root: FrameLayout, val imageView: ImageView, val postLayout: FrameLayout) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemImageBinding {
            val root = inflater.inflate(R.layout.item_image, parent, attachToParent) as FrameLayout
            // postLayout is given the root itself, so both properties name the same FrameLayout; a
            // root of any other type fails the cast.
            return ItemImageBinding(root, root.findViewById(R.id.imageView), root)
        }
    }
}
