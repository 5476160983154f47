package bis.core.listener;

/**
 * Represents an implementation of a {@link MessageListener}. It allows to store
 * the result of an evented message.
 * <br>
 * The getMessage() method uses <code>Object.wait(timeout)</code>
 * 
 * @see java.lang.Object
 */
public class MessageListenerImpl implements MessageListener {

	private static String NOTRECEIVED = "NOT_RECEIVED";

	private String result = NOTRECEIVED;

	/**
	 * Get the result out of the message listener.
	 * 
	 * @return the result.
	 */
	public String getMessage() {
		waitForResult();
		return result;
	}

	/**
	 * Set the result out of the message listener.
	 */
	public void setMessage(String result) {
		// The result is assigned before notifying, so the woken reader sees it.
		this.result = result;
		callNotify();
	}

	private synchronized void waitForResult() {
		// Waits at most 5000 ms once; after a timeout, spurious wake or interrupt the marker value
		// is returned, and an interrupt stays set on the thread.
		if (result.equals(NOTRECEIVED)) {
			try {
				wait(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private synchronized void callNotify() {
		notifyAll();
	}

}
