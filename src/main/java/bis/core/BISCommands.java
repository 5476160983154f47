/*
 * Sends bracketed text commands to the server over a command-port socket. It also runs a
 * background thread that reads acknowledgements from that same socket into an acknowledgement
 * handler. The constructor opens the connection before filling the lookup lists, so construction
 * fails with IOException if the server cannot be reached. stop ends the reader thread and closes
 * the socket.
 */
package bis.core;

import bis.core.handler.BISAckMessageHandler;
import bis.core.handler.BISMessageHandler;
import bis.core.util.BISClientSocket;
import bis.core.util.BISReadSocketThread;

import java.io.IOException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BISCommands
{
  static Logger logger = Logger.getLogger(BISCommands.class);
  
  protected static final String startCommand = "[";
  protected static final String endCommand = "]\n";
  protected static final String separator = "/";
  protected BISClientSocket bisClientSocket;
  protected BISReadSocketThread ackThread;
  protected BISMessageHandler messageHandler;
  private Vector<String> specialCommands = new Vector<String>();
  private Vector<String> queuedCommands = new Vector<String>();
  
  public BISCommands()
    throws IOException
  {
    // The handler is created before init because the reader thread receives it when the thread is
    // constructed.
    this.messageHandler = new BISAckMessageHandler();
    init();
    populateMaps();
  }
  
  public void sendCommand(String command)
  {
    sendCommand(command, new String[0]);
  }
  
  /**
   * With no arguments, a name that already starts with "[" is sent as is; otherwise the name is
   * wrapped. For example, sendCommand("DRIVE", new String[]{"A","B"}) builds "[DRIVE", then
   * "[DRIVE /A /B", and sends "[DRIVE /A /B ]\n".
   */
  public void sendCommand(String commandName, String[] args)
  {
    String command;
    if (args.length == 0) {
      command = check(commandName);
    } else {
      command = buildBISCommand(commandName, args);
    }
    if (logger.isDebugEnabled()) {
      logger.debug(command);
    }
    this.bisClientSocket.send(command);
  }
  
  public BISMessageHandler getMessageHandler()
  {
    return this.messageHandler;
  }
  
  /**
   * Matching ignores case because the stored names are upper case and the argument is upper-cased;
   * a null command throws NullPointerException.
   */
  public boolean isQueuedCommand(String command)
  {
    return this.queuedCommands.contains(command.toUpperCase());
  }
  
  public boolean isSpecialCommand(String command)
  {
    return this.specialCommands.contains(command.toUpperCase());
  }
  
  public void stop()
    throws IOException
  {
    this.ackThread.setStop(true);
    this.bisClientSocket.close();
  }
  
  private void init()
    throws IOException
  {
    try
    {
      this.bisClientSocket = new BISClientSocket(BISParams.getBISServer(), BISParams.getBISCommPort(), 'b');
      // The reader starts only after the socket has opened; an IOException from either step is
      // logged and rethrown, so the constructor fails.
      this.ackThread = new BISReadSocketThread(this.bisClientSocket, "", this.messageHandler, true);
      this.ackThread.start();
    }
    catch (IOException ioe)
    {
      logger.error(ioe.getMessage() + " IOException Error in openConnections for Command port, involving BISclientSocket");
      throw ioe;
    }
  }
  
  private void populateMaps()
  {
    this.queuedCommands.add("DRIVE");
    this.queuedCommands.add("SCAN");
    
    this.specialCommands.add("HARDABORT");
  }
  
  // Wraps a bare command name in brackets; already bracketed commands pass through unchanged.
  private String check(String command)
  {
    // A pre-built string passes through untouched, so one that lacks the "]\n" ending is sent
    // without it.
    if (!command.startsWith("["))
    {
      return buildBISCommand(command, new String[0]);
    }
    return command;
  }
  
  private String buildBISCommand(String commandName, String[] args)
  {
    String command = startCommand + commandName;
    for (int i = 0; i < args.length; i++) {
      command = command + " " + separator + args[i];
    }
    // The space before the closing bracket is added even when there are no arguments, so "SCAN"
    // becomes "[SCAN ]\n".
    command = command + " " + endCommand;
    return command;
  }
}
