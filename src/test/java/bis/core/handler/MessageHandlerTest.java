/*
 * Tests the acknowledgement and status handlers and the listener thread in memory, without
 * sockets, by passing message text straight to handleMessage or setMessage. The acknowledgement
 * test expects a listener registered under a command name to receive only the first reply for that
 * name. Later replies, and replies for names with no listener, are expected to reach the listener
 * registered with a null key.
 */
package bis.core.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bis.core.BISData;
import bis.core.listener.MessageListenerImpl;
import bis.core.listener.MessageListenerThread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MessageHandlerTest {

	@Test
	public void ackListenersAreOneShotInAnyCase() {
		BISAckMessageHandler handler = new BISAckMessageHandler();
		MessageListenerImpl drive = new MessageListenerImpl();
		MessageListenerImpl scan = new MessageListenerImpl();
		MessageListenerImpl global = new MessageListenerImpl();
		handler.registerListener("Drive", drive);
		handler.registerListener("Scan", scan);
		// The Scan listener is removed before any message arrives, so "[Scan_OK]" is expected at
		// the global listener.
		handler.removeListener("Scan", scan);
		handler.registerListener(null, global);

		handler.handleMessage("[Drive_OK]");
		assertEquals("[Drive_OK]", drive.getMessage());
		// The Drive listener was used up by "[Drive_OK]", so the BUSY reply falls to the global
		// listener, and drive keeps its first message (checked below).
		handler.handleMessage("[Drive_BUSY]");
		assertEquals("[Drive_BUSY]", global.getMessage());
		handler.handleMessage("[Scan_OK]");
		assertEquals("[Scan_OK]", global.getMessage());
		assertEquals("[Drive_OK]", drive.getMessage());
	}

	@Test
	public void statusListenerSeesParsedMessage() throws Exception {
		BISStatusMessageHandler handler = new BISStatusMessageHandler();
		MessageListenerImpl listener = new MessageListenerImpl();
		handler.registerListener("Message", listener);

		// The status handler is expected both to hand the raw line to the listener under its word
		// and to store the parsed pairs in BISData.
		handler.handleMessage("[Message /NOTE=x /LEVEL=info]");
		assertEquals("[Message /NOTE=x /LEVEL=info]", listener.getMessage());
		assertTrue(BISData.getBISData().getValue("Message").contains("NOTE=x"));
	}

	@Test
	public void listenerThreadPassesMessagesToClient() throws InterruptedException {
		// A capacity of one is enough, because only one message is sent.
		BlockingQueue<String> received = new ArrayBlockingQueue<String>(1);
		MessageListenerThread thread = new MessageListenerThread(received::add);
		thread.setDaemon(true);
		thread.start();
		// The message is set from the test thread, and the listener thread passes it to the
		// callback; poll waits up to 5 seconds for it.
		thread.setMessage("[Drive_OK]");
		assertEquals("[Drive_OK]", received.poll(5, TimeUnit.SECONDS));
	}
}
