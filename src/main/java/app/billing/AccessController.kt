/*
 * Grants access while the 24-hour ad-watch window is open or billing reports premium; checkAccess
 * answers the window case at once, otherwise defers to queryPremium.
 */
package app.billing

class AccessController {

    val billing = BillingManager(null)
    private val adWatchStore = AdWatchStore()

    fun hasAccess(): Boolean {
        return billing.hasPremiumAccess() || adWatchStore.isWatchWindowActive()
    }

    fun checkAccess(callback: ResultCallback<Boolean>) {
        if (adWatchStore.isWatchWindowActive()) {
            callback.onResult(true)
        } else {
            billing.queryPremium(callback)
        }
    }
}
