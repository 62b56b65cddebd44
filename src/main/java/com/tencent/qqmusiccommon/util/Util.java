/*
 * A grab bag of static helpers that the player's other code calls directly. They convert search
 * results into folder and song models, move data between hex, Base64, digit-string and compressed
 * byte forms, format sizes, counts and times for display, read device, storage and channel
 * details, and produce random numbers and permutations. Several values are cached in static fields
 * on first successful use (channel id, MCC, MNC, the UUID and the shared Random) and are reused
 * afterwards. Some helpers work as pairs: decryptData feeds decompress, setEncrypt output is what
 * getEncrypt reads back, formatSize(long, int) picks its unit through getBestFormat, and
 * randomExcept builds on randomBetween.
 */
package com.tencent.qqmusiccommon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.tencent.qqmusic.core.find.SearchResultItemSongGson;
import com.tencent.qqmusic.core.find.SearchResultItemSonglistGson;
import com.tencent.qqmusic.core.folder.FolderInfo;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.core.CharStack;
import com.tencent.qqmusic.innovation.common.util.SPUtils;
import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper;
import com.tencent.qqmusiccommon.storage.StorageHelper;

import app.res.StringRes;
import song.mapper.SongInfoMapper2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class Util {

    private static final String TAG = "Util";

    private static Random random;

    private static String uuid = null;

    /**
     * Copies the search-result songlist fields one to one into a new FolderInfo; uin must be a
     * decimal number string, otherwise Long.parseLong throws and nothing is returned.
     */
    public static FolderInfo SearchResultItemSonglist2FolderInfo(SearchResultItemSonglistGson songList) {
        FolderInfo info = new FolderInfo();
        info.setDisstId(songList.dissid);
        info.setCount((int) songList.songnum);
        info.setListennum((int) songList.listennum);
        info.setNickName(songList.getNickname());
        info.setPicUrl(songList.logo);
        info.setUin(Long.parseLong(songList.uin));
        info.setDirType(songList.dirtype);
        info.setType(songList.type);
        info.setName(songList.getDissname());
        return info;
    }

    /**
     * 数组转16进制字符串
     *
     * @param bArray
     * @return
     */
    public static String bytesToHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return "";
        }
        for (int i = 0; i < bArray.length; ++i) {
            // Masking with 0xFF turns negative bytes into 0..255 before conversion; single-digit
            // results get a leading zero, so byte 0x0A becomes "0a" and the output is lowercase
            // with two characters per byte.
            String sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp);
        }
        return sb.toString();
    }

    /**
     * 获取并返回函数的调用栈.
     *
     * @return 函数调用栈
     */
    public static String callStack() {
        // Looks up the current thread's frames in the map of all threads and joins them one per
        // line, starting with a newline.
        Map<Thread, StackTraceElement[]> m = Thread.getAllStackTraces();
        StackTraceElement[] stackElements = m.get(Thread.currentThread());
        String sCallStack = "\n";
        for (int i = 0; i < stackElements.length; i++) {
            sCallStack += (stackElements[i].toString() + "\n");
        }
        return sCallStack;
    }

    /**
     * Bracket characters that parseHighLight uses to find tags in highlighted search text.
     */
    private static char META_LEFT = '<';
    private static char META_RIGHT = '>';
    private static String LABEL = "";

    /**
     * Maps an uppercase hex digit to its value 0..15; any other character gives -1 from indexOf.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * base64解码
     *
     * @param src
     * @return
     */
    public static String decodeBase64(String src) {
        String dstStr = "";
        if (!TextUtils.isEmpty(src)) {
            try {
                // Decoded bytes are read as UTF-8; null or empty input, or any decode failure,
                // yields the empty string that dstStr starts with.
                dstStr = new String(Base64.decode(src, Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                MLog.e(TAG, "decode error : " + e.getMessage());
            }
        }
        return dstStr;
    }

    /**
     * Shorthand for decodeInteger(str, 0).
     */
    public static int decodeInteger(String str) {
        return decodeInteger(str, 0);
    }

    /**
     * zip解压
     *
     * @param bytInput
     * @return
     */
    public static byte[] decompress(byte[] bytInput) {
        // 初始化解压缩器
        Inflater decompressor = new Inflater();
        // The input is zlib data for java.util.zip.Inflater; the whole buffer is handed over at
        // once.
        decompressor.reset();
        decompressor.setInput(bytInput);

        // The output buffer starts at the compressed length and grows as inflated data is written.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bytInput.length);
        byte[] result = null;
        try {
            try {
                byte[] buf = new byte[1024];
                while (!decompressor.finished()) {
                    int i = decompressor.inflate(buf);
                    // inflate returning 0 while the inflater still wants input or a dictionary
                    // means the stream is truncated; throwing ends the loop instead of spinning
                    // forever, and the catch leaves result null.
                    if (i == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
                        throw new DataFormatException("incomplete compressed data");
                    }
                    out.write(buf, 0, i);
                }
                result = out.toByteArray();
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                MLog.e(TAG, e);
            }
        }

        // Releases the inflater's native resources; callers get null for any corrupt or incomplete
        // input.
        decompressor.end();
        return result;
    }

    /**
     * 跳过5字节头部后解压数据
     *
     * @param bytInput
     * @return
     */
    public static byte[] decryptData(byte[] bytInput) {
        // Strips a fixed 5-byte header and inflates the rest through decompress.
        byte[] bytOutput = null;
        byte[] packData;
        // Input shorter than 5 bytes makes this length negative, and the
        // NegativeArraySizeException is not caught here.
        int length = bytInput.length - 5;
        packData = new byte[length];
        // created new array to store packData
        try {
            DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(bytInput));
            // skip and read both act on the in-memory stream, so all remaining length bytes are
            // available to read.
            inputStream.skip(5); // skip header
            inputStream.read(packData);

            ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
            tempOut.write(packData, 0, packData.length);
            bytOutput = decompress(tempOut.toByteArray());
        } catch (IOException e) {
            MLog.e(TAG, e);
        }
        return bytOutput;
    }

    /**
     * 计算两个日期所差天数
     *
     * @param date1
     * @param date2
     * @return 两个日期所差天数
     */
    public static long diffDaysBetweenTwoDays(Date date1, Date date2) {
        // Each time is divided into whole epoch days before subtracting, so the result counts UTC
        // day boundaries: 23:59 and 00:01 of the next UTC day differ by 1, while 00:01 and 23:59
        // of one day differ by 0.
        return Math.abs((date1.getTime() / (3600 * 24 * 1000)) - (date2.getTime() / (3600 * 24 * 1000)));
    }

    /**
     * Adding 0.5 before truncation rounds to nearest: at density 2.0, 10.3 dp gives 21.1, which
     * becomes 21 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 编码base64字符串
     *
     * @param src
     * @return
     */
    public static String encodeBase64(String src) {
        String dstStr = "";
        if (!TextUtils.isEmpty(src)) {
            try {
                // getBytes uses the platform default charset; Android's Base64.DEFAULT wraps lines
                // and ends the output with a newline.
                dstStr = new String(Base64.encode(src.getBytes(), Base64.DEFAULT), "UTF-8");
            } catch (Exception e) {
                MLog.e(TAG, "decode error : " + e.getMessage());
            }
        }
        return dstStr;
    }

    /**
     * 编码base64字符串
     *
     * @param src
     * @return
     */
    public static String encodeQuery(String src) {
        String base64String = "";
        if (null != src && !"".equals(src)) {
            try {
                // Same as encodeBase64 except the source text is always encoded as UTF-8 first.
                byte[] dst = src.getBytes("UTF-8");
                base64String = new String(Base64.encode(dst, Base64.DEFAULT));
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
        return base64String;
    }

    /**
     * Null gives an empty string; the four replacements run in order through replaceString, so
     * double quotes are turned into &quot; after the bracket and ampersand passes.
     */
    public static String encodeXMLString(String sDoc) {
        if (sDoc == null) {
            return "";
        }
        String sTemp;
        sTemp = Util.replaceString(sDoc, "&", "");
        sTemp = Util.replaceString(sTemp, "<", "");
        sTemp = Util.replaceString(sTemp, ">", "");
        sTemp = Util.replaceString(sTemp, "\"", "&quot;");
        return sTemp;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String sPath) {
        if (sPath == null) {
            return false;
        }

        File fd = new File(sPath);
        if (fd.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks a fixed list of directories for a file with the given name and stops at the first
     * hit.
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Chooses the largest unit via getBestFormat, then formats with xs decimal places.
     */
    public static String formatSize(long fileSize, int xs) {
        String units = getBestFormat(fileSize);
        return formatSize(fileSize, xs, units);
    }

    // 专门处理特定场合下的字符串，移除其中所有指定的字符串
    public static String generalizedString(String str, String letter) {
        // Removes every occurrence of a single-character letter and also trims whitespace after
        // each removal: with " " the input "a b  c" becomes "a", then "b", then "c", giving "abc".
        // Null stays null.
        if (str != null) {
            if (str.indexOf(letter) != -1) {
                StringBuffer sb = new StringBuffer(str.substring(0, str.indexOf(letter)));
                String st = str.substring(str.indexOf(letter) + 1).trim();
                while (st.indexOf(letter) != -1) {
                    sb.append(st.substring(0, st.indexOf(letter)));
                    st = st.substring(st.indexOf(letter) + 1).trim();
                }
                sb.append(st);
                str = sb.toString();
            }
        } else {
            str = null;
        }

        return str;
    }

    // 去掉首尾空格后移除其中所有空格
    public static String generalizedTrim(String str) {
        // Trims the ends first so generalizedString only sees inner spaces to strip.
        String tmp;
        if (str != null) {
            tmp = str.trim(); // 去掉前后空格
            tmp = generalizedString(tmp, " ");
        } else {
            tmp = null;
        }
        return tmp;
    }

    /**
     * Unit suffixes; their text must match the case labels in formatSize(long, int, String).
     */
    public static final String FORMAT_T = "TB";
    public static final String FORMAT_G = "GB";
    public static final String FORMAT_M = "MB";
    public static final String FORMAT_K = "KB";
    public static final String FORMAT_B = "B";

    /**
     * GB = 1073741824
     */
    private static final int MAGIC_GB = 1 << 30;
    /**
     * Binary powers used as byte counts for MB and KB; GB is in the field above.
     */
    private static final int MAGIC_MB = 1 << 20;
    private static final int MAGIC_KB = 1 << 10;

    /**
     * 获取文件大小
     *
     * @param size B
     * @return
     */
    public static String getBestFormat(long size) {
        // All checks are strict, so exactly 1024 bytes is reported in B and exactly 1024 GB in GB;
        // TB needs size / 2^30 above 1024 after integer division, that is at least 1025 GB.
        if ((size / (MAGIC_GB)) > MAGIC_KB) {
            return FORMAT_T;
        }
        if (size > MAGIC_GB) {
            return FORMAT_G;
        }
        if (size > MAGIC_MB) {
            return FORMAT_M;
        }
        if (size > MAGIC_KB) {
            return FORMAT_K;
        }
        return FORMAT_B;
    }

    /**
     * 获取字符串的索引字母
     *
     * @param str 字符串
     * @return 首字母(大写显示)
     * @throws PatternSyntaxException
     */
    public static String getAlpha(String str) {
        String result;
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(c + "");
        if (matcher.matches()) {
            result = (c + "").toUpperCase();
        } else {
            result = "#";
        }
        return result;
    }

    /**
     * 获取字符串的索引字母（字母排序）
     *
     * @param str 字符串
     * @return 首字母(大写显示)
     */
    public static String getAlpha2(String str) {
        // Returns the uppercase first non-blank character when it is an ASCII letter and "#" for
        // null, blank or any other first character, giving index keys for alphabetic lists.
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * Lazily loads and caches the channel id; this check is not synchronized, so two threads may
     * both run InitChannelId, which reads the same file each time.
     */
    public static String getChannelId() {
        if (channelId == null) {
            channelId = InitChannelId();
        }
        return channelId;
    }

    /**
     * Classpath resource and property key holding the channel id.
     */
    private static final String CHANNEL_FILEPATH = "/assets/channel.ini";
    private static final String CHANNEL_KEY = "CHANNEL";
    private static String channelId = null;

    /**
     * Reads the CHANNEL property; a missing key gives an empty string, while any exception,
     * including a missing resource making load receive null, falls back to "80000".
     */
    synchronized private static String InitChannelId() {
        Properties properties = new Properties();
        String temp = "";
        InputStream inputStream = null;
        try {
            inputStream = Util.class.getResourceAsStream(CHANNEL_FILEPATH);
            properties.load(inputStream);
            temp = properties.getProperty(CHANNEL_KEY, "");
        } catch (Exception e) {
            MLog.e(TAG, e.getMessage());
            temp = "80000";
        } finally {
            properties.clear();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    MLog.e(TAG, e);
                }
            }
        }

        return temp;
    }

    private static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        if (processList == null) {
            MLog.e("InstanceManager", "processList == null");
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
            if (processInfo != null && processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        MLog.e("InstanceManager", "found null");
        return null;
    }

    /**
     * 获取当前日期
     *
     * @return
     */
    public static String getCurrDate() {
        Date date = new Date();
        SimpleDateFormat dateformat = new SimpleDateFormat("");
        return dateformat.format(date);
    }

    /**
     * Builds a local date and time string without zero padding, so hour 9 and minute 7 appear as
     * "9:7".
     */
    public static String getCurrentData() {
        StringBuffer sb = new StringBuffer();
        Calendar lRet = Calendar.getInstance();
        if (lRet != null) {
            sb.append(lRet.get(Calendar.YEAR));
            sb.append("-");
            // Calendar.MONTH counts from 0, hence the +1.
            sb.append(lRet.get(Calendar.MONTH) + 1);
            sb.append("-");
            sb.append(lRet.get(Calendar.DAY_OF_MONTH));
            sb.append(" ");
            sb.append(lRet.get(Calendar.HOUR_OF_DAY));
            sb.append(":");
            sb.append(lRet.get(Calendar.MINUTE));
        }
        if (sb.length() > 0) {
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Formats an epoch millisecond value in the device's default time zone.
     */
    public static String getDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    /**
     * Whole days since the epoch in UTC.
     */
    public static long getDay() {
        return System.currentTimeMillis() / 1000 / 3600 / 24;
    }

    /**
     * Public caches filled by getDeviceMCC and getDeviceMNC; null means not read yet.
     */
    public static String MCC = null;
    public static String MNC = null;

    /**
     * Takes the mobile country code from the first 3 digits of a 15-digit IMSI; if no IMSI of that
     * length is available the field stays null and the next call tries again.
     */
    public static String getDeviceMCC(Context context) {
        if (null == MCC && context != null) {
            String lImsi = TelephonyHelper.getImsi();
            if (null != lImsi && lImsi.length() == 15) {
                MCC = lImsi.substring(0, 3);
            }
        }
        return MCC;
    }

    public static String getDeviceMNC(Context context) {
        if (null == MNC && context != null) {
            String lImsi = TelephonyHelper.getImsi();
            if (null != lImsi && lImsi.length() == 15) {
                // The mobile network code is read as a fixed 2 digits after the country code.
                MNC = lImsi.substring(3, 5);
            }
        }
        return MNC;
    }

    /**
     * Reverses setEncrypt's format: the input is read as consecutive three-digit groups, each
     * becoming one character; a trailing group shorter than three digits is ignored by the integer
     * division.
     */
    public static String getEncrypt(String str) {
        if (null == str) {
            return ("");
        }
        String strEncrypt = "";
        try {
            // Strings containing "http" are taken as plain already and returned untouched.
            if (str.indexOf("http") < 0) {
                char[] newStr = new char[str.length() / 3];

                for (int j = 0, key = 0; j < str.length() / 3; j++, key++) {
                    if (key == 2) {
                        key = 0;
                    }
                    newStr[j] = (char) ((Integer.parseInt(str.substring(j * 3, j * 3 + 3))) ^ "".charAt(key));
                }
                for (int j = 0; j < str.length() / 3; j++) {
                    strEncrypt += newStr[j];
                }
                // str is replaced only after every group is decoded, so an exception in the loop
                // returns the input unchanged.
                str = strEncrypt;
            }
        } catch (Exception ex) {
            MLog.e("error", ex);
        }
        return (str);
    }

    /**
     * Shifts the digits of a numeric string by position; non-digit characters make parseInt throw,
     * which is not caught.
     */
    public static String getEncryptQQ(String str) {
        final int dis = 8;
        if (null == str || str.length() == 0) {
            return ("");
        }
        String strEncrypt = "";

        int newpos = 0;
        int curV = 0;
        StringBuilder sb = new StringBuilder();

        // For more than 8 digits the leading part is kept and each of the last 8 digits gets
        // (digit + 8 - offset) mod 10: "1234567890" keeps "12" and maps 3..0 to all ones, giving
        // "1211111111".
        if (str.length() > dis) {
            newpos = str.length() - dis;
            strEncrypt = str.substring(0, str.length() - dis);
            for (int j = newpos; j < str.length(); j++) {
                curV = (Integer.parseInt(str.substring(j, j + 1)) + dis - j + newpos) % 10;
                sb.append(curV);
            }
        } else {
            // For 8 digits or fewer the first digit is kept and each later digit adds (length -
            // index): "123" becomes "1", (2+2)%10, (3+1)%10, giving "144".
            strEncrypt = str.substring(0, 1);
            for (int j = 1; j < str.length(); j++) {
                curV = (Integer.parseInt(str.substring(j, j + 1)) + str.length() - j) % 10;
                sb.append(curV);
            }
        }
        strEncrypt += sb.toString();
        return (strEncrypt);
    }

    /**
     * Byte length of s under the named charset, or 0 when that charset is unsupported; a null s
     * throws.
     */
    public static int getGB2312Length(String s) {
        // 获取GB2312中的长度
        int ret = 0;
        try {
            ret = s.getBytes("").length;
        } catch (UnsupportedEncodingException e) {
            MLog.e(TAG, e);
        }
        return ret;
    }

    // 从url中解析出host
    public static String getHost(String url) {
        // Returns the empty string when the URL cannot be parsed.
        String host = "";
        try {
            URL myurl = new URL(url);
            host = myurl.getHost();
        } catch (MalformedURLException e) {

        }
        return host;
    }

    /**
     * Negative counts are shown as 0; up to 100000 the number is printed with grouping, such as
     * "100,000".
     */
    public static String getListenNumString(long ListenNum, Context context) {
        String ListenNumString = "";
        if (0 > ListenNum) {
            ListenNum = 0;
        }
        DecimalFormat df = new DecimalFormat("#,###");
        // Above 100000 the count is divided by 10000 with integer division and the localized
        // ten-thousand unit is appended: 1234567 becomes "123" plus the unit.
        if (ListenNum > 100000) {
            // 保持本地化
            ListenNumString = df.format(ListenNum / 10000) + context.getString(StringRes.music_list_ten_thousand);
        } else {
            // 不超过100000，原样显示
            ListenNumString = df.format(ListenNum);
        }
        return ListenNumString;
    }

    /**
     * Collects plain files from the log folder under the storage root whose names match the log
     * prefixes; subfolders are not searched and a missing folder gives an empty list.
     */
    public static ArrayList<File> getLogFiles(Context context) {
        ArrayList<File> fileArray = new ArrayList<>();
        String logPath = StorageHelper.getStoragePath();
        String qqmusicpath = logPath + "/qqmusiclite/log";
        File file = new File(qqmusicpath);
        if (file.exists() && file.isDirectory()) {
            File files[] = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    return file.isFile()
                            && (file.getName().startsWith("water.log.")
                            || file.getName().startsWith("error.log.")
                            || file.getName().contains("com.tencent.qqmusiclite")
                            || file.getName().startsWith("wtlogin_"));
                }
            });
            if (files != null && files.length > 0) {
                for (File temp : files) {
                    MLog.d(TAG, "upload log " + temp.getAbsolutePath());
                    fileArray.add(temp);
                }
            }
        }

        return fileArray;
    }

    /**
     * BigInteger accepts digit strings longer than a long and longValue keeps only the low 64
     * bits; if that parse fails a plain Long.parseLong is tried and 0 is returned when both fail.
     */
    private static long getSearchSongId(String strSongId) {
        long id = 0;

        try {
            id = new BigInteger(strSongId).longValue();
        } catch (Exception e) {
            MLog.e(TAG, e);
            // 错误时按照非大整数处理
            try {
                id = Long.parseLong(strSongId);
            } catch (Exception e1) {
                MLog.e(TAG,
                        "[getSongInfo] long parse string:" + strSongId, e);
            }
        }

        return id;
    }

    /**
     * Current epoch time in whole seconds.
     */
    public static long getTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Turns an epoch millisecond time into relative display text; the raw number is the starting
     * value.
     */
    public static String getTime2CurrentTime(Resources res, final long time) {
        String currentTime = time + "";
        Calendar calendarTime = Calendar.getInstance();
        calendarTime.setTimeInMillis(time);
        Calendar calendarCurrent = Calendar.getInstance();
        // A different calendar year always shows the full yyyy-MM-dd date.
        if (calendarTime.get(Calendar.YEAR) != calendarCurrent.get(Calendar.YEAR)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            currentTime = sdf.format(calendarTime.getTime());
        } else {
            long currentTimeLong = calendarCurrent.getTimeInMillis();
            // Times in the future give a negative interval and so also show "just now"; 125
            // seconds ago shows 2 plus the minute and before strings.
            long intervalSecond = (currentTimeLong - time) / 1000;
            if (intervalSecond < 60) {
                currentTime = res.getString(StringRes.music_circle_time_just_now);
            } else if (intervalSecond < 30 * 60) {
                currentTime = intervalSecond / 60 + res.getString(StringRes.music_circle_time_minute)
                        + res.getString(StringRes.music_circle_time_before);
            } else if (calendarTime.get(Calendar.DAY_OF_YEAR) == calendarCurrent.get(Calendar.DAY_OF_YEAR)) {
                SimpleDateFormat sdf = new SimpleDateFormat("");
                currentTime = sdf.format(calendarTime.getTime());
            } else if (calendarTime.get(Calendar.DAY_OF_YEAR) == calendarCurrent.get(Calendar.DAY_OF_YEAR) - 1) {
                SimpleDateFormat sdf = new SimpleDateFormat("");
                currentTime = sdf.format(calendarTime.getTime());
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("");
                currentTime = sdf.format(calendarTime.getTime());
            }
        }

        return currentTime;
    }

    /**
     * 获取今日某个时间点
     * <p>
     * eg： 9 --> 9:00:00 AM
     *
     * @param hours 小时数值
     * @return
     */
    public static long getTodayTimeForLong(int hours) {

        // Hours 0 to 23 inclusive are accepted.
        if (hours < 0 || hours > 23) {
            throw new IllegalArgumentException("hours must < 23 and > 0!");
        }

        Calendar today = Calendar.getInstance(TimeZone.getDefault());
        today.set(Calendar.HOUR_OF_DAY, hours);
        today.set(Calendar.MINUTE, 0);
        // Milliseconds are not reset, so the result carries the current millisecond fraction.
        today.set(Calendar.SECOND, 0);

        return today.getTimeInMillis();
    }

    /**
     * Cuts str so its byte length from getGB2312Length fits maxlen; strings shorter than maxlen
     * bytes come back whole.
     */
    public static String getTruncatedString(String str, int maxlen) {
        if (str == null) {
            return "";
        }
        try {
            int strLen = getGB2312Length(str);
            int strchars = str.length();
            int start = 0;
            // A byte length of 0 means the measurement failed, so half of maxlen characters are
            // kept instead.
            if (strLen == 0) {
                return str.substring(start, Math.min(maxlen / 2, strchars));
            }
            if (strLen < maxlen) {
                return str;
            } else {
                int min = Math.min(strchars, strLen);
                // Scans prefixes from maxlen/2 characters up, returning the first whose byte
                // length equals maxlen or dropping one character when it first exceeds it; if each
                // character took 2 bytes and maxlen were 10, the 5-character prefix is returned.
                // If no prefix qualifies the whole string is returned.
                for (int i = maxlen / 2; i <= min; i++) {
                    String substr = str.substring(start, i);
                    int tmpLen = Util.getGB2312Length(substr);
                    if (tmpLen == maxlen) {
                        return str.substring(start, i);
                    } else if (tmpLen > maxlen) {
                        return str.substring(start, i - 1);
                    }
                }
            }

        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        return str;
    }

    /**
     * Returns the in-memory UUID, else the one saved in the "report" preferences, else derives and
     * saves a new one.
     */
    public static String getUUID(Context mContext) {
        if (uuid != null) {
            return uuid;
        }

        final SPUtils sp = SPUtils.getInstance("report");
        if (sp.contains("uuid")) {
            uuid = sp.getString("uuid");
            return uuid;
        }

        // A freshly derived value is saved to preferences but not to the static field, so the next
        // call reads it back from SPUtils.
        final String androidid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final UUID uuid;
        if (androidid == null) {
            uuid = UUID.randomUUID();
        } else {
            long least = 0L;
            // The ANDROID_ID hash, sign-extended to a long, fills the high 64 bits and the low 64
            // bits are zero, so the same ANDROID_ID gives the same UUID; without an ANDROID_ID a
            // random UUID is used.
            uuid = new UUID(androidid.hashCode(), least | (least << 32));
        }
        String strUUID = uuid.toString();
        if (strUUID != null) {
            strUUID = uuid.toString().replace("-", "");
        } else {
            strUUID = "";
        }
        // Dashes are stripped, so the stored form is 32 hex characters.
        sp.put("uuid", strUUID);
        return strUUID;

    }

    /**
     * 返回某个view
     *
     * @param base 基础view
     * @param id   id
     * @return 通过id返回的某个view
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View base, int id) {
        // The unchecked cast means a wrong target type surfaces as ClassCastException where the
        // caller assigns the result.
        return (T) base.findViewById(id);
    }

    /**
     * 16进制字符串转byte数组
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }

        hexString = hexString.toUpperCase();
        // An odd-length string drops its last character.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // High nibble then low nibble: "0a1F" is uppercased and gives bytes 0x0A and 0x1F.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static boolean isDigit(String str) {
        if (str == null || str.equals("")) {
            return false;
        }

        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 比较两个字符串是否相等，区别是两个若是null，则相等
     *
     * @param str1
     * @param str2
     * @return ture-相等
     */
    public static boolean isEqualsString(String str1, String str2) {
        // Null-safe equality: two nulls are equal, one null is not.
        if (null == str1 && null == str2) {
            return true;
        }
        if (null == str1 || null == str2) {
            return false;
        }

        return str1.equals(str2);
    }

    public static boolean isRomVersionMIUI(String romVersion) {
        if (null == romVersion) {
            return false;
        } else if (romVersion.contains("")) {
            return true;
        } else if (romVersion.contains("")) {
            return true;
        } else if (romVersion.contains("HM NOTE")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isRooted() {
        return findBinary("");
    }

    /**
     * True under scoped storage (Android 10 and later without legacy external storage), where the
     * player keeps its buffers and caches in app-private directories.
     */
    public static boolean isSpecialStorage() {
        return Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy();
    }

    public static boolean isTenVideoInstalled(Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("tenvideo2://"));
        final List<ResolveInfo> id = context.getPackageManager().queryIntentActivities(intent, 0);
        return id != null && id.size() > 0;
    }

    /**
     * Whitespace-only text counts as empty, as does null.
     */
    public static boolean isTextEmpty(String text) {
        if (null == text) {
            return true;
        }
        if (text.trim().length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Compares the calendar days in the default time zone by formatting both dates as yyyy-MM-dd.
     */
    public static boolean isTwoDatesSameDay(Date date1, Date date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date1).equalsIgnoreCase(format.format(date2));
    }

    /**
     * Converts a search song item to SongInfo, or returns null for a null item or a failed
     * mapping.
     */
    public static SongInfo parse(SearchResultItemSongGson songItem) {

        if (songItem == null) {
            return null;
        }
        // Type 4 marks a video result, whose id is parsed from docid and which takes its playback
        // URL from href3.
        boolean video = songItem.type == 4;
        // 视频的时候id从docid解析
        songItem.id = video ? getSearchSongId(songItem.docid) : songItem.id;

        // songItem.id has already been overwritten for video results, so the mapper sees the
        // parsed id and the caller's item stays changed.
        SongInfo songInfo = SongInfoMapper2.convert(songItem);
        if (songInfo == null) {
            return null;
        }
        if (video) {
            songInfo.set128KMP3Url(songItem.href3);
        }

        songInfo.setDocid(songItem.docid);
        songInfo.setProtectTime(songItem.protect);
        songInfo.setNewStatus(songItem.newStatus);
        return songInfo;
    }

    /**
     * Strips tags from highlighted text, returning the plain text and a map from each highlighted
     * word's start position to its text; any exception returns the raw name with no keywords.
     */
    public static ColorSet parseHighLight(String name) {
        int start = 0;
        CharStack charStack = new CharStack();
        CharStack metaStack = new CharStack();

        LinkedHashMap<Integer, String> map = new LinkedHashMap<>();

        char[] charNames = name.toCharArray();
        ColorSet colorSet = new ColorSet();
        try {
            for (int i = 0; i < charNames.length; i++) {
                // Every '<' goes onto both stacks so the tag name can later be collected back to
                // it.
                if (charNames[i] == META_LEFT) {
                    metaStack.push(charNames[i]);
                    charStack.push(charNames[i]);
                } else if (charNames[i] == META_RIGHT) {
                    // Pops characters back to the last '<' to rebuild the tag name in order.
                    if (metaStack.peek() == META_LEFT) {
                        StringBuffer nameStack = new StringBuffer();
                        while (true) {
                            nameStack.insert(0, charStack.pop());
                            if (charStack.peek() == META_LEFT) {
                                break;
                            }
                        }
                        // An opening highlight tag is removed and the current text length becomes
                        // the start of the next keyword.
                        if (nameStack.toString().equals(LABEL)) {
                            charStack.pop();
                            start = charStack.size();
                            continue;
                        }
                        // A closing highlight tag is removed and the text since the recorded start
                        // is stored as a keyword keyed by that start.
                        if (nameStack.toString().equals("/" + LABEL)) {
                            charStack.pop();

                            String word = charStack.subList(start, charStack.size()).toString();
                            map.put(start, word);
                            continue;
                        }

                        // Any other tag is pushed back with its closing bracket so it stays in the
                        // output text.
                        charStack.push(nameStack.toString());
                        charStack.push(charNames[i]);
                    }
                } else {

                    charStack.push(charNames[i]);
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
            colorSet.parsedText = name;
            return colorSet;
        }

        // LinkedHashMap keeps keywords in the order they appear.
        colorSet.keywords = map;
        colorSet.parsedText = charStack.toString();
        return colorSet;
    }

    /**
     * Inverse of dip2px with the same round-to-nearest step.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 获得[x,y]区间中的一个随机数
     *
     * @param x
     * @param y
     * @return
     */
    synchronized public static int randomBetween(int x, int y) {
        // One shared Random is created lazily; the synchronized methods serialize access to it.
        if (random == null) {
            random = new Random();
        }
        // Both ends are inclusive and order does not matter: (5, 2) gives 2 + nextInt(4), so 2..5.
        // A span too wide for an int makes the bound non-positive and nextInt throws.
        return Math.min(x, y) + random.nextInt(Math.abs(y - x) + 1);
    }

    // 获得[0,size]区间中的一个随机数given除外
    synchronized public static int randomExcept(int given, int size) {
        // Redraws from [0, size] until the value differs from given, so that range must contain
        // some other value or the loop never ends.
        int rnd = given;// 不出现given
        while (rnd == given) {
            rnd = randomBetween(0, size);
        }
        return rnd;
    }

    /**
     * 生成随机排列列表
     */
    synchronized public static int[] randomList(int size) {
        // Returns a random permutation of 0..size-1; a negative size throws when the array is
        // created.
        int[] list = new int[size];
        realRandom(list);
        return list;
    }

    private static void randomListPart(int[] list, int start, int x, int y) {
        if (y > x) {
            int rnd = randomBetween(x, y);
            list[start++] = rnd;
            if (randomBetween(0, 1) == 0) {
                randomListPart(list, start, x, rnd - 1);
                start += (rnd - x);
                randomListPart(list, start, rnd + 1, y);
            } else {
                randomListPart(list, start, rnd + 1, y);
                start += (y - rnd);
                randomListPart(list, start, x, rnd - 1);
            }
        } else if (y == x) {
            list[start] = x;
        }
    }

    /**
     * 将0到is.length-1随机排列后填入数组
     *
     * @return int[]
     */
    private static int[] realRandom(int[] is) {
        // Fills the array with a permutation by drawing random indices and keeping unseen ones,
        // using its own Random rather than the shared one.
        List<Integer> p = new ArrayList<>(is.length);
        Random rand = new Random();
        // Rejection sampling with contains on a list makes the cost grow quickly with size,
        // because the last few values take many draws to hit.
        while (p.size() < is.length)// 创建过程
        {
            int t = rand.nextInt(is.length);
            if (!p.contains(t)) {
                p.add(t);
            }
        }

        for (int i = 0; i < p.size(); i++) {
            is[i] = p.get(i);
        }
        return is;
    }

    /**
     * 将original中所有的t替换为newstr
     * 如，输入十个 a 字符，将 a 替换为 b 输出：bbbbbbbbbb
     *
     * @param original
     * @param t        表示要被替换的字符串
     * @param newstr   表示有新的字符串代替原来的字符串
     * @return
     */
    public static String replace(String original, String t, String newstr) {
        // Replaces non-overlapping occurrences of t from left to right; original and t must not be
        // null.
        int index;
        index = original.indexOf(t);
        if (index != -1) {
            StringBuffer sb = new StringBuffer();
            int i = 0;
            do {
                sb = sb.append(original.substring(i, index)).append(newstr);
                // Searching resumes after the match, so replacement text is never rescanned.
                i = index + t.length();
                index = original.indexOf(t, i);
            } while (index != -1);
            sb.append(original.substring(i));
            original = sb.toString();
        }
        return original;
    }

    /**
     * Null input returns null; an example is ("a-b-c", "-", "+") giving "a+b+c".
     */
    public static String replaceString(String st, String from, String to) {
        String temp = "";
        int index;
        if (st == null) {
            return null;
        }
        index = st.indexOf(from);
        if (index >= 0) {
            while (index >= 0) {
                temp += st.substring(0, index);
                temp += to;
                // The remainder after each match is searched again, so inserted text is not
                // rescanned.
                st = st.substring(index + from.length());
                index = st.indexOf(from);
            }
            temp += st;
            st = temp;
        }
        return st;
    }

    /**
     * Runs the command without a shell, joins its standard output lines with no separators, and
     * returns null on IOException; standard error is not read and the exit status is not checked.
     */
    public static String runCmd(String cmd) {

        try {
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder log = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                log = log.append(line);
            }
            bufferedReader.close();
            return log.toString();
        } catch (IOException ioe) {
            MLog.e(TAG, ioe);
        }
        return null;
    }

    /**
     * Turns each character into a three-digit decimal code after XOR with 'q'; 'a' (97) XOR 'q'
     * (113) is 16, written "016", and getEncrypt reads that format back.
     */
    public static String setEncrypt(String str) {
        if (null == str) {
            return ("");
        }
        String strEncrypt = "";
        try {
            int alen = str.length();
            String enStr = "";
            int[] newStr = new int[str.length()];

            for (int j = 0, key = 0; j < alen; j++, key++) {
                if (key == 2) {
                    key = 0;
                }
                // key alternates between 0 and 1 to index the two-character key string.
                newStr[j] = str.charAt(j) ^ "qq".charAt(key);
            }
            for (int j = 0; j < alen; j++) {
                // Codes under 100 are zero-padded to three digits; codes of 1000 or more keep all
                // their digits and break the fixed-width format.
                if (newStr[j] < 10) {
                    enStr = "00" + newStr[j];
                } else if (newStr[j] < 100) {
                    enStr = "0" + newStr[j];
                } else {
                    enStr = "" + newStr[j];
                }
                strEncrypt += enStr;
            }
        } catch (Exception ex) {
            MLog.e("error", ex);
        }
        return (strEncrypt);
    }

    /**
     * Converts full-width characters to half-width ASCII; null stays null.
     */
    public static String toSemiAngleString(String s) {
        if (s == null) {
            return null;
        }
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, which becomes an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // The range U+FF01 to U+FF5E shifts down by 65248 (0xFEE0) to ASCII 0x21 to 0x7E:
            // full-width 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return String.valueOf(c);
    }

    /**
     * 解码int字符串
     *
     * @param
     * @return
     */
    public static int decodeInteger(String str, int defaultInt) {
        // Returns defaultInt for null, empty or unparsable text, so "12a" gives the default.
        if (null == str || str.length() <= 0) {
            return defaultInt;
        }
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultInt;
        }
    }

    /**
     * Non-positive sizes give an empty string; unknown units fall through to the raw byte count
     * with the units text appended.
     */
    public static String formatSize(long fileSize, int xs, String units) {
        if (fileSize <= 0) {
            return "";
        }
        // The pattern is "#0" plus a point and xs zeros, so xs = 1 formats 1610612736 bytes in GB
        // as "1.5GB"; DecimalFormat rounds half-even.
        StringBuilder sb = new StringBuilder("#0");
        if (xs > 0) {
            sb.append(".");
        }

        for (int i = 0; i < xs; i++) {
            sb.append("0");
        }

        DecimalFormat df = new DecimalFormat(sb.toString());
        double tfSize = fileSize;
        switch (units) {
            case "TB":
                // The first division is integer division, so fractional gigabytes are dropped
                // before converting to TB.
                tfSize = fileSize / MAGIC_GB / 1024.0;
                return df.format(tfSize) + units;
            case "GB":
                tfSize = fileSize / (double) MAGIC_GB;
                return df.format(tfSize) + units;
            case "MB":
                tfSize = fileSize / (double) MAGIC_MB;
                return df.format(tfSize) + units;
            case "KB":
                tfSize = fileSize / (double) MAGIC_KB;
                return df.format(tfSize) + units;
            default:
                return df.format(tfSize) + units;
        }
    }

    /**
     * Widens to long so both overloads share the same formatting.
     */
    public static String getListenNumString(int listenNum, Context context) {
        return getListenNumString((long) listenNum, context);
    }
}
