package bis.core.handler;

import bis.core.BISData;
import bis.core.BISParse;
import bis.core.listener.MessageListener;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Concrete implementation of a {@link BISMessageHandler} for the BIS status
 * messages.
 */
public class BISStatusMessageHandler extends AbstractBISMessageHandler {

	protected BISParse aBparse = new BISParse();
	protected BISData aBdata = BISData.getBISData();

	public String getValue(String sShort) throws IOException {
		return aBdata.getValue(sShort);
	}

	/**
	 * Log the message on the info log level and parse it into the BIS data.
	 */
	@Override
	protected void internalHandleMessage(String message) {
		logger.info("StatusLoop: " + message);
		// Parsing into the shared BIS data happens before listeners are notified, so getValue
		// reflects this message afterward.
		aBparse.parse(message, aBdata);
		if (logger.isDebugEnabled()) {
			aBdata.printAll();
		}
	}

	/**
	 * Extract the command of a message. The command contains all characters
	 * after the first character up to the first appearence of a space
	 * character.
	 * 
	 * @return the command of a message.
	 */
	@Override
	protected String extractCommand(String message) {
		// Example: "#Kappa 12.5" yields "Kappa".
		int index = message.indexOf(" ");
		if (index > 0) {
			return message.substring(1, index);
		} else {
			return message;
		}
	}

	/**
	 * Returns the mapped {@link Vector} of {@link MessageListener}s.
	 */
	@Override
	protected Vector<MessageListener> getListeners(String command) {
		// The first key containing the command as a substring wins; with several matches the
		// result depends on hash map order.
		Set<String> keys = commandListenerMap.keySet();
		Iterator<String> iter = keys.iterator();
		String tmp;

		while (iter.hasNext()) {
			tmp = iter.next();
			// An empty command is contained in every key and so matches the first key iterated.
			if (tmp.indexOf(command) >= 0) {
				return commandListenerMap.get(tmp);
			}
		}
		// vector does not contain command at all
		return null;
	}
}
