package bis.core.util;

import bis.core.BISParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Creates a socket connection to a Host.
 * <p>
 * <code>public BISclientSocket(String HostAdress, int Port, char AccessType)
 * </code><br>
 * <br>
 * &nbsp; &nbsp; - HostAddr is a string that contains either a IP address like 'xxx.xxx.xxx.xxx' 
 *                 or a DNS addres like 'www.aol.com' <br>
 * <br>
 * &nbsp; &nbsp; - AccessType = 'r' 'w' 'b' for Read Write or Both Read Write
 * <p>
 * Example: <br>
 * <code>BISclientSocket bcs = new BISclientSocket("www.aol.com", 49300, 'b');</code>
 * <p>
 *             	<b>BUGS</b> <br>
 *   There is a bug in PrintWriter.Close on MACS, 
 *   it cause a dead-lock.<br>
 *   So, if you have a mac and you are trying to write
 *   to the socket, it does NOT WORK. ... Unless you dont close the socket.
 * 
 */
public class BISClientSocket extends Socket
{
	/**
	 * Logger for this class
	 */
	static Logger logger = Logger.getLogger(BISClientSocket.class);

	protected PrintWriter out_pw = null;
	protected BufferedReader in_br = null;
	protected char accessType;
	private Thread shutdownHook;
	
	/**
	 * accessType is still its default here, so ConstructorCheck always exits the process.
	 */
	public BISClientSocket()
	{
		super();
		ConstructorCheck();
	}
	
	/**
	 * host and port are ignored and accessType is unset, so this constructor also exits the
	 * process.
	 */
	public BISClientSocket(String host, int port)
	{
		super();
		ConstructorCheck();
	}
	
	public BISClientSocket(String host, int port, char accessType) throws UnknownHostException, IOException
	{
		// Connects before the access type is checked, so an invalid type exits after the
		// connection opens.
		super(host, port);
		this.accessType = accessType;
		ConstructorCheck();
		// Only the streams allowed by the access type are created; the others stay null.
		createIO();
		// Each instance adds a hook that close() removes again.
		addShutdownHook();
	}
	
	public void send(String sCommand)
	{
		// Fails with a null writer on a read-only socket.
		out_pw.println(sCommand);
		out_pw.flush();
	}
	
	
	public String recv(boolean readChar){
		if(readChar)
			return recvChar();
		else
			return recv();
	}
	public String recv()
	{
		String sRecv = null;
		try
		{
			// Returns null at end of stream, and also after an IOException, which ends the reading
			// thread's loop.
			sRecv = in_br.readLine();
		}
		catch (IOException ioe)
		{
		    logger.error(ioe.getMessage() + "BISclientSocket - IOException - close()");
		    ioe.printStackTrace();
		}
		return sRecv;
	}
	
	public String recvChar()
	{
		String sRecv = null;
		byte buf[] = new byte[1000];
		int n = 0;
		
		try {
			// Reads at most 1000 bytes per call, so one message may be split or several joined;
			// bytes are decoded with the platform charset.
			n = getInputStream().read(buf);
			if (n != -1 && n != 0)
				sRecv = new String(buf, 0, n);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return sRecv;
	}

	public void close()
	{
		// Closing the streams calls close() again, and so do the shutdown hook and finalize.
		if (isClosed())
			return;
		try
		{
			// The socket is closed first, so flushing the writer afterwards cannot reach the peer.
			super.close();
	        
			switch (accessType)
			{
			case 'b':
			    in_br.close();
			    
			    // PrintWriter.close() can dead-lock on MACS,
			    // so the writer is only flushed here.
			    out_pw.flush(); 
			    break;
			    
			case 'r':
				in_br.close();
			    break;
			    
			case 'w':
				// The writer is closed only when it reports no earlier error.
				if (!out_pw.checkError())
				{
					logger.info("checking PrintWriter.Close error");
				    out_pw.close();
				}
				break;
			}
		}
		catch (IOException ioe)
		{
			logger.error(ioe.getMessage() + "BISclientSocket - IOException - close()");
		}

		logger.info("Closing BISClientSocket");
		if (shutdownHook != null && Thread.currentThread() != shutdownHook)
			Runtime.getRuntime().removeShutdownHook(shutdownHook);
	}

	
	public static void main(String[] args)
	{		
		try
		{
			logger.info("try hello Bis client");
			// Write-only connection to the status port, only to test that a connection opens.
			BISClientSocket bcs = new BISClientSocket(BISParams.getBISServer(),
													  BISParams.getBISStatPort(),
													  'w');
			
			logger.info("hello Bis client");
			bcs.close();
		}
		catch (UnknownHostException uhe)
		{
			logger.error("UnknownHostException");
		}
		catch (IOException ioe)
		{
			logger.error("If you are using a Mac, there may be a bug with Readline");
			ioe.printStackTrace();
		}
	}
	
    /**
     * Ends the JVM with status 1 on any access type other than 'r', 'w' or 'b'.
     */
    protected void ConstructorCheck()
    {
        if (accessType != 'r' && accessType != 'w' && accessType != 'b')
        {
            logger.info("Usage:   BISclientSocket(host addr, port, r|w|b)");
            logger.info("Example: BISclientSocket(www.aol.com, 49302, 'r')");
            logger.info("Exiting System ...");
            System.exit(1);
        }
    }
    
    @Override
	protected void finalize()
    {
    	// close may already have run explicitly or from the shutdown hook; it then returns at
    	// once.
    	close();
    }
	
    private void createIO()
    {
    	try
    	{
	    	// The default branch is unreachable after ConstructorCheck but exits as well.
	    	switch (accessType)
    	    {
    	    case 'b':
    	    	out_pw = new PrintWriter(getOutputStream(), true);
    			in_br = new BufferedReader(new InputStreamReader(getInputStream()));
    			break;
    	    case 'r':
			    in_br = new BufferedReader(new InputStreamReader(getInputStream()));
			    break;
    	    case 'w':
    			out_pw = new PrintWriter(getOutputStream(), true);
    			break;
    	    default:
    	    	logger.fatal("BISclientSocket - createIO() - wrong AccessType. Exiting system");
    	    	System.exit(1);
    	    	break;
    	    }
    	}
		catch (IOException ioe)
		{
			logger.error(ioe.getMessage() + "BISclientSocket - IOException - createIO()");
		}
    }
    
    private void addShutdownHook() 
    {
        // Keeps the socket reachable until it is closed or the JVM exits.
        shutdownHook = new Thread()
        {
        	@Override
        	public void run()
        	{
        		close();
        	}
        };
        Runtime.getRuntime().addShutdownHook(shutdownHook);
    }
}
