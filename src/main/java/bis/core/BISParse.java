/*
 * Parses one bracketed server message of the form "[WORD /ARG=VALUE /ARG=VALUE]" and stores its
 * arguments in BISData under WORD. parse checks the frame, strips the brackets and splits on " /"
 * into words. It then splits each word after the first at its first "=". main parses two sample
 * status lines and reads the angles and the distance back as a manual check.
 */
package bis.core;

import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class BISParse
  implements BISConstants
{
  static Logger logger = Logger.getLogger(BISParse.class);
  
  public static void main(String[] args)
  {
    String sMain = "[ANGLESTATUS /ANGLES=-20.000 -285.335 195.335 -46.218 ]";
    String sMain1 = "[DISTANCESTATUS /DISTANCE=5.000]";
    logger.info("[Message /NOTE=Image file saved to \\bis-server.example\\c drive\\DOCUME~1\\jdoe\\LOCALS~1\\Temp\\s_01_0001.sfrm. /LEVEL=info]");
    logger.info("");
    BISParse testB = new BISParse();
    BISData dataa = BISData.getBISData();
    testB.parse(sMain, dataa);
    testB.parse(sMain1, dataa);
    try
    {
      logger.info(dataa.getValue("Kappa"));
      logger.info(dataa.getValue("Omega"));
      logger.info(dataa.getValue("2Theta"));
      logger.info(dataa.getValue(""));
      logger.info(dataa.getValue("DISTANCE"));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    if (logger.isDebugEnabled()) {
      dataa.printAll();
    }
  }
  
  public void parse(String sMain, BISData bisDat)
  {
    // Text without the brackets or without any "/" is dropped silently, and nothing is stored.
    if (!checkMessage(sMain)) {
      return;
    }
    String sStripped = stripEnds(sMain);
    // A leading "/" is only logged; parsing continues, and that first word is still used as the
    // message word.
    checkFirstVerb(sStripped);
    String[] sWords = splitWords(sStripped);
    splitArgVal(sWords, bisDat);
  }
  
  private boolean checkMessage(String sMain)
  {
    if ((sMain.startsWith("[")) && (sMain.endsWith("]")) && (sMain.indexOf("/") > 0)) {
      return true;
    }
    return false;
  }
  
  private void checkFirstVerb(String sStripped)
  {
    if (sStripped.charAt(0) == '/') {
      logger.error("Failed at checkFirstVerb: the first word have a / ");
    }
  }
  
  private String stripEnds(String sMain)
  {
    int ilen = sMain.length();
    // Removes exactly one character from each end, and checkMessage has already ensured these are
    // "[" and "]".
    String stripped = sMain.substring(1, ilen - 1);
    if (logger.isDebugEnabled()) {
      logger.debug("Stripped Line is: \n" + stripped);
    }
    return stripped;
  }
  
  private String[] splitWords(String sMain)
  {
    // A space is needed before each "/". "[A/B=1]" passes checkMessage but stays one word, so an
    // empty map is stored under "A/B=1".
    String[] sWords = sMain.split(" /");
    if (logger.isDebugEnabled())
    {
      logger.debug("Words are: ");
      int iWordlen = sWords.length;
      for (int ii = 0; ii < iWordlen; ii++) {
        logger.debug(sWords[ii]);
      }
    }
    return sWords;
  }
  
  // The first word is the message verb; the remaining words are ARG=VALUE pairs stored under it.
  private void splitArgVal(String[] sWords, BISData bisDat)
  {
    HashMap<String, String> m = new HashMap<String, String>();
    for (int ii = 1; ii < sWords.length; ii++) {
      try
      {
        if (logger.isDebugEnabled()) {
          logger.debug("in splitArgVal: " + sWords[ii]);
        }
        // The limit of 2 keeps any later "=" in the value, so "NOTE=a=b" maps NOTE to "a=b". A
        // word with no "=" gives one element, so reading index 1 throws and that word is skipped.
        String[] sArgVal = sWords[ii].split("=", 2);
        m.put(sArgVal[0], sArgVal[1]);
        if (logger.isDebugEnabled())
        {
          logger.debug("splitArgVal: Arg = " + sArgVal[0]);
          logger.debug(sArgVal[1]);
        }
      }
      catch (ArrayIndexOutOfBoundsException aiobe)
      {
        logger.error("Cannot parse: " + sWords[ii] + ". Ignored");
      }
    }
    // The map is stored even if every argument failed to parse, and it replaces any earlier data
    // for that word.
    bisDat.put(sWords[0], m);
    if (logger.isDebugEnabled())
    {
      if (m.isEmpty()) {
        logger.debug(" m is empty ");
      } else {
        logger.debug(" m is NOT empty ");
      }
      if (bisDat.mMAP.isEmpty()) {
        logger.debug(" mMAP is empty ");
      } else {
        logger.debug(" mMAP is NOT empty ");
      }
    }
  }
}
