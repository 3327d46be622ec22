package app.databinding

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import com.dalnono.sbcommunityapp.views.ProfileView
import com.google.android.material.button.MaterialButton

/** The views of item_profile, as view binding makes them. */
class ItemProfileBinding(
    val root: ProfileView,
    val barrier1: Barrier,
    val barrier2: Barrier,
    val bioTextView: TextView,
    val countViewsContainer: LinearLayout,
    val editProfileButton: MaterialButton,
    val followButton: MaterialButton,
    val followProgressContainer: FrameLayout,
    val followersCountContainer: LinearLayout,
    val followersCountView: TextView,
    val followingCountContainer: LinearLayout,
    val followingCountView: TextView,
    val loadingFailedView: LinearLayout,
    val loadingView: FrameLayout,
    val nameTextView: TextView,
    val postsCountContainer: LinearLayout,
    val postsCountView: TextView,
    val profileView: ProfileView,
    val profileImage: ImageView,
    val profileImageContainer: FrameLayout,
    val retryLoadingButton: Button,
    val unfollowButton: MaterialButton,
    val unfollowProgressContainer: FrameLayout,
    val userNotFoundView: FrameLayout,
    val usernameTextView: TextView
)
