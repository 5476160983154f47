package bis.core.handler;

import bis.core.listener.MessageListener;

import org.apache.log4j.Logger;

/**
 * This interface specifies the BISMessageHandler interface. A
 * {@link BISMessageHandler} handles a string message in a special way. To allow
 * other components to react on the information contained in a message thay can
 * register themself as {@link MessageListener}s.
 */
public interface BISMessageHandler {

	/**
	 * Default logger for all message handlers.
	 */
	static Logger logger = Logger.getLogger(BISMessageHandler.class);

	/**
	 * Process a message.
	 * 
	 * @param message
	 */
	public void handleMessage(String message);

	/**
	 * Register a listener for a special command.
	 */
	public void registerListener(String command, MessageListener listener);

	/**
	 * Remove the listener for a special command.
	 */
	public void removeListener(String command, MessageListener listener);
}
