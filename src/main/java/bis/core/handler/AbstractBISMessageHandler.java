package bis.core.handler;

import bis.core.listener.MessageListener;

import java.util.HashMap;
import java.util.Vector;

/**
 * Implements the {@link BISMessageHandler} interface. It allows to have a look
 * into a message and extract the command and execute the internal implemented
 * message handling.
 * <br><br>
 * This handler uses a hash table of listeners. The command, which is exracted
 * out of the message is used to identify the listener, which is called with the
 * message.
 * Futhermore a {@link MessageListener} can be registered for a command or even for
 * all commands, by registering the listener for a <i>null</i> command.
 * 
 * @see bis.core.listener.MessageListener
 */
public abstract class AbstractBISMessageHandler implements BISMessageHandler {

	/**
	 * Hash table containing all registered listeners for the commands.
	 */
	protected HashMap<String, Vector<MessageListener>> commandListenerMap = new HashMap<String, Vector<MessageListener>>();

	/**
	 * The global listener. If there is no {@link MessageListener} registered for
	 * command this listener is called.
	 */
	protected MessageListener globalListener;

	/**
	 * Process a message, call the internal message handling and after the
	 * internal message handling, notify the registered listener belonging to the
	 * command.
	 */
	public void handleMessage(String message) {
		// The subclass hook runs before any listener is notified, so a listener woken by the
		// message sees state it has already updated.
		internalHandleMessage(message);
		String command = extractCommand(message);
		// A null message is not guarded; extractCommand calls indexOf on it.
		notifyListener(command, message);
	}

	/**
	 * Register a listener for a special command. If <i>null</i> is given as
	 * command argument the listener is registered as global listener. The global
	 * listener is called for all commands, that has no listener associated. Due
	 * to the fact that there is only one global listener, the old global listener
	 * is overwritten.
	 */
	public synchronized void registerListener(String command, MessageListener listener) {
		if (command == null) {
			// handle the global listener
			globalListener = listener;
		} else {
			// handle the listener for the associated command
			String upCommand = command.toUpperCase();
			// Keys are stored upper-cased, so lookup must use the same case for a registration to
			// be found.
			Vector<MessageListener> listeners = null;

			// The first registration for a command creates its vector; later ones append, so the
			// same listener may be queued twice.
			if (!commandListenerMap.containsKey(upCommand)) {
				listeners = new Vector<MessageListener>();
				commandListenerMap.put(upCommand, listeners);
			} else {
				listeners = commandListenerMap.get(upCommand);
			}
			listeners.add(listener);
		}
	}

	/**
	 * Remove the listener for a special command. If <i>null</i> is given as
	 * command argument the global listener is removed.
	 */
	public synchronized void removeListener(String command, MessageListener listener) {
		// A null command clears the global listener whatever listener is passed.
		if (command == null) {
			globalListener = null;
		} else {
			String upCommand = command.toUpperCase();
			if (commandListenerMap.containsKey(upCommand)) {
				Vector<MessageListener> listeners = commandListenerMap.get(upCommand);
				// An emptied vector stays in the map under its key.
				listeners.remove(listener);
			}
		}
	}

	/**
	 * Internal method to handle the message internal. Each instance of this
	 * handlder must implement this method to todo it's internal message handling
	 * task.
	 */
	protected abstract void internalHandleMessage(String message);

	/**
	 * Internal implementation of the method, to extract the command out of a
	 * message. Every {@link BISMessageHandler} has to implement this method to
	 * provide it's internal extraction of the message.
	 * 
	 * @return returns the command of the message.
	 */
	protected abstract String extractCommand(String message);

	/**
	 * Internal implementation of the method, to extract all listeners, which are
	 * associated to a command.
	 * 
	 * @return returns all listeners associated to the command.
	 */
	protected abstract Vector<MessageListener> getListeners(String command);

	/**
	 * Notify the first listener registered for the command, which is removed
	 * afterwards, or the global listener if no listener is registered.
	 * 
	 * @param command
	 * @param result
	 */
	protected synchronized void notifyListener(String command, String result) {
		// Each listener is one-shot: it receives a single message and is dropped, so a caller
		// waiting for the next reply must register again first.
		Vector<MessageListener> listeners = getListeners(command.toUpperCase());
		// An empty vector counts as no listener and falls through to the global one.
		if ((listeners != null) && (listeners.size() > 0)) {
			// get the first listener, remove it from the list and notify him
			MessageListener listener = listeners.remove(0);
			listener.setMessage(result);
			// Only shrinks the vector's capacity; the removal is already done.
			listeners.trimToSize();
		} else if (globalListener != null) {
			globalListener.setMessage(result);
		}
	}

}
