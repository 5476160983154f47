/*
 * Starts the BIS system when constructed, keeps its command and status objects, and runs a
 * background thread that sends four status requests, sleeps three seconds and repeats. getKappa
 * waits one second, sends a KappaAngle command, then reads the "Kappa" value from the status
 * object.
 */
package bis.core.test;

import bis.BISSystem;
import bis.core.BISCommands;
import bis.core.BISConstants;
import bis.core.BISStatus;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.log4j.Logger;

public class BISTest implements BISConstants {

	static Logger logger = Logger.getLogger(BISTest.class);

	private BISStatus bStatus;
	private BISCommands bCommand;

	public BISTest() {
		try {
			startBISSystem();
		} catch (IOException e) {
			// Rethrown unchecked so construction fails instead of leaving the command and status
			// fields null.
			throw new UncheckedIOException(e);
		}
	}

	public void startBISSystem() throws IOException {
		BISSystem bisSystem = BISSystem.startBISSystem();
		bCommand = bisSystem.getBisCommands();
		bStatus = bisSystem.getBisSatus();
		startCommandThread();
	}

	public String getKappa() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Returned as is when getValue throws.
		String sKappa = "";

		bCommand.sendCommand("KappaAngle");

		try {
			sKappa = bStatus.getValue("Kappa");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sKappa;
	}

	public static void main(String[] args) {
		new BISTest();
	}

	private void startCommandThread() {
		// request the status periodically, the sleep defines the status refresh rate
		new Thread() {
			public void run() {
				// isAlive is asked of this running thread itself, so an interrupted sleep is only
				// printed and the loop continues.
				while (isAlive()) {
					bCommand.sendCommand("[GetAxesPositions]\n");
					logger.debug("sent GetAxesPositions ");
					bCommand.sendCommand("[GetInstrumentStatus]\n");
					logger.debug("sent GetInstrumentStatus");
					bCommand.sendCommand("[GetGeneratorStatus]\n");
					logger.debug("sent GetGeneratorStatus");
					bCommand.sendCommand("[GetAxesReferences]\n");
					logger.debug("sent GetAxesReferences");
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

}
