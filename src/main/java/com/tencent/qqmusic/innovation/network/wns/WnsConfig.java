/*
 * Holds static identifiers for building the WnsManager client. VERSION_PREFIX is computed once, at
 * class load, from CT_PHONE and QUA_BUSINESS ("AND_QQMUSICTV_"), so later changes to those fields
 * leave it as it is.
 */
package com.tencent.qqmusic.innovation.network.wns;

public class WnsConfig {

  public static int APP_ID = 201915;
  public static String APP_NAME = "QQMusic";
  public static int CT = 11;
  public static String CT_PHONE = "AND";
  public static String CT_PAD = "APD";
  public static String CT_TV = "ATV";
  public static String CT_PLATFORM = CT_TV;
  public static String QUA_BUSINESS = "QQMUSICTV";
  public static String VERSION_PREFIX = CT_PHONE + "_" + QUA_BUSINESS + "_";

}
