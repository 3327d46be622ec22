package app.network.util

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

internal class ConnectivityChecker(private val callback: (Boolean) -> Unit) : Runnable {

    override fun run() {
        // Connecting blocks up to 1500 ms, so running on the main thread throws instead.
        if (Looper.getMainLooper().isCurrentThread) throw RuntimeException()

        var hasInternet: Boolean

        // Reachability probe: open a TCP connection to a public DNS server
        try {
            val socket = Socket()
            val socketAddress = InetSocketAddress("8.8.8.8", 53)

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
