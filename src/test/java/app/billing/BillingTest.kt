package app.billing

import androidx.appcompat.app.AppCompatActivity
import app.account.waitUntil
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PlayStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    private fun queryPremium(manager: BillingManager): Boolean {
        var premium: Boolean? = null
        manager.queryPremium { premium = it }
        waitUntil { premium != null }
        return premium!!
    }

    /** What the premium dialog's purchase button does; returns the purchase sheet's launch result. */
    @Suppress("UNCHECKED_CAST")
    private fun buy(manager: BillingManager): BillingResult {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var launched: BillingResult? = null
        val delegate = CallbackDelegate(ResultCallback<Any?> { launched = it as BillingResult } as ResultCallback<Void>)
        manager.listeners.add(delegate)
        manager.runWhenConnected(QuerySkuDetailsTask(manager, PurchaseFlow(manager, activity, delegate)))
        waitUntil { launched != null }
        return launched!!
    }

    @Test
    fun theStoreStandInAnswersUnpaid() {
        val manager = BillingManager(null)
        assertFalse(queryPremium(manager))
        assertEquals(3, buy(manager).responseCode)
        assertFalse(queryPremium(manager))
        assertFalse(manager.hasPremiumAccess())
    }

    @Test
    fun aPaidPurchaseIsAcknowledgedAndStored() {
        var ready = 0
        val manager = BillingManager { ready++ }
        PlayStore.approveNextPurchase(RuntimeEnvironment.getApplication())

        assertEquals(0, buy(manager).responseCode)
        waitUntil { ready == 1 }
        assertTrue(queryPremium(manager))
        assertTrue(manager.hasPremiumAccess())
        waitUntil { manager.billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList!!.single().isAcknowledged }
        assertEquals(7, buy(manager).responseCode)
    }

    @Test
    fun aWatchedAdGivesAccessForADay() {
        val prefs = RuntimeEnvironment.getApplication().let { it.getSharedPreferences(it.packageName + "_preferences", 0) }
        val controller = AccessController()
        assertFalse(controller.hasAccess())

        prefs.edit().putLong("premium_ad_watch_time", System.currentTimeMillis() - 23 * 3600_000L).commit()
        assertTrue(controller.hasAccess())
        var access: Boolean? = null
        controller.checkAccess { access = it }
        assertEquals(true, access)

        prefs.edit().putLong("premium_ad_watch_time", System.currentTimeMillis() - 25 * 3600_000L).commit()
        assertFalse(controller.hasAccess())
        controller.checkAccess { access = it }
        waitUntil { access == false }
    }
}
