package app.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** The views of item_user, as view binding makes them. */
class ItemUserBinding(
    val root: ConstraintLayout,
    val nameTextView: TextView,
    val profileImageContainer: FrameLayout,
    val profileImageView: ImageView,
    val usernameTextView: TextView
)
