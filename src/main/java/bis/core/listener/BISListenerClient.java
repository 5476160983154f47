package bis.core.listener;

/**
 * Interface for the client side
 */
public interface BISListenerClient {

	/**
	 * This methods receives a BIS message, which will be processed as an event.
	 * 
	 * @param bisMessage
	 *          as eventmessage
	 */
	public void receiveMessage(String bisMessage);

}
