/*
 * Opens a socket to the status port and starts a reader thread that passes each incoming message
 * to a status handler. getValue reads values by name from that handler. Construction fails with
 * IOException if the connection cannot be opened. stop ends the thread and closes the socket.
 */
package bis.core;

import bis.core.handler.BISMessageHandler;
import bis.core.handler.BISStatusMessageHandler;
import bis.core.util.BISClientSocket;
import bis.core.util.BISReadSocketThread;

import java.io.IOException;

import org.apache.log4j.Logger;

public class BISStatus
{
  static Logger logger = Logger.getLogger(BISStatus.class);
  protected volatile BISReadSocketThread statusThread;
  protected BISClientSocket bisClientSocket;
  protected BISStatusMessageHandler messageHandler;
  
  public BISStatus()
    throws IOException
  {
    this.messageHandler = new BISStatusMessageHandler();
    // init must follow creation of the handler because the reader thread is given the handler when
    // it is constructed.
    init();
  }
  
  public String getValue(String arg)
    throws IOException
  {
    return this.messageHandler.getValue(arg);
  }
  
  public BISMessageHandler getMessageHandler()
  {
    return this.messageHandler;
  }
  
  public void stop()
    throws IOException
  {
    this.statusThread.setStop(true);
    this.bisClientSocket.close();
  }
  
  private void init()
    throws IOException
  {
    try
    {
      this.bisClientSocket = new BISClientSocket(BISParams.getBISServer(), BISParams.getBISStatPort(), 'r');
      this.statusThread = new BISReadSocketThread(this.bisClientSocket, "STATUS", this.messageHandler);
      this.statusThread.start();
    }
    catch (IOException ioe)
    {
      logger.error(ioe.getMessage() + " IOException Error in openConnections for Command port, involving BISclientSocket");
      throw ioe;
    }
  }
}
