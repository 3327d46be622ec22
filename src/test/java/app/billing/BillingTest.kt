/*
 * Checks premium access in two ways. The first is buying through PremiumAccessDialog, which
 * connects its own billing client, and then reading the result back through a separately built
 * BillingManager. The second is the one-day access that AccessController grants after a watched
 * ad. PlayStore decides whether the next purchase is paid: without approveNextPurchase the dialog
 * stays open and a toast reports an error. The ad window depends only on the premium_ad_watch_time
 * timestamp in the default shared preferences.
 */
package app.billing

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.account.waitUntil
import app.core.dialog.PremiumAccessDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.drawing.sketch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the premium dialog and taps its purchase button once the store is connected. */
    private fun buyFromTheDialog(): PremiumAccessDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = PremiumAccessDialog()
        dialog.show(activity.supportFragmentManager, null)
        activity.supportFragmentManager.executePendingTransactions()
        // The purchase button is tapped only after the dialog's billing client reports ready, so
        // the click reaches a connected store.
        waitUntil { dialog.presenter.billingClient.isReady }
        dialog.dialog!!.findViewById<View>(R.id.purchase_button).performClick()
        return dialog
    }

    @Test
    fun theStoreStandInAnswersUnpaidAndTheDialogShowsItsError() {
        val dialog = buyFromTheDialog()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.an_error_happened) }
        assertTrue(dialog.isAdded)
        // A BillingManager built afterwards also sees no premium access from the unpaid attempt.
        assertFalse(BillingManager(null).hasPremiumAccess())
    }

    @Test
    fun aPaidPurchaseIsAcknowledgedStoredAndClosesTheDialog() {
        PlayStore.approveNextPurchase(app)
        val dialog = buyFromTheDialog()
        // The dialog removes itself once the paid purchase has gone through.
        waitUntil { !dialog.isAdded }
        val manager = BillingManager(null)
        assertTrue(manager.hasPremiumAccess())
        waitUntil { manager.billingClient.isReady }
        // The store now holds exactly one in-app purchase, and it has been acknowledged.
        assertTrue(manager.billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList!!.single().isAcknowledged)

        var premium: Boolean? = null
        // The callback result is read straight after queryPremium returns, so the answer must
        // arrive synchronously here.
        manager.queryPremium { premium = it }
        assertEquals(true, premium)
    }

    @Test
    fun aWatchedAdGivesAccessForADay() {
        val prefs = app.getSharedPreferences(app.packageName + "_preferences", 0)
        val controller = AccessController()
        assertFalse(controller.hasAccess())

        // A watch 23 hours ago is inside the one-day window; the 25-hour value below is outside
        // it.
        prefs.edit().putLong("premium_ad_watch_time", System.currentTimeMillis() - 23 * 3600_000L).commit()
        assertTrue(controller.hasAccess())
        var access: Boolean? = null
        controller.checkAccess { access = it }
        assertEquals(true, access)

        prefs.edit().putLong("premium_ad_watch_time", System.currentTimeMillis() - 25 * 3600_000L).commit()
        assertFalse(controller.hasAccess())
        controller.checkAccess { access = it }
        // The false answer may come after checkAccess returns, which is why the test waits for it
        // instead of asserting at once.
        waitUntil { access == false }
    }
}
