/*
 * Test helpers that start the community server and point the app's preference at its URL. They
 * also pump the main looper until a condition holds, order a step before the server's answer, and
 * search the window for text that is shown.
 */
package app.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import community.server.CommunityServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the stand-in community server on a free port and points the app's setting at it. */
fun startServer(): CommunityServer = CommunityServer.start(0).also { pointAppAt(it.url()) }

fun pointAppAt(url: String) {
    val app = RuntimeEnvironment.getApplication()
    // This is the file name that getDefaultSharedPreferences uses; commit writes synchronously, so
    // the URL is in place before the next step.
    app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
        .putString("community_server_url", url).commit()
}

/** Runs the main looper while the server answers, until the condition holds. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Advances the paused main looper by 20 ms so posted and delayed work runs; the short real
        // sleep gives the server's threads time to answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

/**
 * Runs the step while the server holds its answers, then the fragment transactions that the step
 * queued, so the loading dialog is up before the answer comes: a loopback answer can otherwise
 * overtake the dialog's transaction on the main looper.
 */
fun FragmentActivity.beforeTheAnswer(server: CommunityServer, step: () -> Unit) = synchronized(server) {
    step()
    supportFragmentManager.executePendingTransactions()
}

/** Whether the activity's window shows a view with that text, such as a snackbar's. */
fun Activity.shows(text: String): Boolean = window.decorView.findText(text)

private fun View.findText(text: String): Boolean = when {
    // isShown also requires every ancestor to be visible, so hidden copies of the text do not
    // match.
    this is TextView && this.text.toString() == text && isShown -> true
    this is ViewGroup -> (0 until childCount).any { getChildAt(it).findText(text) }
    else -> false
}
