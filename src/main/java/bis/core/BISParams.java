/*
 * Reads the server host and the command and status ports once, when the class loads, from the
 * system properties bis.server, bis.commandport and bis.statusport. Any property left unset keeps
 * its default. The values are fixed afterward. A port property that is not an integer makes
 * parseInt throw during class initialization, which surfaces as ExceptionInInitializerError.
 */
package bis.core;

public class BISParams
{
  public static final int DEFAULT_BisCommPort = 49153;
  public static final int DEFAULT_BisStatPort = 49155;
  public static final String DEFAULT_BisServer = "bis-server.example";
  protected int iBIScommPort = DEFAULT_BisCommPort;
  protected int iBISstatPort = DEFAULT_BisStatPort;
  protected String sBISserver = DEFAULT_BisServer;
  
  private static BISParams bisParameters = new BISParams();
  
  private BISParams()
  {
    String server = System.getProperty("bis.server");
    if (server != null) {
      this.sBISserver = server;
    }
    String sCommPort = System.getProperty("bis.commandport");
    if (sCommPort != null) {
      this.iBIScommPort = Integer.parseInt(sCommPort);
    }
    String sStatPort = System.getProperty("bis.statusport");
    if (sStatPort != null) {
      this.iBISstatPort = Integer.parseInt(sStatPort);
    }
  }
  
  public static int getBISCommPort()
  {
    return bisParameters.iBIScommPort;
  }
  
  public static int getBISStatPort()
  {
    return bisParameters.iBISstatPort;
  }
  
  public static String getBISServer()
  {
    return bisParameters.sBISserver;
  }
}
