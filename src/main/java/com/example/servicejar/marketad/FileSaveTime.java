/*
 * Reads and writes a whole small text file as a string, reporting missing files and I/O errors
 * through return values instead of exceptions.
 */
package com.example.servicejar.marketad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSaveTime
{
  /**
   * Returns "0" for a missing file, so MarketManager.isNextDate parses it as time 0. Otherwise it
   * returns the full contents decoded with the platform default charset, or null if opening or
   * reading fails.
   */
  public static String readFile(String filePath)
  {
    String res = null;
    try
    {
      File file = new File(filePath);
      if (!file.exists())
      {
    	  res = "0";
      }
      else
      {
	      FileInputStream fin = new FileInputStream(file);
	      ByteArrayOutputStream ba = new ByteArrayOutputStream();
	      byte buffer[] = new byte[1024]; 
	      int len;  
	      while ((len = fin.read(buffer)) != -1)  
	      {  
	          ba.write(buffer, 0, len);  
	      } 
	      res = ba.toString();
	      ba.close();
	      fin.close();
      }  
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Creates any missing parent directories and the file, then replaces its contents with content's
   * bytes in the default charset. Failures are printed and swallowed.
   */
  public static void saveFile(String content, String filePath)
  {
    try
    {
      File file = new File(filePath);
      if (!file.exists())
      {
        File dir = file.getAbsoluteFile().getParentFile();
        dir.mkdirs();
        file.createNewFile();
      }
      FileOutputStream outStream = new FileOutputStream(file);
      outStream.write(content.getBytes());
      outStream.close();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
