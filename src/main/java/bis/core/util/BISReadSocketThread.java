package bis.core.util;

import bis.core.handler.BISMessageHandler;

import org.apache.log4j.Logger;

public class BISReadSocketThread extends Thread
{
	/**
	 * Logger for this class
	 */
	static Logger logger = Logger.getLogger(BISReadSocketThread.class);

	protected BISClientSocket bisClientSocket;
	protected BISMessageHandler messageHandler;
	/**
	 * Volatile, so another thread's setStop is seen by the loop.
	 */
	private volatile boolean stop = false;
	private String name;

	/**
	 * For reading the socket buffered or character-wise
	 */
	private boolean readChar;

	public BISReadSocketThread(BISClientSocket bcs, String name,
			BISMessageHandler handler, boolean readChar) {
		// The name appears in thread dumps as "BISReadSocketThread-" plus the given name.
		super("BISReadSocketThread-" + name);

		bisClientSocket = bcs;
		this.name = name;
		messageHandler = handler;
		this.readChar = readChar;
	}

	public BISReadSocketThread(BISClientSocket bcs, String name,
			BISMessageHandler handler) {
		// Defaults to line-based reading.
		this(bcs, name, handler, false);
	}
	
	@Override
	public void run()
	{
		logger.info("Starting " + name + " Thread ...........");
		String message;
		// loop reading from the socket until the connection is closed or the thread is stopped
		while (((message=bisClientSocket.recv(readChar)) != null) && !stop)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("BISParams message: " + message);
			}
			// Handling runs on this thread; a slow listener delays reading the next message.
			messageHandler.handleMessage(message);
		}
	}
	
	public void setStop(boolean stop)
	{
		this.stop = stop;
	}
}
