/*
 * Reports whether under 24 hours have passed since the stored ad-watch time; an unset time of 0
 * gives false.
 */
package app.billing

import app.core.storage.AppPrefs

class AdWatchStore {
    private val prefs = AppPrefs()

    fun isWatchWindowActive(): Boolean {
        val lastWatchTime =
            prefs.prefs.getLong("premium_ad_watch_time", 0L)

        // 24 hours window
        return System.currentTimeMillis() - lastWatchTime < (24 * 60 * 60 * 1000)
    }
}
