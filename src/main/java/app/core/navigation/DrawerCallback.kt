/*
 * ResultCallback that casts the result to Boolean and hides the premium item and ads when it is
 * true.
 */
package app.core.navigation

import app.billing.ResultCallback
import com.dalnono.sketchbook.general.activities.MainActivity

internal class DrawerCallback<T>(private val activity: MainActivity) :
    ResultCallback<T> {

    override fun onResult(result: T) {
        result as Boolean
        activity.setPremiumItemVisible(!result)
        activity.setAdVisible(!result)
    }
}
