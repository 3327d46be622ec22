/*
 * Adapts a no-argument callback to the scanner's completion listener, ignoring the scanned path
 * and uri.
 */
package app.storage.export

import android.media.MediaScannerConnection
import android.net.Uri

internal class ScanCallbackListener(private val callback: () -> Unit) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        callback.invoke()
    }
}
