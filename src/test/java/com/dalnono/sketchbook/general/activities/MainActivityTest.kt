/*
 * Launches the main screen through the package's launcher intent and checks bottom-tab navigation,
 * the navigation drawer, signing in and out, the theme dialog and the ad banner with premium
 * access. Extension properties read the navigation state: tab is the tag of the activity's primary
 * navigation fragment, and screen is the primary navigation fragment inside that tab's child
 * manager, so each tab keeps its own stack. Tests that need accounts start a local community
 * server with two users, and tearDown stops it. Signing in or out and buying premium finish
 * asynchronously, so the tests idle the looper or poll with waitUntil before reading state.
 */
package com.dalnono.sketchbook.general.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import app.account.api.AccountModel
import app.account.startServer
import app.account.ui.SearchFragment
import app.account.waitUntil
import app.auth.AuthUser
import app.auth.credentials.PasswordCredentials
import app.core.dialog.NightModeDialogFragment
import app.core.dialog.PremiumAccessDialog
import app.drawing.list2.AboutDialogFragment
import app.drawing.list2.SavedDrawingListFragment
import app.profile.ProfileFragment
import com.android.billingclient.api.PlayStore
import com.dalnono.sbcommunityapp.activities.SignInActivity
import com.drawing.sketch.R
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import community.server.CommunityServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so the application is looked up on every access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Null unless a test started the server; tearDown stops it only when it was started.
     */
    private var server: CommunityServer? = null

    @After
    fun tearDown() {
        server?.stop()
    }

    /** Starts the program as the launcher does. */
    private fun launch(): ActivityController<MainActivity> {
        // The launcher intent must point at MainActivity, so the manifest's launcher entry is
        // tested too; setup takes the activity through create, start and resume.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Ada and Bob have accounts on the stand-in community server. */
    private fun startServerWithAdaAndBob() {
        server = startServer()
        server!!.addUser("ada@mail.example", "Ada", "ada", "correct horse")
        server!!.addUser("bob@mail.example", "Bob", "bob", "bob's secret")
    }

    private fun signInAda() {
        // Loads the profile from the server with password credentials inside runBlocking, then
        // stores it in AuthUser with the same credentials, so screens opened afterwards see a
        // signed-in user.
        val ada = runBlocking { AccountModel { PasswordCredentials("ada", "correct horse") }.getProfile() }
        AuthUser.signIn(ada, PasswordCredentials("ada", "correct horse"))
    }

    private val MainActivity.tab: String get() = supportFragmentManager.primaryNavigationFragment!!.tag!!
    private val MainActivity.screen: Fragment
        get() = supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!
    private val MainActivity.bottomBar: BottomNavigationView get() = findViewById(R.id.bottomNavigationView)
    private val MainActivity.drawer: NavigationView get() = findViewById(R.id.navigationView)
    /**
     * The menu's visible items in menu order; signed out that is two tabs, signed in five.
     */
    private val MainActivity.shownTabs: List<Int>
        get() = (0 until bottomBar.menu.size()).map { bottomBar.menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }

    private fun MainActivity.tap(tab: Int) = bottomBar.findViewById<View>(tab).performClick()

    /**
     * performIdentifierAction runs the item's handler as a tap would; 0 means no flags.
     */
    private fun MainActivity.drawerItem(id: Int) = drawer.menu.performIdentifierAction(id, 0)

    private fun MainActivity.header(id: Int): TextView = drawer.getHeaderView(0).findViewById(id)

    /**
     * Pending transactions are run first, so fragments shown by a commit are already in the list.
     */
    private inline fun <reified T : Fragment> MainActivity.shown(): List<T> {
        supportFragmentManager.executePendingTransactions()
        return supportFragmentManager.fragments.filterIsInstance<T>()
    }

    @Test
    fun signedOutItOpensOnTheGalleryWithGalleryAndSearchAndBackReturnsThereThenLeaves() {
        val main = launch().get()
        assertEquals("gallery", main.tab)
        assertTrue(main.screen is SavedDrawingListFragment)
        assertEquals(listOf(R.id.navigation_gallery, R.id.navigation_search), main.shownTabs)

        main.tap(R.id.navigation_search)
        assertEquals("search", main.tab)
        assertEquals(R.id.navigation_search, main.bottomBar.selectedItemId)
        // Switching tabs hides the previous tab's fragment instead of removing it.
        assertTrue(main.supportFragmentManager.findFragmentByTag("gallery")!!.isHidden)

        // Back from a second tab goes to the gallery; another back finishes the activity.
        main.onBackPressed()
        assertEquals("gallery", main.tab)
        assertEquals(R.id.navigation_gallery, main.bottomBar.selectedItemId)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun signingInFromTheHeaderGivesFiveTabsOnTheProfileAndSigningOutTwo() {
        startServerWithAdaAndBob()
        val controller = launch()
        var main = controller.get()
        assertTrue(main.header(R.id.signInView).isVisible)
        // A tap on the account header starts sign-in for a result, with request code 10.
        main.drawer.getHeaderView(0).findViewById<View>(R.id.accountHeaderContainer).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, request.intent.component!!.className)
        assertEquals(10, request.requestCode)

        // The user is signed in before the OK result arrives, so the result handler sees the
        // account; the activity is read again from the controller after idling.
        signInAda()
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        main = controller.get()
        assertEquals(
            listOf(R.id.navigation_gallery, R.id.navigation_feed, R.id.navigation_search,
                R.id.navigation_notifications, R.id.navigation_profile), main.shownTabs)
        assertEquals("profile", main.tab)
        assertEquals(R.id.navigation_profile, main.bottomBar.selectedItemId)
        assertTrue(main.screen is ProfileFragment)
        assertEquals("Ada", main.header(R.id.nameTextView).text.toString())
        assertEquals("ada", main.header(R.id.usernameTextView).text.toString())
        assertFalse(main.header(R.id.signInView).isVisible)

        main.drawerItem(R.id.signOut)
        // Signing out replaces the activity asynchronously; the test waits until the controller
        // holds a new instance before checking the cleared credentials and the two remaining tabs.
        waitUntil { controller.get() !== main }
        main = controller.get()
        assertEquals(null, AuthUser.userId)
        assertEquals(null, AuthUser.credentials())
        assertEquals(listOf(R.id.navigation_gallery, R.id.navigation_search), main.shownTabs)
        assertEquals("gallery", main.tab)
        assertTrue(main.header(R.id.signInView).isVisible)
    }

    @Test
    fun backPopsTheTabsOwnStackThenTheTabHistoryThenLeaves() {
        startServerWithAdaAndBob()
        signInAda()
        val main = launch().get()
        // Signed in before launch, the app opens on the profile tab.
        assertEquals("profile", main.tab)
        main.tap(R.id.navigation_feed)
        main.tap(R.id.navigation_search)
        // Searching for the second user opens a profile inside the search tab's own stack, so the
        // tab is still search while the screen is a ProfileFragment.
        main.screen.requireView().findViewById<EditText>(R.id.editText).setText("bob")
        main.screen.requireView().findViewById<Button>(R.id.button).performClick()
        assertTrue(main.screen is ProfileFragment)

        // Back first pops the search tab's own stack, then walks the tab history through feed and
        // profile to the gallery, and only then finishes the activity.
        main.onBackPressed()
        assertEquals("search", main.tab)
        assertTrue(main.screen is SearchFragment)
        main.onBackPressed()
        assertEquals("feed", main.tab)
        assertEquals(R.id.navigation_feed, main.bottomBar.selectedItemId)
        main.onBackPressed()
        assertEquals("profile", main.tab)
        main.onBackPressed()
        assertEquals("gallery", main.tab)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun eachDrawerItemOpensItsScreen() {
        val main = launch().get()
        // The first launch shows the theme dialog; dismissing it means later counts see only
        // dialogs opened by drawer items.
        main.shown<NightModeDialogFragment>().forEach { it.dismiss() }

        main.drawerItem(R.id.send_feedback)
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(main.getString(R.string.sketchbook_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT))

        main.drawerItem(R.id.trash)
        assertEquals(DeletedDrawingListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.drawerItem(R.id.about)
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.drawerItem(R.id.premium_access)
        assertEquals(1, main.shown<PremiumAccessDialog>().size)

        main.drawerItem(R.id.changeTheme)
        val theme = main.shown<NightModeDialogFragment>().single()
        theme.dialog!!.findViewById<View>(R.id.darkModeItemView).performClick()
        // The default shared-preferences file is the package name plus "_preferences"; choosing
        // dark stores "enabled" and applies MODE_NIGHT_YES right away.
        assertEquals("enabled", app.getSharedPreferences(app.packageName + "_preferences", 0).getString("night_mode", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    fun aboutIsADialogOnTablets() {
        val main = launch().get()
        main.drawerItem(R.id.about)
        assertEquals(1, main.shown<AboutDialogFragment>().size)
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theThemeDialogShowsOnTheFirstStartOnly() {
        val controller = launch()
        assertEquals(1, controller.get().shown<NightModeDialogFragment>().size)
        // A pause and resume must not add a second dialog, and the choice is already stored, so a
        // new launch after destroy shows none.
        controller.pause().resume()
        assertEquals(1, controller.get().shown<NightModeDialogFragment>().size)
        assertNotNull(app.getSharedPreferences(app.packageName + "_preferences", 0).getString("night_mode", null))

        controller.pause().stop().destroy()
        assertTrue(launch().get().shown<NightModeDialogFragment>().isEmpty())
    }

    @Test
    fun theBannerShowsWithoutPremiumAndHidesWithIt() {
        val controller = launch()
        var main = controller.get()
        assertTrue(main.findViewById<AdView>(R.id.adView).isShown)
        assertTrue(main.drawer.menu.findItem(R.id.premium_access).isVisible)

        // The next purchase is approved before the dialog opens; the test waits for the billing
        // client to be ready before tapping purchase, then for the dialog to close itself.
        PlayStore.approveNextPurchase(app)
        main.drawerItem(R.id.premium_access)
        val dialog = main.shown<PremiumAccessDialog>().single()
        waitUntil { dialog.presenter.billingClient.isReady }
        dialog.dialog!!.findViewById<View>(R.id.purchase_button).performClick()
        waitUntil { !dialog.isAdded }

        // The pause and resume make the activity check premium again: the banner and the premium
        // drawer item hide, and a fresh launch keeps both hidden.
        controller.pause().resume()
        waitUntil { !main.findViewById<AdView>(R.id.adView).isShown }
        assertFalse(main.drawer.menu.findItem(R.id.premium_access).isVisible)

        main = launch().get()
        assertFalse(main.findViewById<AdView>(R.id.adView).isShown)
        assertFalse(main.drawer.menu.findItem(R.id.premium_access).isVisible)
    }
}
