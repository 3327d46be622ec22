package app.sketch.ui

import android.app.Activity
import androidx.fragment.app.Fragment
import app.account.ui.ContainerFragment
import app.ui.CoroutineUtils

/**
 * The fragment of one bottom-bar tab: a container that starts with the tab's own screen.
 */
fun fragmentFor(tag: String): Fragment = ContainerFragment.newInstance(tag)

/**
 * Opens an e-mail composer with the given subject and body.
 */
fun Activity.sendEmail(subject: String, body: String) = CoroutineUtils.sendFeedback(this, subject, body)
