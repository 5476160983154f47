/*
 * Checks that closing a BISClientSocket twice throws nothing and leaves it closed. A loopback
 * ServerSocket on a free port gives it something to connect to, though it never accepts the
 * connection.
 */
package bis.core.util;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;

public class BISClientSocketTest {

	@Test
	public void closeTwice() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			BISClientSocket socket = new BISClientSocket(server.getInetAddress().getHostAddress(), server.getLocalPort(), 'b');
			socket.close();
			socket.close();
			assertTrue(socket.isClosed());
		}
	}
}
