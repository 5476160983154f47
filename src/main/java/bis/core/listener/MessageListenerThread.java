package bis.core.listener;

import java.util.Vector;

/**
 * Represents a threaded implementation of a {@link MessageListener}. It queues
 * the received messages and passes them one by one to the
 * {@link BISListenerClient}.
 */
public class MessageListenerThread extends Thread implements MessageListener {
	
	protected BISListenerClient client;
	protected Vector<String> bisMessages;

	
	public MessageListenerThread(BISListenerClient client) {
		super();
		this.client = client;
		bisMessages = new Vector<String>();
	}
	
	@Override
	public void run() {
		waitForMessages();
	}
	
	
	/**
	 * Get the first queued message out of the message listener.
	 * 
	 * @return the first queued message.
	 */
	public String getMessage() {
		// Throws when nothing is queued; it does not block.
		return bisMessages.get(0);
	}

	/**
	 * Set the result out of the message listener.
	 */
	public void setMessage(String result) {
		addMessage(result);
	}

	/**
	 * Adding and notifying under the same lock as the wait loop keeps a message added between the
	 * empty check and wait from being missed.
	 */
	private synchronized void addMessage(String result) {
		bisMessages.add(result);
		notifyAll();
	}
	
	private void waitForMessages() {
		// Runs until the thread is interrupted; the client is called outside the lock, so
		// setMessage does not wait for the client to return.
		while(true){
			String message = null;
			synchronized (this) {
				if(bisMessages.isEmpty())
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				else
					message = bisMessages.remove(0);
			}
			if (message != null)
				client.receiveMessage(message);
		}
	}

}
