package com.tencent.qqmusiccommon.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import app.res.StringRes;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.core.CharStack;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

import device.hardware.info.util.SupportedTypes;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

@SuppressLint("InlinedApi")
public class Util4Common
{
  private static final String TAG = "Util4Common";
  /**
   * Bit flags for the units argument of formatNumber: 4 enables the ten-thousand unit and 16 the
   * hundred-million unit, and they combine as 20.
   */
  public static final int FORMAT_UNITS_WAN = 4;
  public static final int FORMAT_UNITS_YI = 16;
  /**
   * Same value as the 65536-byte read buffer that encryptFile and decryptFile allocate as a
   * literal.
   */
  public static final int BUFFERLEN = 65536;
  /**
   * Same value as the literal limit in encryptFile and decryptFile: 5 × 1024 × 1024 = 5242880
   * bytes at the head of a file get XORed.
   */
  public static final int MAX_ENCRYPT_LEN = 5242880;
  /**
   * Created on first use by randomBetween while holding the class lock, then reused.
   */
  private static Random random;
  /**
   * Cached answer of isSupportMIUILockScreen: 0 means not yet decided, 1 means supported and -1
   * means unsupported.
   */
  private static int sIsSupportMIUILockScreen;
  /**
   * Grouped integer format used by getListenNumString, so 9876 prints as 9,876.
   */
  private static DecimalFormat mDataFormat = new DecimalFormat("#,###");
  /**
   * One-decimal format used by getListenNumString for the ten-thousand range, so 1.2345 prints as
   * 1.2.
   */
  private static DecimalFormat mDataFormat2 = new DecimalFormat("#.0");
  private static char META_LEFT = '<';
  private static char META_RIGHT = '>';
  /**
   * Tag name that marks a highlighted span in parseHighLight and parseHighLight2; its closing form
   * is prefixed with / or ? respectively.
   */
  private static String LABEL = "";
  /**
   * Compared with String.hashCode of the current process name by inMainProcess, inPlayerProcess
   * and inLiteProcess.
   */
  private static final int QQ_MAIN_PROCESS_HASHCODE = 1062863133;
  private static final int QQ_PLAYER_PROCESS_HASHCODE = 1562376695;
  private static final int QQ_LITE_PROCESS_HASHCODE = 849292523;
  /**
   * Filled by getCurProcessNameHashCode on the first successful lookup. Until then the hash stays
   * 0 and the name stays null, and later calls retry the lookup.
   */
  private static boolean mHasGetProcessNameHashCode = false;
  private static int mProcessNameHashCode = 0;
  private static String mProgressName = null;
  /**
   * Hotspot states as returned by getWifiApState; openWiFiAP and closeWiFiAP compare against the
   * same numbers written as literals.
   */
  public static final int WIFI_AP_STATE_DISABLING = 10;
  public static final int WIFI_AP_STATE_DISABLED = 11;
  public static final int WIFI_AP_STATE_ENABLING = 12;
  public static final int WIFI_AP_STATE_ENABLED = 13;
  public static final int WIFI_AP_STATE_FAILED = 14;
  public static final String SYSTEM_SETTINGS_WIRELESSSETTINGS = "com.android.settings.WirelessSettings";
  public static final String SYSTEM_SETTINGS_TETHERSETTINGS = "com.android.settings.TetherSettings";

  /**
   * Each byte is masked to 0–255 so negative bytes are not sign-extended, and single-digit results
   * get a leading 0, so {10, -1} gives 0aff. Null or empty input gives an empty string.
   */
  public static String bytesToHexString(byte[] bytes)
  {
    StringBuilder builder = new StringBuilder("");
    if ((bytes == null) || (bytes.length <= 0))
      return "";
    for (int i = 0; i < bytes.length; i++)
    {
      String hex = Integer.toHexString(bytes[i] & 0xFF);
      if (hex.length() < 2)
        builder.append(0);
      builder.append(hex);
    }
    return builder.toString();
  }

  /**
   * Maps one uppercase hex digit to its value by its position in the digit string, so 'B' gives
   * 11. Lowercase or non-hex characters give -1, which is why hexStringToBytes uppercases first.
   */
  private static byte charToByte(char c)
  {
    return (byte)"0123456789ABCDEF".indexOf(c);
  }

  /**
   * Returns true only when the package manager knows the named package; null, empty or unknown
   * names give false.
   */
  public static boolean checkApkExist(Context context, String packageName)
  {
    if ((packageName != null) && (!"".equals(packageName)))
    {
      try
      {
        context.getPackageManager().getApplicationInfo(packageName, 1);
        return true;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        return false;
      }
    }
    return false;
  }

  /**
   * True when no argument is null; with no arguments the loop never runs and the result is true.
   */
  public static boolean checkNonNull(Object... objects)
  {
    for (Object object : objects)
    {
      if (object == null)
        return false;
    }
    return true;
  }

  /**
   * Calls AppOpsManager.checkOp(op, uid, package) reflectively and treats a result of 0 as
   * allowed. invokeMethod yields -1 when the call fails, which is unequal to 0, and any exception,
   * including one from getPackageName, also gives false. Below API 19 the result is false.
   */
  @TargetApi(19)
  public static boolean checkOp(Context context, int op)
  {
    if (Build.VERSION.SDK_INT >= 19)
    {
      AppOpsManager manager = (AppOpsManager)context.getSystemService("appops");
      MLog.d(TAG, "manager : " + manager);
      try
      {
        Object result = invokeMethod(manager, "checkOp", op, Binder.getCallingUid(), getPackageName(context));
        MLog.d(TAG, "object : " + result);
        return ((Integer)result).intValue() == 0;
      }
      catch (Exception e)
      {
        MLog.e(TAG, "" + e.toString());
        return false;
      }
    }
    MLog.e(TAG, "CheckMIUI Below API 19 cannot invoke!");
    return false;
  }

  /**
   * Turns the hotspot off through the hidden setWifiApEnabled method, passing the current hotspot
   * configuration. If getWifiApState already reports 11 (disabled) or 10 (disabling), nothing is
   * called and true is returned. A -1 from a failed state query falls through to the call. A
   * missing configuration or any reflection failure gives false.
   */
  public static final boolean closeWiFiAP()
  {
    try
    {
      int state = getWifiApState();
      if ((state == 11) || (state == 10))
        return true;
      WifiManager wifiManager = (WifiManager)Global.getContext().getApplicationContext().getSystemService("wifi");
      WifiConfiguration configuration = getWifiApConfiguration();
      if (configuration == null)
        return false;
      return ((Boolean)wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifiManager, configuration, Boolean.FALSE)).booleanValue();
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
      return false;
    }
  }

  /**
   * Checks the lowercased ABI string from getCpuInfo. When both exclusion tests pass (one of them
   * is for mips), the result is whether armeabi-v7a appears. Otherwise, or when no ABI is known or
   * an exception occurs, the result is false.
   */
  public static boolean cpuVersionAvailable()
  {
    try
    {
      String cpuInfo = getCpuInfo();
      if (cpuInfo == null)
        return false;
      if ((!cpuInfo.contains("")) && (!cpuInfo.contains("mips")))
        return cpuInfo.contains("armeabi-v7a");
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * Inflates zlib data in 1 KB steps until the Inflater reports the end of the stream. A step that
   * yields nothing while the Inflater needs more input or a dictionary means the data is cut
   * short, so it is raised as a DataFormatException. That and any other failure leave the result
   * null. end() after the try releases the Inflater's native memory.
   */
  public static byte[] decompress(byte[] data)
  {
    Inflater inflater = new Inflater();
    inflater.reset();
    inflater.setInput(data);
    // The compressed length is only a starting capacity; the stream grows as output arrives.
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
    byte[] result = null;
    try
    {
      byte[] buffer = new byte[1024];
      while (!inflater.finished())
      {
        int count = inflater.inflate(buffer);
        if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
          throw new DataFormatException("incomplete compressed data");
        outputStream.write(buffer, 0, count);
      }
      result = outputStream.toByteArray();
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
    }
    finally
    {
      try
      {
        outputStream.close();
      }
      catch (IOException e)
      {
        MLog.e(TAG, e);
      }
    }
    inflater.end();
    return result;
  }

  /**
   * Drops a 5-byte header and inflates the rest with decompress, so data must hold at least 5
   * bytes. An IOException or corrupt compressed data yields null.
   */
  public static byte[] decryptData(byte[] data)
  {
    int length = data.length - 5;
    byte[] body = new byte[length];
    byte[] result;
    try
    {
      DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(data));
      inputStream.skip(5L);
      // A ByteArrayInputStream read fills body completely, because all remaining bytes are already
      // in memory.
      inputStream.read(body);
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      outputStream.write(body, 0, length);
      result = decompress(outputStream.toByteArray());
    }
    catch (IOException e)
    {
      MLog.e(TAG, e);
      result = null;
    }
    return result;
  }

  /**
   * XORs the file at srcPath into destPath with the repeating key and returns true when done. XOR
   * undoes itself, so the same key over encryptFile's output restores the original. keyIndex and
   * round carry over between reads, so the pattern continues across chunk boundaries: with a
   * 4-byte key, bytes 0–3 are XORed, 4–7 copied and 8–11 XORed again. The source is kept. Null or
   * empty paths, a missing source, a non-file or an empty key give false.
   */
  public static boolean decryptFile(String srcPath, String destPath, byte[] key)
    throws IOException
  {
    if ((srcPath == null) || (destPath == null))
      return false;
    if (TextUtils.isEmpty(srcPath))
      return false;
    QFile srcFile = new QFile(srcPath);
    if ((!srcFile.exists()) || (!srcFile.isFile()))
      return false;
    MLog.d("decryptfile", "decryptFile old path:" + srcPath + "\r\n" + "new path:" + destPath);
    int keyLength = key.length;
    if (keyLength == 0)
      return false;
    FileInputStream inputStream = new FileInputStream(srcFile.getFile());
    QFile destFile = new QFile(destPath);
    // The destination is created if missing; FileOutputStream then truncates any existing content.
    if (!destFile.exists())
      destFile.createNewFile();
    FileOutputStream outputStream = new FileOutputStream(destFile.getFile());
    byte[] buffer = new byte[65536];
    long startTime = System.currentTimeMillis();
    int processed = 0;
    int keyIndex = 0;
    int round = 0;
    while (true)
    {
      int read = inputStream.read(buffer);
      if (read == -1)
        break;
      System.currentTimeMillis();
      // only the head of the file is XORed, with every other pass over the key
      if (processed < 5242880)
      {
        for (int i = 0; i < read; i++)
        {
          if (round == 0)
            buffer[i] = (byte)(buffer[i] ^ key[keyIndex]);
          keyIndex++;
          if (keyIndex == keyLength)
          {
            round++;
            round %= 2;
            keyIndex = 0;
          }
        }
        outputStream.write(buffer, 0, read);
        // processed grows by whole chunks and is tested before each chunk, so a chunk that starts
        // below 5242880 is XORed entirely even if it runs past that point.
        processed += read;
      }
      else
      {
        // Past the limit, bytes are copied unchanged.
        outputStream.write(buffer, 0, read);
      }
    }
    MLog.d("decryptfile", "decryptFile BYTE over:" + (System.currentTimeMillis() - startTime));
    inputStream.close();
    outputStream.close();
    return true;
  }

  /**
   * Scales by display density and adds 0.5 before truncating, which rounds to nearest: 10 dp at
   * density 2.75 is 27.5 + 0.5, giving 28 px.
   */
  public static int dipToPixel(Context context, float dip)
  {
    return (int)(dip * context.getResources().getDisplayMetrics().density + 0.5);
  }

  /**
   * Null gives an empty string; double quotes become &quot; after the three earlier replaceString
   * passes.
   */
  public static String encodeXMLString(String text)
  {
    if (text == null)
      return "";
    String result = replaceString(text, "&", "");
    result = replaceString(result, "<", "");
    result = replaceString(result, ">", "");
    result = replaceString(result, "\"", "&quot;");
    return result;
  }

  /**
   * Same repeating-key XOR as decryptFile, so the two are interchangeable for a given key. It also
   * requires a non-empty destPath, checks only that the source exists, and deletes the source once
   * the output is closed. It returns false only for the checks at the start; I/O failures
   * propagate as IOException.
   */
  public static boolean encryptFile(String srcPath, String destPath, byte[] key)
    throws IOException
  {
    if ((srcPath == null) || (destPath == null) || (TextUtils.isEmpty(srcPath)) || (TextUtils.isEmpty(destPath)))
      return false;
    QFile srcFile = new QFile(srcPath);
    if (!srcFile.exists())
      return false;
    MLog.d("encryptdecrypt", "decryptFile old path:" + srcPath + "\r\n" + "new path:" + destPath);
    int keyLength = key.length;
    if (keyLength == 0)
      return false;
    FileInputStream inputStream = new FileInputStream(srcFile.getFile());
    QFile destFile = new QFile(destPath);
    if (!destFile.exists())
      destFile.createNewFile();
    FileOutputStream outputStream = new FileOutputStream(destFile.getFile());
    byte[] buffer = new byte[65536];
    MLog.d("encryptdecrypt", "start encryptdecrypt");
    long startTime = System.currentTimeMillis();
    int processed = 0;
    int keyIndex = 0;
    int round = 0;
    while (true)
    {
      int read = inputStream.read(buffer);
      if (read == -1)
        break;
      if (processed < 5242880)
      {
        for (int i = 0; i < read; i++)
        {
          if (round == 0)
            buffer[i] = (byte)(buffer[i] ^ key[keyIndex]);
          keyIndex++;
          if (keyIndex == keyLength)
          {
            round++;
            round %= 2;
            keyIndex = 0;
          }
        }
        outputStream.write(buffer, 0, read);
        processed += read;
      }
      else
      {
        outputStream.write(buffer, 0, read);
      }
    }
    MLog.d("encryptdecrypt", "encryptdecrypt BYTE over:" + (System.currentTimeMillis() - startTime));
    inputStream.close();
    outputStream.close();
    if (srcFile.exists())
      srcFile.delete();
    return true;
  }

  /**
   * True when target is view itself or a View whose parent chain reaches view; a non-View target
   * counts only if it is view itself.
   */
  public static boolean findView(View view, Object target)
  {
    if ((view == null) || (target == null))
      return false;
    if (target == view)
      return true;
    if (target instanceof View)
    {
      for (ViewParent parent = ((View)target).getParent(); parent != null; parent = parent.getParent())
        if (parent == view)
          return true;
    }
    return false;
  }

  /**
   * The hundred-million unit is tested before the ten-thousand one. With units 20 and pattern #.#,
   * 123456789 gives 1.2 plus the hundred-million string; with units 4 it gives 12345.7 plus the
   * ten-thousand string. Values below every enabled threshold come back as the plain number. An
   * invalid pattern throws IllegalArgumentException from DecimalFormat.
   */
  public static String formatNumber(String pattern, long number, int units)
    throws IllegalArgumentException
  {
    String result = String.valueOf(number);
    DecimalFormat format = new DecimalFormat(pattern);
    if (((units & 0x10) == 16) && (number >= 100000000L))
      result = format.format(number / 1E08) + Resource.getString(StringRes.music_list_hundred_million);
    else if (((units & 0x4) == 4) && (number >= 10000L))
      result = format.format(number / 10000.0) + Resource.getString(StringRes.music_list_ten_thousand);
    return result;
  }

  /**
   * Removes every occurrence of separator and trims the whitespace after each one, keeping the
   * text before the first occurrence as is. Only one character is skipped per match, so separator
   * must be a single character. With a space, "a b  c" becomes "abc". Null gives null.
   */
  public static String generalizedString(String text, String separator)
  {
    if (text == null)
      return null;
    if (text.indexOf(separator) != -1)
    {
      StringBuffer buffer = new StringBuffer(text.substring(0, text.indexOf(separator)));
      String rest = text.substring(text.indexOf(separator) + 1).trim();
      while (rest.indexOf(separator) != -1)
      {
        buffer.append(rest.substring(0, rest.indexOf(separator)));
        rest = rest.substring(rest.indexOf(separator) + 1).trim();
      }
      text = buffer.append(rest).toString();
    }
    return text;
  }

  /**
   * Trims the ends, then drops every internal space through generalizedString, so "  a b c "
   * becomes "abc".
   */
  public static String generalizedTrim(String text)
  {
    if (text == null)
      return null;
    return generalizedString(text.trim(), " ");
  }

  /**
   * Returns the first non-blank character uppercased when it matches the pattern, else #; null or
   * blank input also gives #.
   */
  public static String getAlpha(String text)
  {
    if (text == null)
      return "#";
    if (text.trim().length() == 0)
      return "#";
    char c = text.trim().substring(0, 1).charAt(0);
    if (Pattern.compile("").matcher("" + c).matches())
      return ("" + c).toUpperCase();
    return "#";
  }

  /**
   * Like getAlpha, but the test is an explicit ASCII letter range: "  bob" gives B, while "3x" or
   * a non-Latin first letter gives #.
   */
  public static String getAlpha2(String text)
  {
    if (text == null)
      return "#";
    if (text.trim().length() == 0)
      return "#";
    char c = text.trim().substring(0, 1).charAt(0);
    if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')))
      return ("" + c).toUpperCase();
    return "#";
  }

  public static String getCpuInfo()
  {
    String cpuInfo = getCpuInfoInternal();
    if (cpuInfo != null)
      cpuInfo = cpuInfo.toLowerCase();
    return cpuInfo;
  }

  /**
   * Concatenates the primary and secondary ABI without a separator, so arm64-v8a and armeabi-v7a
   * give arm64-v8aarmeabi-v7a. Only when CPU_ABI is null does it read SUPPORTED_ABIS reflectively.
   * There, a second entry replaces CPU_ABI2 only if it exists. A null secondary ABI leaves just
   * the primary.
   */
  private static String getCpuInfoInternal()
  {
    String abi = Build.CPU_ABI;
    String abi2;
    try
    {
      abi2 = Build.CPU_ABI2;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      abi2 = null;
    }
    if (abi == null)
    {
      try
      {
        String[] supportedAbis = (String[])Build.class.getDeclaredField("SUPPORTED_ABIS").get(null);
        if ((supportedAbis != null) && (supportedAbis.length > 0))
        {
          abi = supportedAbis[0];
          if (supportedAbis.length > 1)
            abi2 = supportedAbis[1];
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    if (abi2 == null)
      return abi;
    return abi + abi2;
  }

  /**
   * Finds the running-process entry whose pid matches this process, then caches its name and
   * String.hashCode. The flag is set only after a named match. So a null context, an unavailable
   * process list or no match returns the current value (0 before any success), and the next call
   * tries again. After a success, context is ignored.
   */
  public static int getCurProcessNameHashCode(Context context)
  {
    if (mHasGetProcessNameHashCode)
      return mProcessNameHashCode;
    if (context == null)
      return mProcessNameHashCode;
    int pid = android.os.Process.myPid();
    ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
    List<ActivityManager.RunningAppProcessInfo> processList = null;
    try
    {
      processList = activityManager.getRunningAppProcesses();
    }
    catch (NullPointerException e)
    {
      MLog.e(TAG, "NullPointerException at am.getRunningAppProcesses();");
    }
    if (processList == null)
    {
      MLog.e(TAG, "processList == null");
      return mProcessNameHashCode;
    }
    for (ActivityManager.RunningAppProcessInfo processInfo : processList)
    {
      if ((processInfo == null) || (processInfo.pid != pid))
        continue;
      String processName = processInfo.processName;
      if (processName != null)
      {
        mHasGetProcessNameHashCode = true;
        mProgressName = processName;
        mProcessNameHashCode = processName.hashCode();
        break;
      }
    }
    MLog.e(TAG, "QQ_MAIN_PROCESS_HASHCODE = " + QQ_MAIN_PROCESS_HASHCODE + ",QQ_PLAYER_PROCESS_HASHCODE = " + QQ_PLAYER_PROCESS_HASHCODE + ",QQ_LITE_PROCESS_HASHCODE = " + QQ_LITE_PROCESS_HASHCODE);
    MLog.e(TAG, "found mProcessNameHashCode = " + mProcessNameHashCode);
    return mProcessNameHashCode;
  }

  public static String getCurrDate()
  {
    Date date = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("");
    return dateFormat.format(date);
  }

  /**
   * Builds year-month-day hour:minute from YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE.
   * MONTH counts from 0, hence the + 1. Nothing is zero-padded, so month three and minute five
   * appear as 3 and 5.
   */
  public static String getCurrentData()
  {
    StringBuffer buffer = new StringBuffer();
    Calendar calendar = Calendar.getInstance();
    if (calendar != null)
    {
      buffer.append(calendar.get(1));
      buffer.append("-");
      buffer.append(calendar.get(2) + 1);
      buffer.append("-");
      buffer.append(calendar.get(5));
      buffer.append(" ");
      buffer.append(calendar.get(11));
      buffer.append(":");
      buffer.append(calendar.get(12));
    }
    if (buffer.length() > 0)
      return buffer.toString();
    return "";
  }

  /**
   * Local time in the default zone; getDateString produces the same text.
   */
  public static String getDate(long time)
  {
    Date date = new Date(time);
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    return dateFormat.format(date);
  }

  public static String getDateString(long time)
  {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
  }

  /**
   * Whole days since the epoch, at 86,400,000 ms per day, truncated, so the count rolls over at
   * UTC midnight rather than local midnight.
   */
  public static long getDay()
  {
    return System.currentTimeMillis() / 1000L / 3600L / 24L;
  }

  /**
   * Reads the layout setEncrypt writes; strings containing http come back untouched. Otherwise
   * each group of three decimal digits is parsed, XORed with key characters 0 and 1 in turn, and
   * made into one character. Trailing digits that do not fill a group are dropped. Any failure
   * returns the input unchanged, because text is reassigned only after both loops.
   */
  public static String getEncrypt(String text)
  {
    String result = "";
    if (text == null)
      return "";
    try
    {
      if (text.indexOf("http") < 0)
      {
        char[] chars = new char[text.length() / 3];
        int keyIndex = 0;
        for (int i = 0; i < text.length() / 3; i++)
        {
          if (keyIndex == 2)
            keyIndex = 0;
          int start = i * 3;
          chars[i] = (char)((char)Integer.parseInt(text.substring(start, start + 3)) ^ "".charAt(keyIndex));
          keyIndex++;
        }
        for (int i = 0; i < text.length() / 3; i++)
          result = result + chars[i];
        text = result;
      }
    }
    catch (Exception e)
    {
      MLog.e("error", e);
    }
    return text;
  }

  /**
   * Keeps a prefix and replaces each later digit d at index i with a shifted value mod 10. With
   * more than 8 digits, the prefix is all but the last 8 and the shift is 8 - i + start, so
   * 123456789 gives prefix 1 and 100000000. Otherwise the first digit is the prefix and the shift
   * is length - i, so 12345 gives 16666. Every character after the prefix must be a digit, or
   * parseInt throws.
   */
  public static String getEncryptQQ(String qq)
  {
    if ((qq == null) || (qq.length() == 0))
      return "";
    StringBuilder builder = new StringBuilder();
    String prefix;
    if (qq.length() > 8)
    {
      int start = qq.length() - 8;
      prefix = qq.substring(0, qq.length() - 8);
      for (int i = start; i < qq.length(); i++)
        builder.append((Integer.parseInt(qq.substring(i, i + 1)) + 8 - i + start) % 10);
    }
    else
    {
      prefix = qq.substring(0, 1);
      for (int i = 1; i < qq.length(); i++)
        builder.append((Integer.parseInt(qq.substring(i, i + 1)) + qq.length() - i) % 10);
    }
    return prefix + builder.toString();
  }

  /**
   * Byte count of text in the charset named in getBytes. An unsupported charset gives 0, which
   * getTruncatedString treats as a special case. A null text throws.
   */
  public static int getGB2312Length(String text)
  {
    int length;
    try
    {
      length = text.getBytes("").length;
    }
    catch (UnsupportedEncodingException e)
    {
      MLog.e(TAG, e);
      length = 0;
    }
    return length;
  }

  public static String getHost(String url)
  {
    String host = "";
    try
    {
      host = new URL(url).getHost();
    }
    catch (MalformedURLException e)
    {
      // an invalid URL yields an empty host
    }
    return host;
  }

  /**
   * Looks up this app's MAIN/LAUNCHER activities and returns the class name of the first match. It
   * returns null when the package info or any matching activity is missing.
   */
  public static String getLauncherActivityName(Context context)
  {
    PackageInfo packageInfo;
    try
    {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      MLog.e(TAG, e);
      packageInfo = null;
    }
    if (packageInfo == null)
      return null;
    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    intent.setPackage(packageInfo.packageName);
    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
    ResolveInfo resolveInfo = resolveInfos.isEmpty() ? null : resolveInfos.get(0);
    if (resolveInfo == null)
      return null;
    return resolveInfo.activityInfo.name;
  }

  public static String getListenNumString(int count)
  {
    return getListenNumString((long)count);
  }

  /**
   * Negative counts are shown as 0. Counts of 10,000–99,999 show one decimal of ten-thousands
   * (12345 gives 1.2 plus the unit string). Counts of 100,000 and up show whole ten-thousands with
   * grouping (123456789 gives 12,345 plus the unit).
   */
  public static String getListenNumString(long count)
  {
    if (count < 0L)
      count = 0L;
    String result;
    if ((count >= 10000L) && (count < 100000L))
    {
      result = mDataFormat2.format(count / 10000.0F) + Resource.getString(StringRes.music_list_ten_thousand);
    }
    else if (count >= 100000L)
    {
      long tenThousands = count / 10000L;
      result = mDataFormat.format(tenThousands) + Resource.getString(StringRes.music_list_ten_thousand);
    }
    else
    {
      result = mDataFormat.format(count);
    }
    return result;
  }

  /**
   * Splits a duration into h:mm:ss when it is at least an hour, else mm:ss: 3,725,000 ms gives
   * 1:02:05 and 125,000 ms gives 02:05. Leftover milliseconds are truncated; zero or negative
   * input gives an empty string.
   */
  public static String getMinuteDiff(long millis)
  {
    if (millis <= 0L)
      return "";
    long totalSeconds = millis / 1000L;
    long seconds = totalSeconds % 60L;
    long totalMinutes = totalSeconds / 60L;
    long hours = totalMinutes / 60L;
    long minutes = totalMinutes % 60L;
    if (hours > 0L)
      return String.format("%d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
    return String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds));
  }

  /**
   * Reads a field by name, searching superclasses through getgetObjectField; a missing field or
   * any reflection failure gives null.
   */
  public static Object getObjectFieldValue(Object object, String fieldName)
  {
    Object value = null;
    try
    {
      Field field = getgetObjectField(object, fieldName);
      if (field != null)
      {
        field.setAccessible(true);
        value = field.get(object);
      }
    }
    catch (Throwable e)
    {
      // reflection failures yield null
    }
    return value;
  }

  public static String getPackageName(Context context)
    throws PackageManager.NameNotFoundException
  {
    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
  }

  /**
   * Triggers the lookup in getCurProcessNameHashCode when nothing is cached; the result may still
   * be null if that lookup finds no match.
   */
  public static String getProcessName(Context context)
  {
    if (!mHasGetProcessNameHashCode)
      getCurProcessNameHashCode(context);
    return mProgressName;
  }

  /**
   * Formats in the fixed GMT+8:00 zone regardless of the device's zone.
   */
  public static String getSimpleDateString(long time)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat("");
    dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
    return dateFormat.format(new Date(time));
  }

  /**
   * Runs getprop for ro.miui.ui.version.name and returns the first output line, which is null when
   * nothing is printed. An IOException gives UNKNOWN.
   */
  public static String getSystemProperty()
  {
    BufferedReader reader = null;
    try
    {
      Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
      reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
      return reader.readLine();
    }
    catch (IOException e)
    {
      MLog.e(TAG, e);
      MLog.e(TAG, "" + e.toString());
      return "UNKNOWN";
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (IOException e)
        {
          MLog.e(TAG, "MIUI Exception while closing InputStream", e);
        }
      }
    }
  }

  /**
   * Chooses a label for time. A different calendar year gives yyyy-MM-dd. Within the current year,
   * future times get a fixed format and under 60 s gives the just-now string. Under 1800 s gives
   * whole minutes ago (125 s gives 2 plus the minute and before strings). Older times are
   * formatted by whether DAY_OF_YEAR is today, yesterday or neither. The yesterday test is safe
   * within one year, because other years were handled first.
   */
  public static String getTime2CurrentTime(Resources resources, long time)
  {
    String result = "" + time;
    Calendar target = Calendar.getInstance();
    target.setTimeInMillis(time);
    Calendar now = Calendar.getInstance();
    if (target.get(1) != now.get(1))
    {
      result = new SimpleDateFormat("yyyy-MM-dd").format(target.getTime());
    }
    else
    {
      long diffSeconds = (now.getTimeInMillis() - time) / 1000L;
      if (diffSeconds < 0L)
        result = new SimpleDateFormat("").format(target.getTime());
      else if (diffSeconds < 60L)
        result = resources.getString(StringRes.music_circle_time_just_now);
      else if (diffSeconds < 1800L)
        result = diffSeconds / 60L + resources.getString(StringRes.music_circle_time_minute) + resources.getString(StringRes.music_circle_time_before);
      else if (target.get(6) == now.get(6))
        result = new SimpleDateFormat("").format(target.getTime());
      else if (target.get(6) == now.get(6) - 1)
        result = new SimpleDateFormat("").format(target.getTime());
      else
        result = new SimpleDateFormat("").format(target.getTime());
    }
    return result;
  }

  /**
   * Today's date at the given hour, with minutes and seconds set to 0 in the default zone; the
   * millisecond field keeps its current value. Hours outside 0–23 throw IllegalArgumentException.
   */
  public static long getTodayTimeForLong(int hour)
  {
    if ((hour < 0) || (hour > 23))
      throw new IllegalArgumentException("hours must < 23 and > 0!");
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    calendar.set(11, hour);
    calendar.set(12, 0);
    calendar.set(13, 0);
    return calendar.getTimeInMillis();
  }

  /**
   * Cuts text so its encoded length from getGB2312Length is at most maxLength. Text measuring
   * below maxLength comes back whole. Otherwise prefixes are measured from maxLength / 2
   * characters upward, returning one that hits maxLength exactly or the one before the first that
   * exceeds it. For example, with maxLength 8, if 5 characters measure 7 bytes and 6 measure 9,
   * the first 5 are returned. When the length cannot be measured (0), the first maxLength / 2
   * characters are returned. Null gives an empty string.
   */
  public static String getTruncatedString(String text, int maxLength)
  {
    if (text == null)
      return "";
    try
    {
      int gbLength = getGB2312Length(text);
      int length = text.length();
      if (gbLength == 0)
        return text.substring(0, Math.min(maxLength / 2, length));
      if (gbLength < maxLength)
        return text;
      int limit = Math.min(length, gbLength);
      for (int end = maxLength / 2; end <= limit; end++)
      {
        int subLength = getGB2312Length(text.substring(0, end));
        if (subLength == maxLength)
          return text.substring(0, end);
        if (subLength > maxLength)
          return text.substring(0, end - 1);
      }
    }
    catch (Exception e)
    {
      MLog.e("Util", e);
    }
    return text;
  }

  /**
   * Generic wrapper so the caller's target type is inferred; a wrong type fails with
   * ClassCastException at the call site.
   */
  public static <T extends View> T getView(View view, int id)
  {
    return view.findViewById(id);
  }

  /**
   * Calls the hidden WifiManager.getWifiApConfiguration reflectively; any failure gives null,
   * which the hotspot methods treat as no configuration.
   */
  public static final WifiConfiguration getWifiApConfiguration()
  {
    try
    {
      WifiManager wifiManager = (WifiManager)Global.getContext().getApplicationContext().getSystemService("wifi");
      return (WifiConfiguration)wifiManager.getClass().getMethod("getWifiApConfiguration").invoke(wifiManager);
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
      return null;
    }
  }

  /**
   * Reads the hidden hotspot state reflectively; failure gives -1, which matches none of the
   * WIFI_AP_STATE constants.
   */
  public static final int getWifiApState()
  {
    try
    {
      WifiManager wifiManager = (WifiManager)Global.getContext().getApplicationContext().getSystemService("wifi");
      return (Integer)wifiManager.getClass().getMethod("getWifiApState").invoke(wifiManager);
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
      return -1;
    }
  }

  /**
   * Walks from the runtime class up through its superclasses and returns the first declared field
   * with that name, made accessible. A subclass field therefore hides a same-named parent field. A
   * null object or no match gives null.
   */
  public static Field getgetObjectField(Object object, String fieldName)
  {
    Field field = null;
    try
    {
      // walk up the class hierarchy until the field is found
      Class<?> clazz = object.getClass();
      while ((field == null) && (clazz != null))
      {
        try
        {
          field = clazz.getDeclaredField(fieldName);
        }
        catch (Throwable e)
        {
          // not declared here, try the superclass
        }
        clazz = clazz.getSuperclass();
      }
      if ((field != null) && (!field.isAccessible()))
        field.setAccessible(true);
    }
    catch (Throwable e)
    {
      // reflection failures yield whatever was found so far
    }
    return field;
  }

  /**
   * Turns pairs of hex digits into bytes, in either case: 1f gives high 1 << 4 = 16, OR low 15, so
   * 31. An odd trailing digit is ignored, and null or empty input gives null.
   */
  public static byte[] hexStringToBytes(String hex)
  {
    if ((hex == null) || (hex.equals("")))
      return null;
    String upper = hex.toUpperCase();
    int length = upper.length() / 2;
    char[] chars = upper.toCharArray();
    byte[] bytes = new byte[length];
    for (int i = 0; i < length; i++)
    {
      int pos = i * 2;
      int high = charToByte(chars[pos]) << 4;
      bytes[i] = (byte)(charToByte(chars[pos + 1]) | high);
    }
    return bytes;
  }

  /**
   * Compares the cached process-name hash with the lite constant; inMainProcess and
   * inPlayerProcess do the same with their constants.
   */
  public static boolean inLiteProcess(Context context)
  {
    return getCurProcessNameHashCode(context) == QQ_LITE_PROCESS_HASHCODE;
  }

  public static boolean inMainProcess(Context context)
  {
    return getCurProcessNameHashCode(context) == QQ_MAIN_PROCESS_HASHCODE;
  }

  public static boolean inPlayerProcess(Context context)
  {
    return getCurProcessNameHashCode(context) == QQ_PLAYER_PROCESS_HASHCODE;
  }

  /**
   * Looks up a method declared directly on the manager's runtime class with parameters (int, int,
   * String) and invokes it. Any failure returns Integer -1, which callers comparing with 0 read as
   * not allowed.
   */
  public static Object invokeMethod(AppOpsManager manager, String methodName, int op, int uid, String packageName)
  {
    Class<?> managerClass = manager.getClass();
    try
    {
      Class<?>[] parameterTypes = new Class<?>[3];
      parameterTypes[0] = int.class;
      parameterTypes[1] = int.class;
      parameterTypes[2] = String.class;
      Object[] arguments = { op, uid, packageName };
      return managerClass.getDeclaredMethod(methodName, parameterTypes).invoke(manager, arguments);
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
      return -1;
    }
  }

  /**
   * Null or empty input is rejected before the pattern is tried; otherwise the whole string must
   * match.
   */
  public static boolean isDigit(String text)
  {
    if ((text == null) || (text.equals("")))
      return false;
    return Pattern.compile("").matcher(text).matches();
  }

  /**
   * Null-safe equality: two nulls are equal, and one null against a value is not.
   */
  public static boolean isEqualsString(String first, String second)
  {
    if ((first == null) && (second == null))
      return true;
    if ((first != null) && (second != null))
      return first.equals(second);
    return false;
  }

  /**
   * From API 19 the answer comes from checkOp with op 24. Earlier versions test one bit of
   * ApplicationInfo.flags; 0x8000000 and 134217728 are the same value, so this checks whether that
   * bit is set.
   */
  public static boolean isFloatWindowOpAllowed(Context context)
  {
    if (Build.VERSION.SDK_INT >= 19)
      return checkOp(context, 24);
    return (context.getApplicationInfo().flags & 0x8000000) == 134217728;
  }

  /**
   * Uses the global context; if it is null, the answer is false and an error is logged.
   */
  public static boolean isInMainProcess()
  {
    Context context = Global.getContext();
    boolean inMain;
    if (context != null)
    {
      inMain = inMainProcess(context);
    }
    else
    {
      MLog.e("Util4Common", "Global.getContext() return null!");
      inMain = false;
    }
    return inMain;
  }

  /**
   * True when the model contains any of four markers, one of them HM NOTE; null gives false.
   */
  public static boolean isRomVersionMIUI(String model)
  {
    if (model == null)
      return false;
    return (model.contains("")) || (model.contains("HM NOTE")) || (model.contains("")) || (model.contains(""));
  }

  /**
   * Lists count as equal when they are the same object, or when both are non-empty, equal in size,
   * and every element of second is in first by equals. Order is ignored and duplicates are not
   * counted: first [a, b] with second [a, a] matches, but first [a, a] with second [a, b] does
   * not. Two distinct empty lists, or any null, give false.
   */
  public static boolean isSongListEqual(ArrayList<SongInfo> first, ArrayList<SongInfo> second)
  {
    if ((first == null) || (second == null))
      return false;
    if (first == second)
      return true;
    int firstSize;
    if (first == null)
      firstSize = 0;
    else
      firstSize = first.size();
    int secondSize = second.size();
    if ((firstSize == secondSize) && (firstSize != 0))
    {
      for (int i = 0; i < secondSize; i++)
      {
        if (!first.contains(second.get(i)))
          return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Both lists must be non-null, non-empty and the same size, and each song's getId() must appear
   * in songIds. Order is ignored, and only that one direction is checked.
   */
  public static boolean isSongListEqualForQPlay(ArrayList<SongInfo> songs, ArrayList<Long> songIds)
  {
    if ((songs == null) || (songIds == null))
      return false;
    int songCount;
    if (songs == null)
      songCount = 0;
    else
      songCount = songs.size();
    int idCount;
    if (songIds == null)
      idCount = 0;
    else
      idCount = songIds.size();
    if ((songCount == idCount) && (songCount != 0) && (idCount != 0))
    {
      for (int i = 0; i < idCount; i++)
      {
        if (!songIds.contains(songs.get(i).getId()))
          return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Computes once and caches the answer in sIsSupportMIUILockScreen: non-MIUI models get -1, and
   * on MIUI Build.VERSION.INCREMENTAL is parsed. If neither version pattern matches, or parsing
   * throws, the cache stays 0 and the next call parses again.
   */
  public static boolean isSupportMIUILockScreen()
  {
    if (sIsSupportMIUILockScreen == 0)
    {
      if (isRomVersionMIUI(SupportedTypes.getDeviceModel()))
      {
        try
        {
          String version = Build.VERSION.INCREMENTAL;
          MLog.i(TAG, "[isSupportMIUILockScreen] MIUI Version=" + version);
          if (version != null)
          {
            Matcher matcher = Pattern.compile("").matcher(version);
            if (matcher.matches())
            {
              int major = Integer.parseInt(matcher.group(1));
              int minor = Integer.parseInt(matcher.group(2));
              // A major version below 6, or 6 with minor at most 5, is unsupported; 6.6 and 7.0
              // are supported.
              if ((major <= 6) && ((major != 6) || (minor <= 5)))
                sIsSupportMIUILockScreen = -1;
              else
                sIsSupportMIUILockScreen = 1;
            }
            else
            {
              Matcher devMatcher = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d)+(-internal)?").matcher(version);
              if (devMatcher.matches())
              {
                int major = Integer.parseInt(devMatcher.group(1));
                int minor = Integer.parseInt(devMatcher.group(2));
                int patch = Integer.parseInt(devMatcher.group(3));
                // Everything up to 5.5.29 is unsupported, so 5.4.9 gives -1 and 6.1.1 gives 1.
                if ((major <= 5) && ((major != 5) || (minor <= 5)) && ((major != 5) || (minor != 5) || (patch <= 29)))
                  sIsSupportMIUILockScreen = -1;
                else
                  sIsSupportMIUILockScreen = 1;
              }
            }
          }
        }
        catch (Exception e)
        {
          MLog.e(TAG, "[isSupportMIUILockScreen] " + e.toString());
          MLog.e(TAG, e);
        }
      }
      else
      {
        sIsSupportMIUILockScreen = -1;
      }
    }
    MLog.i(TAG, "[isSupportMIUILockScreen] support MIUI lock screen: " + (sIsSupportMIUILockScreen == 1));
    return sIsSupportMIUILockScreen == 1;
  }

  /**
   * Same answer as cpuVersionAvailable.
   */
  public static boolean isSupportNeon()
  {
    return cpuVersionAvailable();
  }

  /**
   * True when at least one activity handles a VIEW intent for the tenvideo2 scheme.
   */
  public static boolean isTenVideoInstalled(Context context)
  {
    List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse("tenvideo2://")), 0);
    return (resolveInfos != null) && (resolveInfos.size() > 0);
  }

  /**
   * Null, empty or whitespace-only text counts as empty.
   */
  public static boolean isTextEmpty(String text)
  {
    return (text == null) || (text.trim().length() <= 0);
  }

  /**
   * Starts the settings activity named by className, such as SYSTEM_SETTINGS_WIRELESSSETTINGS or
   * SYSTEM_SETTINGS_TETHERSETTINGS. With a null activity, the launch goes through
   * Global.getContext() with an added flag. If that launch throws, the general settings screen is
   * opened the same way.
   */
  public static void openSystemSettings(Activity activity, String className)
  {
    Context context = activity;
    try
    {
      Intent intent = new Intent("/");
      intent.setComponent(new ComponentName("com.android.settings", className));
      intent.setAction("android.intent.action.VIEW");
      Context launchContext;
      if (activity == null)
      {
        intent.addFlags(268435456);
        launchContext = Global.getContext();
      }
      else
      {
        launchContext = activity;
      }
      launchContext.startActivity(intent);
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
      Intent fallbackIntent = new Intent("android.settings.SETTINGS");
      if (activity == null)
      {
        fallbackIntent.addFlags(268435456);
        context = Global.getContext();
      }
      context.startActivity(fallbackIntent);
    }
  }

  /**
   * Turns the hotspot on with the stored configuration through the hidden setWifiApEnabled. States
   * 13 (enabled) and 12 (enabling) return true without a call; a missing configuration or any
   * failure returns false.
   */
  public static final boolean openWiFiAP()
  {
    try
    {
      int state = getWifiApState();
      if ((state == 13) || (state == 12))
        return true;
      WifiManager wifiManager = (WifiManager)Global.getContext().getApplicationContext().getSystemService("wifi");
      WifiConfiguration configuration = getWifiApConfiguration();
      if (configuration == null)
        return false;
      return ((Boolean)wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifiManager, configuration, Boolean.TRUE)).booleanValue();
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
      return false;
    }
  }

  /**
   * Strips label tags from parsedText and records the highlighted spans. Characters go onto
   * textStack. On a > after some < has been seen, characters are popped back to the nearest < to
   * rebuild the tag. An opening LABEL tag drops its < and marks the current length as the span
   * start. The closing /LABEL tag drops its < and stores the text since that start under the start
   * offset. Other tags are pushed back with their >. With label L, a<L>bc</L>d gives text abcd and
   * {1=bc}.
   */
  public static ColorSet parseHighLight(String parsedText)
  {
    CharStack textStack = new CharStack();
    CharStack metaStack = new CharStack();
    LinkedHashMap<Integer, String> keywords = new LinkedHashMap<>();
    char[] chars = parsedText.toCharArray();
    ColorSet colorSet = new ColorSet();
    int labelStart = 0;
    try
    {
      for (int i = 0; i < chars.length; i++)
      {
        if (chars[i] == META_LEFT)
        {
          metaStack.push(chars[i]);
          textStack.push(chars[i]);
        }
        else if (chars[i] == META_RIGHT)
        {
          // metaStack is never popped, so once any < has appeared, every later > starts a tag
          // scan.
          if (metaStack.peek() == META_LEFT)
          {
            StringBuffer tag = new StringBuffer();
            do
            {
              tag.insert(0, textStack.pop());
            }
            while (textStack.peek() != META_LEFT);
            if (tag.toString().equals(LABEL))
            {
              textStack.pop();
              labelStart = textStack.size();
            }
            else if (tag.toString().equals("/" + LABEL))
            {
              textStack.pop();
              String keyword = textStack.subList(labelStart, textStack.size()).toString();
              keywords.put(labelStart, keyword);
            }
            else
            {
              textStack.push(tag.toString());
              textStack.push(chars[i]);
            }
          }
        }
        else
        {
          textStack.push(chars[i]);
        }
      }
    }
    catch (Exception e)
    {
      // On any failure the original text is returned and no keyword map is assigned.
      MLog.e(TAG, e);
      colorSet.parsedText = parsedText;
      return colorSet;
    }
    colorSet.keywords = keywords;
    colorSet.parsedText = textStack.toString();
    return colorSet;
  }

  /**
   * Same parsing as parseHighLight, except that the closing tag is ?LABEL instead of /LABEL.
   */
  public static ColorSet parseHighLight2(String parsedText)
  {
    CharStack textStack = new CharStack();
    CharStack metaStack = new CharStack();
    LinkedHashMap<Integer, String> keywords = new LinkedHashMap<>();
    char[] chars = parsedText.toCharArray();
    ColorSet colorSet = new ColorSet();
    int labelStart = 0;
    try
    {
      for (int i = 0; i < chars.length; i++)
      {
        if (chars[i] == META_LEFT)
        {
          metaStack.push(chars[i]);
          textStack.push(chars[i]);
        }
        else if (chars[i] == META_RIGHT)
        {
          if (metaStack.peek() == META_LEFT)
          {
            StringBuffer tag = new StringBuffer();
            do
            {
              tag.insert(0, textStack.pop());
            }
            while (textStack.peek() != META_LEFT);
            if (tag.toString().equals(LABEL))
            {
              textStack.pop();
              labelStart = textStack.size();
            }
            else if (tag.toString().equals("?" + LABEL))
            {
              textStack.pop();
              String keyword = textStack.subList(labelStart, textStack.size()).toString();
              keywords.put(labelStart, keyword);
            }
            else
            {
              textStack.push(tag.toString());
              textStack.push(chars[i]);
            }
          }
        }
        else
        {
          textStack.push(chars[i]);
        }
      }
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
      colorSet.parsedText = parsedText;
      return colorSet;
    }
    colorSet.keywords = keywords;
    colorSet.parsedText = textStack.toString();
    return colorSet;
  }

  /**
   * The range is inclusive at both ends and either argument order works: (5, 2) gives 2 +
   * nextInt(4), one of 2–5. min and max must be close enough that abs(max - min) + 1 does not
   * overflow int.
   */
  public static synchronized int randomBetween(int min, int max)
  {
    if (random == null)
      random = new Random();
    return Math.min(min, max) + random.nextInt(Math.abs(max - min) + 1);
  }

  /**
   * Draws from 0–max inclusive until the value differs from except. The range must hold another
   * value; max = 0 with except = 0 never ends.
   */
  public static synchronized int randomExcept(int except, int max)
  {
    int value;
    do
      value = randomBetween(0, max);
    while (value == except);
    return value;
  }

  /**
   * Returns a random permutation of 0 to count - 1, for example {2, 0, 1} for count 3; a negative
   * count throws NegativeArraySizeException.
   */
  public static synchronized int[] randomList(int count)
  {
    int[] values = new int[count];
    for (int i = 0; i < count; i++)
      values[i] = i;
    realRandom(values);
    return values;
  }

  /**
   * Shuffles values in place with a fresh Random and returns the same array. Each position start
   * swaps with a random index from start to the end, which is the Fisher–Yates scheme, so every
   * ordering is equally likely. start wraps to 0 only after the last swap, when the loop ends.
   */
  public static int[] realRandom(int[] values)
  {
    Random localRandom = new Random();
    int start = 0;
    for (int n = 0; n < values.length; n++)
    {
      int index = localRandom.nextInt(values.length - start) + start;
      int tmp = values[index];
      values[index] = values[start];
      values[start] = tmp;
      start++;
      if (start >= values.length)
        start = 0;
    }
    return values;
  }

  /**
   * Replaces every non-overlapping occurrence of target from left to right: replacing aa in aaa
   * with b gives ba. A null text gives null. target must not be empty, since indexOf would keep
   * returning 0 and the loop would never advance.
   */
  public static String replaceString(String text, String target, String replacement)
  {
    if (text == null)
      return null;
    int index = text.indexOf(target);
    if (index >= 0)
    {
      String result = "";
      while (index >= 0)
      {
        result = result + text.substring(0, index) + replacement;
        text = text.substring(index + target.length());
        index = text.indexOf(target);
      }
      text = result + text;
    }
    return text;
  }

  /**
   * Sends a sampled statistics report for the response. Codes 0 and 100 are reported as success
   * and any other code as failure, and setErr records the code either way. Nothing happens when
   * the response carries no statistics object.
   */
  public static void reportHabo(int errorCode, ResponseMsg responseMsg)
  {
    VelocityStatistics statistics = responseMsg.getStatistics();
    if (statistics == null)
      return;
    if (errorCode != 100)
    {
      boolean failed = errorCode != 0;
      statistics.setErr(errorCode);
      statistics.sendRandom(failed);
    }
    else
    {
      statistics.setErr(errorCode);
      statistics.sendRandom(Boolean.FALSE);
    }
  }

  /**
   * XORs each character with q (both key characters are q, so alternating changes nothing) and
   * writes each code as three zero-padded digits. a (97) ^ q (113) = 16 gives 016, so ab gives
   * 016019. The three-digit layout holds only for codes below 1000. Null gives an empty string.
   */
  public static String setEncrypt(String text)
  {
    String result = "";
    if (text == null)
      return "";
    try
    {
      int[] codes = new int[text.length()];
      int keyIndex = 0;
      for (int i = 0; i < text.length(); i++)
      {
        if (keyIndex == 2)
          keyIndex = 0;
        codes[i] = text.charAt(i) ^ "qq".charAt(keyIndex);
        keyIndex++;
      }
      String part = "";
      for (int i = 0; i < text.length(); i++)
      {
        if (codes[i] < 10)
          part = "00" + codes[i];
        else if (codes[i] < 100)
          part = "0" + codes[i];
        else
          part = "" + codes[i];
        result = result + part;
      }
    }
    catch (Exception e)
    {
      MLog.e("error", e);
    }
    return result;
  }

  /**
   * Sets a field declared on the runtime class itself, not an inherited one as getgetObjectField
   * would find. Any failure, such as a missing field or a wrong value type, returns false.
   */
  public static boolean setObjectField(Object object, String fieldName, Object value)
  {
    boolean success = true;
    try
    {
      Field field = object.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      field.set(object, value);
    }
    catch (Throwable e)
    {
      success = false;
    }
    return success;
  }

  /**
   * Turns client Wi-Fi off and closes any running hotspot. Then it reuses the stored
   * configuration, or a new one, with the given SSID, plus the pre-shared key if one is given. It
   * sets the allowed-algorithm bits and enables the hotspot through the hidden setWifiApEnabled,
   * returning that call's result. openWiFiAP runs afterwards and its result is not used. An empty
   * SSID or any exception gives false.
   */
  public static boolean setWifiApEnabled(String ssid, String preSharedKey)
  {
    try
    {
      if (TextUtils.isEmpty(ssid))
      {
        MLog.e("Util4Common", "input ssid is empty!");
        return false;
      }
      WifiManager wifiManager = (WifiManager)Global.getContext().getApplicationContext().getSystemService("wifi");
      wifiManager.setWifiEnabled(false);
      closeWiFiAP();
      WifiConfiguration configuration = getWifiApConfiguration();
      if (configuration == null)
        configuration = new WifiConfiguration();
      configuration.SSID = ssid;
      if (!TextUtils.isEmpty(preSharedKey))
      {
        configuration.preSharedKey = preSharedKey;
        configuration.allowedKeyManagement.set(1);
      }
      configuration.allowedAuthAlgorithms.set(0);
      configuration.allowedProtocols.set(1);
      configuration.allowedProtocols.set(0);
      configuration.allowedKeyManagement.set(1);
      configuration.allowedPairwiseCiphers.set(2);
      configuration.allowedPairwiseCiphers.set(1);
      configuration.allowedGroupCiphers.set(3);
      configuration.allowedGroupCiphers.set(2);
      boolean enabled = (Boolean)wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class).invoke(wifiManager, configuration, Boolean.TRUE);
      openWiFiAP();
      return enabled;
    }
    catch (Exception e)
    {
      MLog.e(TAG, e);
      return false;
    }
  }

  /**
   * Scales by the scaled (font) density and rounds to nearest: 15 sp at 1.1 is 16.5 + 0.5, giving
   * 17 px.
   */
  public static int sp2px(float sp)
  {
    return (int)(sp * Resource.getResources().getDisplayMetrics().scaledDensity + 0.5F);
  }

  /**
   * Converts full-width characters to half-width. The ideographic space U+3000 becomes a space,
   * and U+FF01–U+FF5E shift down by 65248 (0xFEE0) onto ASCII, so full-width A (U+FF21) becomes A
   * (U+0041). Other characters are kept; null gives null.
   */
  public static String toSemiAngleString(String text)
  {
    if (text == null)
      return null;
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      if (chars[i] == '\u3000')
        chars[i] = ' ';
      else if ((chars[i] > '\uff00') && (chars[i] < '\uff5f'))
        chars[i] = (char)(chars[i] - 65248);
    }
    return String.valueOf(chars);
  }
}
