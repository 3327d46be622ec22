/*
 * Runs the app's main screen: a set of tab fragments shares one container and is swapped by a
 * FragmentSwitcher, with a bottom bar for picking tabs, a side drawer for app-wide actions, a
 * banner ad and a premium-access entry. onCreate adds each tab fragment once, showing the first as
 * the primary navigation fragment and hiding the rest. BackStackTracker records tab switches so
 * back presses can step through them, and that history is saved in onSaveInstanceState.
 * updateBottomNavigationSelection keeps the bar's selection in step with the primary navigation
 * fragment. A result from sign-in removes every tab fragment and recreates the activity, so the
 * tab set is rebuilt.
 */
package com.dalnono.sketchbook.general.activities

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.NightModeManager
import app.billing.BillingManager
import app.core.dialog.NightModeDialogFragment
import app.core.dialog.PremiumAccessDialog
import app.drawing.list2.AboutDialogFragment
import app.drawing.list2.SavedDrawingListFragment
import app.core.navigation.BackStackTracker
import app.core.navigation.DrawerCallback
import app.core.navigation.drawerItemSelectedContinuation
import app.core.navigation.FragmentSwitcher
import app.ui.FragmentHolder
import app.auth.AuthUser
import app.sketch.ui.fragmentFor
import app.sketch.ui.sendEmail
import app.viewmodel.MainViewModel
import com.drawing.sketch.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.dalnono.sbcommunityapp.activities.SignInActivity
import com.dalnono.sbcommunityapp.model.UserProfile
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(), FragmentHolder {

    /**
     * Each read builds a new SavedDrawingListFragment.
     */
    override val fragment: Fragment
        get() = SavedDrawingListFragment()
    private lateinit var signInView: TextView
    private lateinit var backStack: BackStackTracker
    /**
     * Fixed when the activity instance is built: five tags when AuthUser has a user id, otherwise
     * only gallery and search. Order matters, because onCreate shows the first tag and hides the
     * others.
     */
    private val tabs =
            if (AuthUser.userId != null)
                arrayOf(
                    "gallery",
                    "feed",
                    "search",
                    "notifications",
                    "profile"
                )
            else
                arrayOf("gallery", "search")
    /**
     * Built on first use, which is the BackStackTracker construction in onCreate, after
     * supportFragmentManager is available.
     */
    private val tabSwitcher by lazy {
        FragmentSwitcher(
            tabs,
            supportFragmentManager
        )
    }
    /**
     * The ViewModelProvider is scoped to this activity, so the same MainViewModel is returned
     * across configuration changes.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(MainViewModel::class.java)
    }
    private lateinit var paidPremiumAccess: BillingManager
    private lateinit var nameTextView: TextView
    private lateinit var usernameTextView: TextView
    private lateinit var drawerToggle: ActionBarDrawerToggle

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10 is the request code onCreate uses for SignInActivity, so any result from sign-in,
        // whatever its result code, resets the tabs.
        if(requestCode == 10) {
            resetFragments()
        }
    }

    /**
     * Removes the fragment under each tab tag in one transaction, clears the tab history, then
     * calls recreate(), so a new instance rebuilds the tabs field from the current AuthUser state.
     */
    override fun resetFragments() {
        with(tabSwitcher) {
            fragmentManager.beginTransaction().apply {
                fragmentTags.forEach { t ->
                    val f = fragmentManager.findFragmentByTag(t)!!
                    remove(f)
                }
                commit()
            }
        }
        // Cleared before recreate() so the state saved during recreation holds an empty history.
        backStack.backStackTags.clear()
        recreate()
    }

    /**
     * isGone removes the view from layout entirely; a fresh ad request is loaded each time the
     * view is made visible.
     */
    fun setAdVisible(v: Boolean) {
        findViewById<AdView>(R.id.adView).isGone = !v
        if(v)
            findViewById<AdView>(R.id.adView).loadAd(AdRequest.Builder().build())
    }

    fun setPremiumItemVisible(v: Boolean) {
        findViewById<NavigationView>(R.id.navigationView)
            .menu.findItem(R.id.premium_access).isVisible = v
    }


    /**
     * Every listed item closes the drawer and returns true, so the navigation view treats it as
     * handled; an id not listed throws. Sign-out runs drawerItemSelectedContinuation in
     * lifecycleScope, so that coroutine is cancelled if the activity is destroyed.
     */
    private fun onDrawerItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.send_feedback -> sendEmail(
                getString(R.string.sketchbook_feedback),
                ""
            )


            R.id.trash -> startActivity(
                Intent(this, DeletedDrawingListActivity::class.java)
            )

            R.id.changeTheme ->
                NightModeDialogFragment().show(supportFragmentManager, null)

            // When the is_phone resource is true, About opens as a full activity; otherwise it
            // opens as a dialog over this screen.
            R.id.about ->
                if (resources.getBoolean(R.bool.is_phone))
                    startActivity(Intent(
                        this,
                        AboutActivity::class.java
                    ))
                else
                    AboutDialogFragment().show(
                        supportFragmentManager, null)

            R.id.premium_access ->
                PremiumAccessDialog().show(supportFragmentManager, null)

            R.id.signOut -> {
                findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                // Launched as a coroutine, so this handler does not wait for the continuation to
                // finish.
                lifecycleScope.launch { drawerItemSelectedContinuation() }
            }

            else -> throw RuntimeException()
        }
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
        return true
    }


    /**
     * Installed in onCreate; with a reselect listener set, tapping the already selected tab goes
     * here instead of to onBottomNavigationItemSelected.
     */
    object NoOpNavigationReselectListener : BottomNavigationView.OnNavigationItemReselectedListener {
        // Reselecting the current tab does nothing.
        override fun onNavigationItemReselected(ignore: MenuItem) {
        }
    }


    /**
     * Back is tried in order: pop the current tab's child back stack, then return to the last
     * recorded tab, then go to gallery. For example, on search with nothing popped and an empty
     * history, one press shows gallery and the next press falls through to the default behaviour.
     */
    override fun onBackPressed() {
        var handled: Boolean = tabSwitcher.currentFragment.childFragmentManager.popBackStackImmediate()
        if(!handled && backStack.backStackTags.isNotEmpty()) {
            handled = true
            tabSwitcher.showFragment(backStack.backStackTags.removeLast())
        } else if (!handled && tabSwitcher.currentFragment.tag != "gallery") {
            handled = true
            tabSwitcher.showFragment("gallery")
        }
        if(handled)
            // Resynced so the bar's selection follows the tab now shown.
            updateBottomNavigationSelection()
        else
            super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toggle consumes the toolbar's drawer button press to open or close the drawer; other
        // items fall through to the default.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called after state restore so the toggle icon matches whether the drawer is open, and the
     * bottom bar the tab shown (the restored bar still holds the selection of before).
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle.syncState()
        updateBottomNavigationSelection()
    }

    override fun onResume() {
        super.onResume()
        // Premium status is queried again on every resume, with a DrawerCallback for this
        // activity.
        paidPremiumAccess.queryPremium(DrawerCallback(this))
        with(NightModeManager()) {
            // Repeated on every resume, so the theme dialog appears whenever the night_mode key is
            // still missing from preferences.
            if(preferences.prefs.getString("night_mode", null) == null) {
                setNightMode(getNightMode())
                NightModeDialogFragment().show(supportFragmentManager, null)
            }
        }
    }

    /**
     * Maps each bottom-bar item to one tab tag for BackStackTracker.switchFragment; an unknown id
     * throws. Returning true keeps the item selected.
     */
    fun onBottomNavigationItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {

            R.id.navigation_feed -> {
                backStack.switchFragment("feed")
            }

            R.id.navigation_gallery -> {
                backStack.switchFragment("gallery")
            }

            R.id.navigation_search -> {
                backStack.switchFragment("search")
            }

            R.id.navigation_notifications -> {
                backStack.switchFragment("notifications")
            }

            R.id.navigation_profile -> {
                backStack.switchFragment("profile")
            }

            else -> throw RuntimeException()
        }
        updateBottomNavigationSelection()
        return true
    }

    /**
     * The selection listener is detached first, because setting selectedItemId fires it, and its
     * handler calls this method again, which would recurse. This relies on a primary navigation
     * fragment with a tag; the !! throws otherwise.
     */
    private fun updateBottomNavigationSelection() {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)
            .setOnNavigationItemSelectedListener(null)
        val frag = supportFragmentManager.primaryNavigationFragment!!.tag!!
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId =
            when (frag) {
                "gallery" -> R.id.navigation_gallery
                "feed" -> R.id.navigation_feed
                "search" -> R.id.navigation_search
                "profile" -> R.id.navigation_profile
                "notifications" -> R.id.navigation_notifications
                else -> throw RuntimeException()
            }
        findViewById<BottomNavigationView>(R.id.bottomNavigationView)
            .setOnNavigationItemSelectedListener { this.onBottomNavigationItemSelected(it) }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // savedInstanceState is handed over so the tracker can pick up the history written in
        // onSaveInstanceState.
        backStack = BackStackTracker(tabSwitcher, savedInstanceState)

        // Tabs are only added when the manager holds zero or one fragment. After recreation the
        // restored tab fragments are reused rather than added a second time.
        if(tabSwitcher.fragmentManager.fragments.run { size == 0 || size == 1 }){
            with(tabSwitcher){
                fragmentManager.beginTransaction().apply {
                    val firstFragmentTag = fragmentTags.first()
                    val firstFragment = fragmentFor(firstFragmentTag)

                    add(R.id.fragmentContainer, firstFragment, firstFragmentTag)
                    show(firstFragment)
                    // Marks the current tab; updateBottomNavigationSelection reads this fragment's
                    // tag.
                    setPrimaryNavigationFragment(firstFragment)

                    fragmentTags.drop(1).forEach {t ->
                        val fragment = fragmentFor(t)

                        add(R.id.fragmentContainer, fragment, t)
                        hide(fragment)
                    }
                    // commitNow runs the transaction at once, so the fragments and the primary
                    // navigation fragment exist before the signed-in tab switch below and the bar
                    // sync in onPostCreate.
                    commitNow()
                }
            }
        }

        findViewById<NavigationView>(R.id.navigationView)
            .setNavigationItemSelectedListener { onDrawerItemSelected(it) }

        findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                .setOnNavigationItemReselectedListener(NoOpNavigationReselectListener)

        findViewById<BottomNavigationView>(R.id.bottomNavigationView)
                .apply {
                    setOnNavigationItemSelectedListener { onBottomNavigationItemSelected(it) }
                }


        findViewById<NavigationView>(R.id.navigationView)
                .getHeaderView(0).run {
            val profileImageView = findViewById<ImageView>(R.id.profileImage)
            nameTextView = findViewById(R.id.nameTextView)
            usernameTextView = findViewById(R.id.usernameTextView)
            signInView = findViewById(R.id.signInView)
        }

        // ad view
        findViewById<AdView>(R.id.adView).apply {
            // Width fills the parent, height is the smart-banner height for this context, and the
            // ad is centred.
            layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    AdSize.SMART_BANNER.getHeightInPixels(
                        findViewById<AdView>(R.id.adView).context
                    ),
                    Gravity.CENTER
                )
        }.requestLayout()

        setSupportActionBar(findViewById(R.id.toolbar))

        drawerToggle = ActionBarDrawerToggle(
                this,
                findViewById<DrawerLayout>(R.id.drawerLayout),
                findViewById(R.id.toolbar),
                R.string.open_drawer,
                R.string.close_drawer
        )

        findViewById<DrawerLayout>(R.id.drawerLayout)
                .addDrawerListener(drawerToggle)

        findViewById<DrawerLayout>(R.id.drawerLayout)
            .addDrawerListener(object: DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerOpened(drawerView: View) {
                    // The current tab is read here, but nothing is done for it.
                    if ("gallery" == tabSwitcher.currentFragment.tag) {
                    }
                }
            })

        val signedIn = AuthUser.userId != null
        // Items are hidden by position 1, 3 and 4, so this depends on the menu's item order;
        // positions 0 and 2 stay visible.
        if(!signedIn) {

            findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.apply {
                getItem(1).isVisible = false
                getItem(3).isVisible = false
                getItem(4).isVisible = false
            }

            findViewById<NavigationView>(R.id.navigationView)
                    .getHeaderView(0)
                    .findViewById<View>(R.id.accountHeaderContainer)
                    .setOnClickListener {
                        // Request code 10 matches the check in onActivityResult.
                        startActivityForResult(
                                Intent(this, SignInActivity::class.java),
                                10
                        )
                    }
        }
        // When signed in, the item at position 4 goes straight to the selection handler on every
        // create; that handler also syncs the bar.
        if(signedIn)
            findViewById<BottomNavigationView>(R.id.bottomNavigationView).menu.getItem(4)!!
                    .let(::onBottomNavigationItemSelected)

        // Bound to this activity's lifecycle. A null profile hides the name and username and shows
        // the sign-in prompt; a profile does the reverse and fills in both texts.
        viewModel.userProfile.observe(this, Observer { user: UserProfile? ->
            nameTextView.isVisible = user != null
            usernameTextView.isVisible = user != null
            signInView.isVisible = user == null
            if(user != null) {
                nameTextView.text = user.name
                usernameTextView.text = user.username
            }
        })

        paidPremiumAccess = BillingManager(null)

        // The value is the negation, so the premium item and the ads are shown only when the
        // billing manager reports no premium access.
        val hasPremiumAccess =  !paidPremiumAccess.hasPremiumAccess()
        setPremiumItemVisible(hasPremiumAccess)
        setAdVisible(hasPremiumAccess)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, recreation included; onResume queries this same manager.
        paidPremiumAccess.disconnect()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The history is saved as a string array under the key back_stack_tags.
        outState.putStringArray("back_stack_tags", backStack.backStackTags.toTypedArray())
    }
}
