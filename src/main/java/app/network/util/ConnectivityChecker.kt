package app.network.util

import android.os.Handler
import android.os.Looper
import app.ui.AppContextHolder
import com.drawing.sketch.R
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

internal class ConnectivityChecker(private val callback: (Boolean) -> Unit) : Runnable {

    override fun run() {
        // Connecting blocks up to 1500 ms, so running on the main thread throws instead.
        if (Looper.getMainLooper().isCurrentThread) throw RuntimeException()

        var hasInternet: Boolean

        // Reachability probe: open a TCP connection to the address that the setting names
        try {
            val socket = Socket()
            val (host, port) = probeAddress().split(":")
            val socketAddress = InetSocketAddress(host, port.toInt())

            socket.connect(socketAddress, 1500)
            socket.close()
            hasInternet = true
        } catch (e: IOException) {
            // Any IOException, such as a timeout or refusal, counts as no internet.
            hasInternet = false
        }

        val result = hasInternet
        // The result is posted so callback always runs on the main thread.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                callback(result)
            }
        })
    }
}

/**
 * The "host:port" the probe connects to: the setting "connectivity_probe_address", else the string
 * of the same name.
 */
private fun probeAddress(): String = AppContextHolder.appContext.run {
    getSharedPreferences(packageName + "_preferences", 0)
        .getString("connectivity_probe_address", getString(R.string.connectivity_probe_address))!!
}
