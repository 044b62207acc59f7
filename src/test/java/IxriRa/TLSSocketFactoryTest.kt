/*
 * Checks that sockets from two createSocket overloads, one by address and one layered over a plain
 * socket, both have TLSv1.1 and TLSv1.2 enabled.
 */
package IxriRa

import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import javax.net.ssl.SSLSocket

class TLSSocketFactoryTest {
    @Test
    fun everySocketHasTls11And12Enabled() {
        // Port 0 picks a free loopback port; the server never accepts, because only the sockets'
        // enabled protocol lists are read.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val factory = TLSSocketFactory()
            val sockets = listOf(
                factory.createSocket(InetAddress.getLoopbackAddress(), server.localPort),
                factory.createSocket(Socket(InetAddress.getLoopbackAddress(), server.localPort), "localhost", server.localPort, true),
            )
            for (socket in sockets) {
                val enabled = (socket as SSLSocket).enabledProtocols.toList()
                assertTrue(enabled.toString(), enabled.containsAll(listOf("TLSv1.1", "TLSv1.2")))
                socket.close()
            }
        }
    }
}
