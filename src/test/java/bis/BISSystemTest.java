/*
 * Runs the whole system against an InstrumentServer that is started once, before the test, on the
 * command and status ports that BISParams reports. The test starts the system, sends a DRIVE
 * command, and waits both for its acknowledgement and for a status line carrying the new Kappa. It
 * then checks the stored values, stops the system, starts it again against the same server and
 * drives once more. Status lines reach the test through a daemon MessageListenerThread that fills
 * a blocking queue, which awaitLine drains.
 */
package bis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import bis.core.BISCommands;
import bis.core.BISParams;
import bis.core.listener.MessageListenerImpl;
import bis.core.listener.MessageListenerThread;
import bis.core.test.BISTest;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import stub.InstrumentServer;

public class BISSystemTest {

	@BeforeClass
	public static void startServer() throws IOException {
		// @BeforeClass starts one server for the whole class, so its instrument state survives
		// both system starts in the test below.
		InstrumentServer.start(BISParams.getBISCommPort(), BISParams.getBISStatPort());
	}

	@Test
	public void driveReadStopAndStartAgain() throws Exception {
		BISSystem system = BISSystem.startBISSystem();
		BlockingQueue<String> status = statusLines(system);
		BISCommands commands = system.getBisCommands();
		MessageListenerImpl ack = new MessageListenerImpl();
		// The listener is registered before the command is sent, so an acknowledgement that
		// arrives at once still finds a listener.
		commands.getMessageHandler().registerListener("DRIVE", ack);
		commands.sendCommand("DRIVE", new String[] { "2Theta=-7.250", "Kappa=12.500" });

		// The server echoes the command name as it was sent, so "DRIVE" comes back as
		// "[DRIVE_OK]".
		assertEquals("[DRIVE_OK]", ack.getMessage());
		// The status lines sent on connect still show Kappa as 0.000, so they are skipped. After
		// the drive the server sends ANGLES "-7.250 0.000 0.000 12.500", which matches here.
		awaitLine(status, "12.500");
		assertEquals("-7.250", system.getBisSatus().getValue("2Theta"));
		assertEquals("12.500", system.getBisSatus().getValue("Kappa"));
		// Lowercase names are expected to be recognised as well.
		assertTrue(commands.isQueuedCommand("drive"));
		assertTrue(commands.isSpecialCommand("hardabort"));
		system.stopBISSystem();

		// The server kept Kappa at 12.500 from the first run, so waiting for 33.000 tells the new
		// status apart from the old.
		system = BISSystem.startBISSystem();
		status = statusLines(system);
		system.getBisCommands().sendCommand("DRIVE", new String[] { "Kappa=33.000" });
		awaitLine(status, "33.000");
		assertEquals("33.000", new BISTest().getKappa());
		system.stopBISSystem();
	}

	/**
	 * Each system start gets a new queue, so lines from a stopped system cannot satisfy a later
	 * wait. The null key registers the listener for every status message, as the global listener
	 * does in MessageHandlerTest.
	 */
	private static BlockingQueue<String> statusLines(BISSystem system) throws IOException {
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		MessageListenerThread listener = new MessageListenerThread(lines::add);
		listener.setDaemon(true);
		listener.start();
		system.getBisSatus().getMessageHandler().registerListener(null, listener);
		return lines;
	}

	/**
	 * Lines without the text are dropped. poll gives null after 5 seconds with no line, which ends
	 * the loop and fails the assertion. The limit applies to each line, so a steady flow of
	 * unmatched lines can make the wait longer.
	 */
	private static void awaitLine(BlockingQueue<String> lines, String text) throws InterruptedException {
		String line;
		do {
			line = lines.poll(5, TimeUnit.SECONDS);
		} while (line != null && !line.contains(text));
		assertNotNull("no status line with " + text, line);
	}
}
