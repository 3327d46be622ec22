/*
 * Turns paged FeedItem lists into RecyclerView rows: PostItem entries become post rows built by
 * the injected factory, and Placeholder entries become a profile header built here from
 * item_profile. getItemViewType maps each item to a view type, and onCreateViewHolder builds the
 * holder for that type. onBindViewHolder then fills a holder by checking its class rather than the
 * view type, and loads images with Glide. Profile headers and ad rows rely on the nullable
 * profileCallbacks and adFactory, which are asserted non-null only when those rows are created.
 * Diffing uses the shared callback from PostDiffCallbacks.
 */
package app.feed.loading

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.recyclerview.widget.RecyclerView

import app.feed.FeedItem
import app.feed.holder.BindingViewHolder
import app.feed.holder.EmptyHolder
import app.feed.holder.FooterViewHolder
import app.feed.holder.PostViewHolder
import app.feed.holder.ProfileCallbacks
import app.feed.holder.ProfileHeaderViewHolder
import app.databinding.ItemAdBinding
import app.databinding.ItemProfileBinding

import com.bumptech.glide.Glide
import com.drawing.sketch.R
import com.google.android.material.button.MaterialButton
import com.dalnono.sbcommunityapp.views.ProfileView

/**
 * Paging adapter for feed items. Post rows come from postImageViewHolderFactory and profile header
 * rows are built here, so profileCallbacks must be non-null whenever a Placeholder item is present.
 */
class PostAdapter(
    private val postImageViewHolderFactory: (ViewGroup) -> RecyclerView.ViewHolder,
    private val adFactory: EmptyHolder?,
    private val profileCallbacks: ProfileCallbacks?
):BasePagingAdapter<FeedItem,RecyclerView.ViewHolder>(PostDiffCallbacks.callback) {

    /**
     * Any item that is neither a PostItem nor a Placeholder, including a null item at this
     * position, ends in a RuntimeException; the returned value picks the branch in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)){
            is FeedItem.PostItem->VIEW_TYPE_IMAGE
            is FeedItem.Placeholder->VIEW_TYPE_PROFILE
            else->throw RuntimeException()
        }
    }

    /**
     * Chooses the branch by the holder's runtime class, so the class of the holder the post
     * factory returns decides how a post row is bound; any other holder class throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int){
        when(holder){
            is PostViewHolder->{
                // Casts the item at this position to PostItem; the row shows its 480 image,
                // center-cropped.
                val item = (getItem(position) as FeedItem.PostItem).post
                holder.post = item
                // Glide.with takes the image view, so the request follows that view's lifecycle,
                // and into() on the same view replaces any earlier request when the holder is
                // recycled.
                Glide.with(holder.binding.imageView)
                    .load(item.image480Url)
                    .centerCrop()
                    .into(holder.binding.imageView)
            }
            is FooterViewHolder->{
                // Post rows also read a PostItem, but load the full imageUrl without cropping
                // rather than the 480 variant.
                val item = (getItem(position) as FeedItem.PostItem).post
                holder.binding.usernameTextView.text = item.user.username
                Glide.with(holder.binding.imageView)
                    .load(item.imageUrl)
                    .into(holder.binding.imageView)
            }
            is BindingViewHolder->{

            }
            is ProfileHeaderViewHolder->{

            }
            else->throw RuntimeException()
        }

    }

    /**
     * Builds the holder for a view type from getItemViewType; an unknown type throws
     * RuntimeException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            VIEW_TYPE_PROFILE->{
                // Throws NullPointerException here, before anything is inflated, when no
                // profileCallbacks were given.
                val callbacks = profileCallbacks!!
                // attachToRoot is false because RecyclerView attaches the row itself; parent is
                // still passed so the row gets layout params that fit it.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile,parent,false)
                // Look up every view of the binding, remembering the id of the first one that is missing
                var missingId = R.id.barrier1
                // The labelled run block returns null at the first view it cannot find, and the
                // elvis below then throws with the resource name held in missingId. That id is set
                // just before each lookup, so if bioTextView is absent, missingId holds
                // R.id.bioTextView when the block exits.
                val binding = run bind@{
                    val barrier1 = view.findViewById<Barrier>(R.id.barrier1) ?: return@bind null
                    missingId = R.id.barrier2
                    val barrier2 = view.findViewById<Barrier>(R.id.barrier2) ?: return@bind null
                    missingId = R.id.bioTextView
                    val bioTextView = view.findViewById<TextView>(R.id.bioTextView) ?: return@bind null
                    missingId = R.id.countViewsContainer
                    val countViewsContainer = view.findViewById<LinearLayout>(R.id.countViewsContainer) ?: return@bind null
                    missingId = R.id.editProfileButton
                    val editProfileButton = view.findViewById<MaterialButton>(R.id.editProfileButton) ?: return@bind null
                    missingId = R.id.followButton
                    val followButton = view.findViewById<MaterialButton>(R.id.followButton) ?: return@bind null
                    missingId = R.id.followProgressContainer
                    val followProgressContainer = view.findViewById<FrameLayout>(R.id.followProgressContainer) ?: return@bind null
                    missingId = R.id.followersCountContainer
                    val followersCountContainer = view.findViewById<LinearLayout>(R.id.followersCountContainer) ?: return@bind null
                    missingId = R.id.followersCountView
                    val followersCountView = view.findViewById<TextView>(R.id.followersCountView) ?: return@bind null
                    missingId = R.id.followingCountContainer
                    val followingCountContainer = view.findViewById<LinearLayout>(R.id.followingCountContainer) ?: return@bind null
                    missingId = R.id.followingCountView
                    val followingCountView = view.findViewById<TextView>(R.id.followingCountView) ?: return@bind null
                    missingId = R.id.loadingFailedView
                    val loadingFailedView = view.findViewById<LinearLayout>(R.id.loadingFailedView) ?: return@bind null
                    missingId = R.id.loadingView
                    val loadingView = view.findViewById<FrameLayout>(R.id.loadingView) ?: return@bind null
                    missingId = R.id.nameTextView
                    val nameTextView = view.findViewById<TextView>(R.id.nameTextView) ?: return@bind null
                    missingId = R.id.postsCountContainer
                    val postsCountContainer = view.findViewById<LinearLayout>(R.id.postsCountContainer) ?: return@bind null
                    missingId = R.id.postsCountView
                    val postsCountView = view.findViewById<TextView>(R.id.postsCountView) ?: return@bind null
                    // The inflated root must itself be a ProfileView or this cast throws
                    // ClassCastException; it goes into the binding twice, as the root and as
                    // profileView.
                    val profileView = view as ProfileView
                    missingId = R.id.profileImage
                    val profileImage = view.findViewById<ImageView>(R.id.profileImage) ?: return@bind null
                    missingId = R.id.profileImageContainer
                    val profileImageContainer = view.findViewById<FrameLayout>(R.id.profileImageContainer) ?: return@bind null
                    missingId = R.id.retryLoadingButton
                    val retryLoadingButton = view.findViewById<Button>(R.id.retryLoadingButton) ?: return@bind null
                    missingId = R.id.unfollowButton
                    val unfollowButton = view.findViewById<MaterialButton>(R.id.unfollowButton) ?: return@bind null
                    missingId = R.id.unfollowProgressContainer
                    val unfollowProgressContainer = view.findViewById<FrameLayout>(R.id.unfollowProgressContainer) ?: return@bind null
                    missingId = R.id.userNotFoundView
                    val userNotFoundView = view.findViewById<FrameLayout>(R.id.userNotFoundView) ?: return@bind null
                    missingId = R.id.usernameTextView
                    val usernameTextView = view.findViewById<TextView>(R.id.usernameTextView) ?: return@bind null
                    ItemProfileBinding(profileView, barrier1, barrier2, bioTextView, countViewsContainer,
                        editProfileButton, followButton, followProgressContainer, followersCountContainer,
                        followersCountView, followingCountContainer, followingCountView, loadingFailedView,
                        loadingView, nameTextView, postsCountContainer, postsCountView, profileView,
                        profileImage, profileImageContainer, retryLoadingButton, unfollowButton,
                        unfollowProgressContainer, userNotFoundView, usernameTextView)
                } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                // Every callback comes from profileCallbacks, so the holder shares its view model
                // and dialog functions with the caller.
                ProfileHeaderViewHolder(binding,callbacks.viewModel,callbacks.snackBarFunction,callbacks.showSignInDialogFunction,callbacks.showFollowersFunction,callbacks.showFollowingFunction)
            }
            // Post rows come entirely from the injected factory, so the holders it returns must
            // match a branch in onBindViewHolder.
            VIEW_TYPE_IMAGE->{
                postImageViewHolderFactory(parent)
            }
            VIEW_TYPE_AD->{
                // Ad items require an ad factory
                adFactory!!
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ad,parent,false)
                if (view == null) throw NullPointerException("rootView")
                // The item_ad root must be a TextView, because it is cast before being wrapped in
                // ItemAdBinding.
                BindingViewHolder(ItemAdBinding(view as TextView))
            }
            else->throw RuntimeException()
        }
    }

    /**
     * These are the values getItemViewType returns and onCreateViewHolder switches on; since the
     * concat adapter shares view types, they must also differ from the footer's types.
     */
    companion object {
        private const val VIEW_TYPE_PROFILE = 2
        private const val VIEW_TYPE_IMAGE = 3
        private const val VIEW_TYPE_AD = 5
    }

}
