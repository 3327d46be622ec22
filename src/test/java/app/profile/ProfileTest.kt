/*
 * Runs Robolectric tests of the profile screens, each hosted in a ContainerFragment inside a bare
 * AppCompatActivity and backed by a community server that is started and seeded before each test
 * and stopped after it. Seeding creates two users and three posts by the second user, then signs
 * in the first, so every test starts signed in with known counts. Helpers open a tab or run a
 * search, then read whichever fragment is the container's primary navigation fragment and the
 * header row at adapter position 0 of its list. Loads are asynchronous, so assertions on loaded
 * content poll through waitUntil.
 */
package app.profile

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.api.AccountModel
import app.account.startServer
import app.account.pointAppAt
import app.account.ui.ContainerFragment
import app.account.ui.CounterFragment
import app.account.waitUntil
import app.auth.AuthUser
import app.auth.credentials.PasswordCredentials
import app.userlist.UserAccountFragment
import app.userlist.UserBioFragment
import com.dalnono.sbcommunityapp.activities.SignInActivity
import com.drawing.sketch.R
import community.server.CommunityServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Nullable and reassignable because the retry test stops this server and starts a replacement;
     * tearDown stops whichever one is current.
     */
    private var server: CommunityServer? = null
    /**
     * Set by open; reading current, list or header before any open call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var container: ContainerFragment

    private fun seed(server: CommunityServer, posts: Int) {
        val adaId = server.addUser("ada@mail.example", "Ada", "ada", "correct horse")
        server.addUser("bob@mail.example", "Bob", "bob", "bob's secret")
        repeat(posts) { server.addPost("bob", "post $it", ByteArray(0)) }
        // Fetches the first user's profile through the app's own AccountModel, so the assertion
        // also proves the app reaches the server the test started.
        val ada = runBlocking { AccountModel { PasswordCredentials("ada", "correct horse") }.getProfile() }
        assertEquals(adaId, ada.id)
        // After this, AuthUser.userId is the first user's id, which the follow and own-profile
        // tests rely on.
        AuthUser.signIn(ada, PasswordCredentials("ada", "correct horse"))
    }

    @Before
    fun setUp() {
        // With 3 posts, the searched user's list holds 4 items: the header plus one row per post.
        server = startServer().also { seed(it, 3) }
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun open(tab: String) {
        // commitNow attaches the container synchronously, so its views exist before the helpers
        // look them up.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        container = ContainerFragment.newInstance(tab)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, container).commitNow()
    }

    /**
     * Re-read on every access because searches and taps replace the primary fragment; the !!
     * throws if none is set yet.
     */
    private val current: Fragment get() = container.childFragmentManager.primaryNavigationFragment!!

    private fun search(identifier: String) {
        open("search")
        current.requireView().findViewById<EditText>(R.id.editText).setText(identifier)
        current.requireView().findViewById<Button>(R.id.button).performClick()
    }

    /**
     * Looked up again each time so it always belongs to the fragment that is current now.
     */
    private val list: RecyclerView get() = current.requireView().findViewById(R.id.postsRecyclerView)

    /**
     * Null until the list has laid out its first row, so headerText and shown give null or false
     * instead of throwing, which lets waitUntil keep polling.
     */
    private fun header(): View? = list.findViewHolderForAdapterPosition(0)?.itemView

    private fun headerText(id: Int) = header()?.findViewById<TextView>(id)?.text?.toString()

    /**
     * The == true comparison folds a missing header or view into false.
     */
    private fun shown(id: Int) = header()?.findViewById<View>(id)?.isShown == true

    @Test
    fun searchOpensAProfileThatFollowsAndUnfollows() {
        search("bob")
        assertTrue(current is ProfileFragment)
        waitUntil { list.adapter!!.itemCount == 4 && headerText(R.id.nameTextView) == "Bob" }
        assertEquals("3", headerText(R.id.postsCountView))
        val spans = (list.layoutManager as GridLayoutManager).spanSizeLookup
        // The header spans 3 grid slots while each of the three posts takes 1.
        assertEquals(listOf(3, 1, 1, 1), (0..3).map { spans.getSpanSize(it) })

        waitUntil { shown(R.id.followButton) }
        assertFalse(shown(R.id.unfollowButton))
        header()!!.findViewById<Button>(R.id.followButton).performClick()
        // Following swaps the buttons and raises the follower count from 0 to 1; both are awaited
        // because they may not update together.
        waitUntil { shown(R.id.unfollowButton) && headerText(R.id.followersCountView) == "1" }
        assertFalse(shown(R.id.followButton))

        header()!!.findViewById<Button>(R.id.unfollowButton).performClick()
        waitUntil { shown(R.id.followButton) && headerText(R.id.followersCountView) == "0" }
    }

    @Test
    fun followingWhileSignedOutAsksToSignIn() {
        // Signs out first, so the follow tap starts SignInActivity for a result instead of
        // following.
        AuthUser.remove()
        search("bob")
        waitUntil { shown(R.id.followButton) }
        header()!!.findViewById<Button>(R.id.followButton).performClick()
        val signIn = shadowOf(current.requireActivity()).nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, signIn.intent.component!!.className)
        assertEquals(10, signIn.requestCode)
    }

    @Test
    fun theProfileTabShowsOwnProfileWithNoFollowButton() {
        open("profile")
        // One item only: the header, because seeding gave the signed-in user no posts.
        waitUntil { list.adapter!!.itemCount == 1 && headerText(R.id.usernameTextView) == "ada" }
        assertFalse(shown(R.id.followButton) || shown(R.id.unfollowButton))
    }

    @Test
    fun anUnknownUserShowsNotFound() {
        search("nobody")
        waitUntil { shown(R.id.userNotFoundView) }
    }

    @Test
    fun followersAndFollowingOpenListsWhoseRowsOpenProfiles() {
        // The follow is made straight through AccountModel, so both counts read 1 as soon as the
        // profile loads.
        runBlocking { AccountModel { PasswordCredentials("ada", "correct horse") }.follow(AuthUser.userId!!, "bob") }
        search("bob")
        waitUntil { headerText(R.id.followersCountView) == "1" }
        header()!!.findViewById<View>(R.id.followersCountContainer).performClick()
        assertTrue(current is UserAccountFragment)
        val users = { current.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
        waitUntil { users().findViewHolderForAdapterPosition(0) != null }
        assertEquals("ada", users().findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.usernameTextView).text.toString())
        users().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row tap opens a profile whose user_identifier argument is the signed-in user's id,
        // that is, the follower.
        assertEquals(AuthUser.userId, current.requireArguments().getString("user_identifier"))

        // Now on the signed-in user's own profile, whose following count is 1 from the follow made
        // above.
        waitUntil { headerText(R.id.followingCountView) == "1" }
        header()!!.findViewById<View>(R.id.followingCountContainer).performClick()
        assertTrue(current is UserBioFragment)
        waitUntil { users().findViewHolderForAdapterPosition(0) != null }
        assertEquals("Bob", users().findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.nameTextView).text.toString())
    }

    @Test
    fun aTapOnAPostOpensThePostsAsAList() {
        search("bob")
        val profile = current as ProfileFragment
        // Position 1 is the first post, since position 0 is the header.
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val posts = current as InitializerFragment
        // The post list reuses the profile's posts view model instead of building its own.
        assertSame(profile.postsViewModel, posts.getPostFeedViewModel())
        // 3 items and no header: the list shows only the posts.
        waitUntil { list.adapter!!.itemCount == 3 && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("bob", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.usernameTextView).text.toString())
    }

    @Test
    fun retryLoadsTheProfileAfterAFailure() {
        server!!.stop()
        // Binding port 0 yields a free port, and closing the socket leaves nothing listening
        // there, so the first load fails.
        val port = ServerSocket(0).use { it.localPort }
        pointAppAt("http://127.0.0.1:$port")
        search("bob")
        val failed = { current.requireView().findViewById<View>(R.id.loadingFailedView).isShown }
        waitUntil(failed)

        // A new server on that same port makes the address the app already uses reachable; it is
        // seeded the same way so the retry finds the same data.
        server = CommunityServer.start(port).also { seed(it, 3) }
        current.requireView().findViewById<Button>(R.id.retryLoadingButton).performClick()
        waitUntil { list.adapter!!.itemCount == 4 && headerText(R.id.nameTextView) == "Bob" }
        assertFalse(failed())
    }

    @Test
    fun aProfileAndAListReloadingWhileTheirViewsAreGoneShowOnReturn() {
        var crash: Throwable? = null
        // Records any exception thrown on the test thread while fragments reload with their views
        // detached; the assertion after the finally block requires that none occurred.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crash = e }
        val tabs = { container.parentFragmentManager }
        // Detaches the container so its views are torn down, starts a reload, drains the main
        // looper so the reload's results arrive while no views exist, then reattaches.
        val reloadAway = { reload: () -> Unit ->
            tabs().beginTransaction().detach(container).commitNow()
            reload()
            shadowOf(Looper.getMainLooper()).idle()
            tabs().beginTransaction().attach(container).commitNow()
        }
        try {
            runBlocking { AccountModel { PasswordCredentials("ada", "correct horse") }.follow(AuthUser.userId!!, "bob") }
            search("bob")
            waitUntil { headerText(R.id.followersCountView) == "1" }
            reloadAway { (current as ProfileFragment).adapter.refresh() }
            waitUntil { list.adapter!!.itemCount == 4 && headerText(R.id.nameTextView) == "Bob" }

            header()!!.findViewById<View>(R.id.followersCountContainer).performClick()
            val users = { current.requireView().findViewById<RecyclerView>(R.id.recyclerView) }
            waitUntil { users().findViewHolderForAdapterPosition(0) != null }
            reloadAway { (current as UserAccountFragment).getAdapter().refresh() }
            waitUntil { users().findViewHolderForAdapterPosition(0) != null }
        } finally {
            // Restores the default handler so later tests are not affected by this one.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
        assertNull(crash)
    }

    @Test
    fun theFeedAndNotificationTabsCount() {
        open("feed")
        // The feed tab's first child is a TextView showing "10"; tapping it pushes a
        // CounterFragment whose text is one higher.
        assertEquals("10", (current.requireView() as android.view.ViewGroup).getChildAt(0).let { (it as TextView).text })
        ((current.requireView() as android.view.ViewGroup).getChildAt(0)).performClick()
        assertTrue(current is CounterFragment)
        assertEquals("11", current.requireArguments().getString("text"))
        // Popping the back stack returns to the earlier counter, which still holds "10".
        container.childFragmentManager.popBackStackImmediate()
        assertEquals("10", current.requireArguments().getString("text"))
    }
}
