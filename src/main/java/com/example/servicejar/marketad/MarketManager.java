package com.example.servicejar.marketad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.example.servicejar.ServerApi.ScreenAdApi;

import java.io.File;

import net.tsz.afinal.FinalHttp;

public class MarketManager
{
  public static final String LOAD_DATA_CACHE = "load_gridview_cache";
  public static final String LOAD_DATA_KEY = "load_gridview_data";
  public static final String PACKAGE_KEY = "MM_package";
  public static String mustAppLoadStr;
  public static StringDiskTTLCache mustAppStrCache;
  public static long savedTime = 0L;
  public static long checkTime = 0L;

  /**
   * Builds a 1000-byte disk cache. When refresh == 1 the cache is cleared so a new fetch is
   * forced. The request starts only when no unexpired value exists, and its result arrives later
   * through MarketLoadCallback, so mustAppLoadStr is still null when this method returns.
   */
  public static void initData(Context context , int refresh)
  {
    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/SingleSpirit/gvStrcache");
    mustAppStrCache = new StringDiskTTLCache(file, 1000);
    mustAppStrCache.initialize();
    mustAppLoadStr = mustAppStrCache.getString(LOAD_DATA_CACHE);
    if (refresh == 1)
    {
      mustAppStrCache.clear();
      mustAppLoadStr = null;
    }
    if (mustAppLoadStr == null)
      requestStr(context, null);
  }

  public static boolean isInstalled(Context context, String packageName)
  {
    PackageInfo packageInfo = null;
    try
    {
      PackageManager packageManager = context.getPackageManager();
      packageInfo = packageManager.getPackageInfo(packageName, 0);
      if (packageInfo != null)
        return true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Calls initData on every call, which can start a network request as a side effect. A true
   * result only means no data is available yet.
   */
  public static boolean isMustAppDateNull(Context context)
  {
    initData(context,0);
    if (mustAppLoadStr == null)
      return true;
    return false;
  }

  /**
   * True once more than a day (24 * 60 * 60 * 1000 = 86,400,000 ms) has passed since the time
   * stored in counttime.txt. A missing file reads as "0", so the first call returns true.
   * Unparsable contents make Long.parseLong throw NumberFormatException.
   */
  public static boolean isNextDate()
  {
    String urlPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download/SingleSpirit/time";
    File file = new File(urlPath);
    try
    {
      if (!file.exists())
      {
        // "time" is created as a directory, and counttime.txt lives inside it.
        file.mkdirs();
      }
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
    }
    savedTime = Long.parseLong(FileSaveTime.readFile(urlPath + "/counttime.txt"));
    checkTime = System.currentTimeMillis();
    if (checkTime - savedTime > 86400000L)
      return true;
    return false;
  }

  public static boolean isWifi(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI))
      return true;
    return false;
  }

  /**
   * The runnable runs only after a successful response and is never called on failure.
   */
  public static void requestStr(Context context, Runnable runnable)
  {
    FinalHttp finalHttp = new FinalHttp();
    ScreenAdApi.getAjaxParams(context);
    finalHttp.get("http://api.example/client/spiritscreen/mustapp?p=" + context.getPackageName(), new MarketLoadCallback(runnable));
  }
}
