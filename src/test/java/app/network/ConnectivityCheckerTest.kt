/*
 * Checks that ConnectivityChecker reports whether a given address accepts a connection. check
 * writes the address into the default shared preferences, posts a checker to the worker handler,
 * and waits until the wrapped callback has set a result.
 */
package app.network

import app.account.waitUntil
import app.network.util.BooleanCallbackAdapter
import app.network.util.ConnectivityChecker
import com.dalnono.sketchbook.general.SBApplication
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ConnectivityCheckerTest {
    private fun check(address: String): Boolean {
        val app = RuntimeEnvironment.getApplication()
        // packageName plus "_preferences" is the default preference file. commit writes
        // synchronously, so the address is stored before the checker runs.
        app.getSharedPreferences(app.packageName + "_preferences", 0).edit()
            .putString("connectivity_probe_address", address).commit()
        var online: Boolean? = null
        // The Ref holds the lambda that BooleanCallbackAdapter calls, and the lambda records the
        // result in online.
        val callback = Ref.ObjectRef<((Boolean) -> Unit)?>().apply { element = { online = it } }
        SBApplication.workerHandler.post(ConnectivityChecker(BooleanCallbackAdapter(callback)))
        waitUntil { online != null }
        return online!!
    }

    @Test
    fun theProbeTellsWhetherTheAddressAnswers() {
        // Port 0 lets the system choose a free port, and the socket is still listening while the
        // check runs.
        ServerSocket(0).use { listening -> assertEquals(true, check("127.0.0.1:${listening.localPort}")) }
        // The socket closes as soon as its port is read, so a connection to that port is expected
        // to fail.
        val closed = ServerSocket(0).use { it.localPort }
        assertEquals(false, check("127.0.0.1:$closed"))
    }
}
