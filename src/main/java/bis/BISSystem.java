/*
 * Holds one shared BISSystem that owns a command module and a status module, both built with the
 * instance and each opening its own socket connection in its constructor. startBISSystem creates
 * the instance on its first call and returns the same one afterward. stopBISSystem stops status,
 * then commands, and clears the instance, so the next start builds fresh modules and connections.
 */
package bis;

import bis.core.BISCommands;
import bis.core.BISStatus;

import java.io.IOException;

public class BISSystem
{
  private static BISSystem bis;
  
  protected BISCommands bisCommands = new BISCommands();
  protected BISStatus bisSatus = new BISStatus();
  
  private BISSystem()
    throws IOException
  {
    
  }
  
  public static BISSystem startBISSystem()
    throws IOException
  {
    // If either module constructor throws, bis stays null and the IOException reaches the caller,
    // so a later call retries from scratch.
    if (bis == null) {
      bis = new BISSystem();
    }
    return bis;
  }
  
  public BISCommands getBisCommands()
    throws IOException
  {
    if (bisCommands != null) {
      return bisCommands;
    }
    throw new IOException("BISCommand module not initialized");
  }
  
  public BISStatus getBisSatus()
    throws IOException
  {
    if (bisSatus != null) {
      return bisSatus;
    }
    throw new IOException("BISStatus module not initialized");
  }
  
  public void stopBISSystem()
  {
    if (bis != null)
    {
      try
      {
        bisSatus.stop();
      }
      catch (IOException e1)
      {
        e1.printStackTrace();
      }
      try
      {
        bisCommands.stop();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      // Each stop failure is only printed, so the instance is cleared even when closing a
      // connection failed.
      bis = null;
    }
  }
}
