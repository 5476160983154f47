package bis.core.handler;

import bis.core.listener.MessageListener;

import java.util.Vector;

/**
 * Concrete implementation of a {@link BISMessageHandler} for the BISAck
 * messages.
 */
public class BISAckMessageHandler extends AbstractBISMessageHandler {

	/**
	 * Log the message on the info log level.
	 */
	@Override
	protected void internalHandleMessage(String message) {
		// The message is logged unchanged; ack handling keeps no state.
		logger.info(message);
	}

	/**
	 * Extract the command of a message. The command contains all characters
	 * after the first character up to the first appearence of the '_'
	 * character.
	 * 
	 * @return the command of a message.
	 */
	@Override
	protected String extractCommand(String message) {
		// Example: "#Move_OK" yields "Move"; the leading character is skipped.
		int index = message.indexOf("_");
		// A '_' at index 0 or no '_' at all returns the whole message as the command.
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
		// Exact key match; the command comes upper-cased, as the registration key is.
		return commandListenerMap.get(command);
	}
}
