/*
 * Names the message words, argument keys and command names exchanged with the server as string
 * constants. BISData and BISParse implement the interface to inherit these names, although the
 * shown code of both writes the literals directly. The first group covers status words and value
 * keys read back from status messages. The second covers command names and their parameters.
 */
package bis.core;

public interface BISConstants
{
  public static final String VALUEOF = "VALUEOF";
  public static final String ANGLESTATUS = "ANGLESTATUS";
  public static final String ANGLES = "ANGLES";
  public static final String OMEGA = "Omega";
  public static final String TWOTHETA = "2Theta";
  public static final String PHI = "";
  public static final String KAPPA = "Kappa";
  public static final String X = "";
  public static final String Y = "";
  public static final String Z = "";
  public static final String XYZSTATUS = "XYZSTATUS";
  public static final String XYZ = "";
  public static final String DISTANCESTATUS = "DISTANCESTATUS";
  public static final String DISTANCE = "DISTANCE";
  public static final String INSTRUMENTQUEUE = "INSTRUMENTQUEUE";
  public static final String GENERATORSTATUS = "GENERATORSTATUS";
  public static final String SAMPLETEMPERATURE = "SAMPLETEMPERATURE";
  public static final String CCDTEMPERATURE = "CCDTEMPERATURE";
  
  /**
   * DRIVE and SCAN are the same names that BISCommands lists as queued commands.
   */
  public static final String DRIVE = "DRIVE";
  public static final String SCAN = "SCAN";
  public static final String MULTIPLESCANS = "MULTIPLESCANS";
  public static final String FILENAME = "FILENAME";
  public static final String ROTAXIS = "ROTAXIS";
  public static final String IMAGEWIDTH = "WIDTH";
  public static final String SCANTIME = "SCANTIME";
  public static final String SCANRANGE = "SCANRANGE";
  public static final String SCANSINRUN = "SCANSINRUN";
  public static final String SHUTTERSTATUS = "SHUTTERSTATUS";
  public static final String ATTENSTATUS = "ATTENSTATUS";
  public static final String SAFETYSHUTTERSTATUS = "SAFETYSHUTTERSTATUS";
  public static final String EXPERIMENTALSHUTTER = "SHUTTER";
  /**
   * ATTEN is also a key in the BISData code map, so getValue(ATTENUATOR) reads the first field of
   * the STATUS value stored under ATTENSTATUS.
   */
  public static final String ATTENUATOR = "ATTEN";
  public static final String SAFETYSHUTTER = "SAFETYSHUTTER";
  /**
   * The value HARDABORT is the one special command in BISCommands, so isSpecialCommand(ABORT)
   * returns true.
   */
  public static final String ABORT = "HARDABORT";
}
