/*
 * Stores the latest parsed server messages in a singleton map from message word to its ARG=VALUE
 * pairs; BISParse fills it through put, and callers read it back through getValue. A fixed code
 * map turns short names such as Omega or DISTANCE into a message word, an argument key and an
 * optional position in a space-separated value. This lets one number be picked out of a
 * multi-value field. Names missing from the code map fall back to a whole message word, returned
 * as its pairs joined by spaces. The print methods dump stored words to the log or to a writer.
 */
package bis.core;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class BISData
  implements BISConstants
{
  static Logger fileLogger = Logger.getLogger("BISDataLogger");
  static Logger logger = Logger.getLogger(BISData.class);
  
  private static BISData bisData = new BISData();
  /**
   * Each put replaces the whole map for its word, so a newer message drops any arguments the older
   * one had but the newer one lacks.
   */
  protected HashMap<String, Map<String, String>> mMAP = new HashMap<String, Map<String, String>>();
  protected Map<String, String[]> codeMap = new HashMap<String, String[]>();
  
  private BISData()
  {
    populateCodeMap();
  }
  
  public static BISData getBISData()
  {
    return bisData;
  }
  
  public void put(String word, HashMap<String, String> map)
  {
    this.mMAP.put(word, map);
  }
  
  public String getValue(String arg)
    throws IOException
  {
    String[] code = this.codeMap.get(arg);
    String value = "";
    
    if (code == null)
    {
      Map<String, String> mTemp = this.mMAP.get(arg);
      if (mTemp == null) {
        throw new IOException("the given argument " + arg + " is not defined !!!!");
      }
      // Pairs follow HashMap iteration order, so the order inside the joined string is not fixed.
      Set<Map.Entry<String, String>> sme = mTemp.entrySet();
      for (Map.Entry<String, String> me : sme) {
        value = value + me.getKey() + "=" + me.getValue() + " ";
      }
      value = value.trim();
    }
    else
    {
      String globalValue = getKeyVal(code[0], code[1]);
      // A word or argument key that was never stored yields null from getKeyVal, which becomes an
      // IOException here.
      if (globalValue == null) {
        throw new IOException("one of the given argument " + code[0] + "" + code[1] + " is not defined !!!!");
      }
      if (code.length == 3)
      {
        // Example: after parsing "[ANGLESTATUS /ANGLES=-20.000 -285.335 195.335 -46.218 ]", the
        // value splits into four tokens (the trailing empty token is dropped), so Omega at index 1
        // gives "-285.335".
        String[] values = globalValue.split(" ");
        // An index past the last token throws ArrayIndexOutOfBoundsException rather than
        // IOException.
        int value_index = Integer.parseInt(code[2]);
        value = values[value_index];
      }
      else
      {
        // Two-element entries such as ANGLES return the whole raw value, for example all four
        // angles in one string.
        value = getKeyVal(code[0], code[1]);
      }
    }
    return value;
  }
  
  /**
   * Returns null and logs an error when the word was never stored; when the word exists but lacks
   * the key, it returns null with no error logged.
   */
  public String getKeyVal(String sWord, String sArg)
  {
    String sOut = null;
    Map<String, String> mTemp = new HashMap<String, String>();
    if (this.mMAP.containsKey(sWord))
    {
      if (logger.isDebugEnabled()) {
        logger.debug("\nBISdata::printKeyVal - Word is: " + sWord);
      }
      mTemp = this.mMAP.get(sWord);
      sOut = mTemp.get(sArg);
    }
    else
    {
      logger.error("BISData::getKeyVal - Invalid or Unpopulated Word - " + sWord);
    }
    if (logger.isDebugEnabled())
    {
      logger.debug("printKV: " + sWord);
      logger.debug(this.mMAP.size() + " size of mMAP");
      logger.debug(mTemp.size() + " size of mTemp");
      if (mTemp.isEmpty()) {
        logger.debug(" mTEMP is empty ");
      } else {
        logger.debug(" mTEMP is NOT empty ");
      }
    }
    return sOut;
  }
  
  public void printKeyVal(String sKey)
  {
    Map<String, String> mTemp = new HashMap<String, String>();
    if (this.mMAP.containsKey(sKey))
    {
      if (logger.isDebugEnabled()) {
        logger.debug("\nBISdata::printKeyVal - Word is: " + sKey);
      }
      mTemp = this.mMAP.get(sKey);
      Set<Map.Entry<String, String>> sme = mTemp.entrySet();
      for (Map.Entry<String, String> me : sme)
      {
        logger.info(me.getKey() + ": ");
        String meV = me.getValue();
        logger.info(meV);
      }
    }
    else
    {
      logger.error("BISData::printKeyVal - Invalid or Unpopulated Word - " + sKey);
    }
    if (logger.isDebugEnabled())
    {
      logger.debug("printKV: " + sKey);
      logger.debug(this.mMAP.size() + " size of mMAP");
      logger.debug(mTemp.size() + " size of mTemp");
      if (mTemp.isEmpty()) {
        logger.debug(" mTEMP is empty ");
      } else {
        logger.debug(" mTEMP is NOT empty ");
      }
    }
  }
  
  /**
   * A missing word is logged and nothing is written, because the empty map has no entries. Each
   * write is flushed at once, so a write failure is logged and ends the dump at that entry.
   */
  public void printKeyValToFile(String sKey, FileWriter fr)
  {
    Map<String, String> mTemp = new HashMap<String, String>();
    try
    {
      if (this.mMAP.containsKey(sKey)) {
        mTemp = this.mMAP.get(sKey);
      } else {
        logger.error("BISData::printKeyVal - Invalid or Unpopulated Word - " + sKey);
      }
      Set<Map.Entry<String, String>> sme = mTemp.entrySet();
      for (Map.Entry<String, String> me : sme)
      {
        fr.write("\n" + me.getKey() + ": ");
        fr.flush();
        String meV = me.getValue();
        fr.write(meV);
        fr.flush();
      }
    }
    catch (IOException ioe)
    {
      logger.error("BISData: possibly failed to write to File Writer");
      ioe.printStackTrace();
    }
  }
  
  /**
   * Goes through printKeyVal, so the values appear only where the logger shows info level.
   */
  public void printAll()
  {
    Set<String> sWords = this.mMAP.keySet();
    for (String sWord : sWords) {
      printKeyVal(sWord);
    }
  }
  
  // Each entry: status word, argument key, and optionally the index into the space-separated value.
  private void populateCodeMap()
  {
    this.codeMap.put("2Theta", new String[] { "ANGLESTATUS", "ANGLES", "0" });
    this.codeMap.put("Omega", new String[] { "ANGLESTATUS", "ANGLES", "1" });
    this.codeMap.put("", new String[] { "ANGLESTATUS", "ANGLES", "2" });
    this.codeMap.put("Kappa", new String[] { "ANGLESTATUS", "ANGLES", "3" });
    
    // Example: "[DISTANCESTATUS /DISTANCE=5.000]" stores "5.000", and index 0 returns "5.000".
    this.codeMap.put("DISTANCE", new String[] { "DISTANCESTATUS", "DISTANCE", "0" });
    
    this.codeMap.put("ANGLES", new String[] { "ANGLESTATUS", "ANGLES" });
    
    this.codeMap.put("ATTEN", new String[] { "ATTENSTATUS", "STATUS", "0" });
    
    this.codeMap.put("", new String[] { "XYZSTATUS", "", "0" });
    this.codeMap.put("", new String[] { "XYZSTATUS", "", "1" });
    this.codeMap.put("", new String[] { "XYZSTATUS", "", "2" });
  }
}
