/*
 * Binds paged UserProfile entries to item_user rows with a single view type. onCreateViewHolder
 * inflates the row, gathers its views into an ItemUserBinding and gives the holder the click
 * callback. onBindViewHolder fills in the username, the name and a center-cropped profile image.
 */
package app.feed.loading

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.feed.holder.UserClickCallback
import app.feed.holder.UserViewHolder
import app.databinding.ItemUserBinding

import com.bumptech.glide.Glide
import com.dalnono.sbcommunityapp.model.UserProfile
import com.drawing.sketch.R

/**
 * Paging adapter for user rows. Clicks go to userClickCallback.
 */
class UserAdapter(
    private val userClickCallback: UserClickCallback,
):BasePagingAdapter<UserProfile,UserViewHolder>(UserDiffCallbacks.callback) {

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val profile = getItem(position)
        // The item is asserted non-null, so a null item at this position throws
        // NullPointerException; the lines below read the profile back from the holder.
        holder.userProfile = profile!!
        holder.binding.usernameTextView.text = holder.userProfile.username
        holder.binding.nameTextView.text = holder.userProfile.name
        Glide.with(holder.binding.profileImageView)
            .load(holder.userProfile.profileImage150Url)
            .centerCrop()
            .into(holder.binding.profileImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user,parent,false)
        // Look up every view of the binding, remembering the id of the first one that is missing
        var missingId = R.id.nameTextView
        // Returns null at the first missing view, and the elvis then throws with the name of the
        // id in missingId, for example profileImageView when that lookup fails.
        val binding = run bind@{
            val nameTextView = view.findViewById<TextView>(R.id.nameTextView) ?: return@bind null
            missingId = R.id.profileImageContainer
            val profileImageContainer = view.findViewById<FrameLayout>(R.id.profileImageContainer) ?: return@bind null
            missingId = R.id.profileImageView
            val profileImageView = view.findViewById<ImageView>(R.id.profileImageView) ?: return@bind null
            missingId = R.id.usernameTextView
            val usernameTextView = view.findViewById<TextView>(R.id.usernameTextView) ?: return@bind null
            // The root must be a ConstraintLayout or this cast throws.
            ItemUserBinding(view as ConstraintLayout, nameTextView, profileImageContainer, profileImageView, usernameTextView)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // Every holder gets the same onItemClicked from the single callback object.
        return UserViewHolder(binding,userClickCallback.onItemClicked)
    }

}
