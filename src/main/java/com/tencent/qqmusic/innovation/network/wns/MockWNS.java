/*
 * Stores a Config in the app's private files and reads it back, using the format
 * Config.writeExternal produces. A Config holds a scene flag, a version, a cookie string and named
 * groups of key/value entries. saveConfig, loadConfig and testWNSConfig each wrap the file in an
 * object stream, so the stream header written on save is the one read on load. testWNSConfig
 * repeats the parse of readExternal only to log the result. isValidConfig checks the WNSServerList
 * group for four server keys, and wreckConfig nulls one of them so that check fails.
 */
package com.tencent.qqmusic.innovation.network.wns;

import android.content.Context;
import android.util.Log;

import com.tencent.qqmusic.innovation.common.logging.MLog;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class MockWNS {
    private static final String TAG = "MockWNS";

    /**
     * A null config, or one without a non-empty WNSServerList group, counts as valid. A key mapped
     * to null fails the same as a missing key, so after wreckConfig a list that held all four keys
     * returns false.
     */
    public static boolean isValidConfig(Config config) {
        if (config == null) {
            return true;
        }
        if (config.value.containsKey("WNSServerList")) {
            Map<String, Object> wnsServerList = config.value.get("WNSServerList");
            if (wnsServerList != null && !wnsServerList.isEmpty()) {
                if (wnsServerList.get("OptimumIP") == null) {
                    return false;
                } else if (wnsServerList.get("BackupServer") == null) {
                    return false;
                } else if (wnsServerList.get("BackupReportServer") == null) {
                    return false;
                } else if (wnsServerList.get("BackupPicReportServer") == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The field order is int mSceneFlag, int version, UTF Cookies and int group count. Then each
     * group has a UTF name, an int entry count and that many UTF key plus writeObject value pairs.
     * writeExternal, readExternal and testWNSConfig must keep this same order.
     */
    public static final class Config implements Externalizable
    {
        private static final long serialVersionUID = 7089438007967540671L;
        /**
         * A group that is null or empty is written with count 0 and is not restored on read.
         */
        public Map<String, Map<String, Object>> value = new HashMap();
        public int mSceneFlag = 0;
        public String Cookies = null;
        /**
         * The default matches the version 2 that loadConfig requires, so a new Config saved by
         * saveConfig loads back.
         */
        public int version = 2;

        /**
         * Cookies starts as an empty string because writeExternal passes it to writeUTF, which
         * cannot take null.
         */
        public Config()
        {
            this.Cookies = "";
            this.mSceneFlag = 0;
        }

        @Override
        public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
        {
            // Reads into this instance without clearing value, so groups already present stay
            // unless a group read here has the same name and replaces them.
            this.mSceneFlag = input.readInt();
            this.version = input.readInt();
            this.Cookies = input.readUTF();
            // Counts are taken only from 1 to 999, so a stored group count of 0 reads no groups.
            int size = input.readInt();
            int totalSize = 0;
            if ((size > 0) && (size < 1000)) {
                String appName = null;
                Map subMap = null;
                for (; size > 0; --size) {

                    appName = input.readUTF();
                    subMap = null;

                    int subSize = input.readInt();
                    // For a group whose entry count is outside 1 to 999, no entries are read and
                    // no map is made, so the group is not added.
                    if ((subSize > 0) && (subSize < 1000)) {
                        subMap = new HashMap();
                        while (subSize > 0) {
                            subMap.put(input.readUTF(), input.readObject());
                            --subSize;
                            ++totalSize;
                        }
                    }
                    if ((appName != null) && (subMap != null)) {
                        this.value.put(appName, subMap);
                    }
                }
            }
            // totalSize counts entries across all groups; for example, groups of 3 and 2 entries
            // log 5.
            MLog.i("WNS#ConfigManager", "read cfg.size " + totalSize);
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException
        {
            out.writeInt(this.mSceneFlag);
            out.writeInt(this.version);

            out.writeUTF(this.Cookies);
            int totalSize = 0;
            int size = this.value.size();
            out.writeInt(size);
            if (size > 0) {
                for (Map.Entry<String, Map<String, Object>> entry : this.value.entrySet()) {
                    String appName = entry.getKey();

                    Map<String, Object> subMap = entry.getValue();
                    out.writeUTF(appName);

                    if (subMap != null) {
                        size = subMap.size();
                        out.writeInt(size);
                        for (Map.Entry<String, Object> entry2 : subMap.entrySet()) {
                            out.writeUTF(entry2.getKey());
                            out.writeObject(entry2.getValue());
                            ++totalSize;
                        }
                    } else {
                        // A null group still writes its name, with count 0, so the reader sees a
                        // group header at this spot.
                        out.writeInt(0);
                    }
                }
            }

            MLog.i("WNS#ConfigManager", "save cfg.size " + totalSize);
        }
    }

    public static final String configWnsPath = "wns_configWnsV1";
    public static final String configBusiPath = "wns_configBusiV1";

    /**
     * Mode 0 is private and replaces any existing file of that name. A null context writes
     * nothing, and every failure is logged, not thrown, so the caller cannot tell whether the save
     * happened.
     */
    public static void saveConfig(String cfgName, Externalizable cfg, Context context) {
        ObjectOutputStream outputStream = null;
        try {
            MLog.i("WNS#ConfigManager", "saving cfg to file " + cfgName);
            if(context == null){
                return;
            }

            FileOutputStream output = context.openFileOutput(cfgName, 0);

            // The object stream is buffered, so its header and fields reach the file only when
            // close in finally flushes them.
            outputStream = new ObjectOutputStream(new BufferedOutputStream(output));
            cfg.writeExternal(outputStream);
        } catch (Exception e) {
            MLog.e("WNS#ConfigManager", "saveConfig fail", e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    MLog.e("WNS#ConfigManager", "saveConfig fail", e);
                }

            }
        }
    }


    /**
     * Returns null for a null name or context, a missing file, any read error, or a stored version
     * other than 2.
     */
    public static Config loadConfig(String cfgName, Context context) {
        if ((cfgName == null) || (context == null)) {
            return null;
        }
        FileInputStream fis = null;
        try {
            // Builds the path openFileInput uses, so a missing file returns null without an
            // exception being logged.
            String cfgPath = context.getFilesDir().getAbsolutePath() + File.separator + cfgName;
            File file = new File(cfgPath);
            if (!file.exists()) {
                return null;
            }
            fis = context.openFileInput(cfgName);
            if (fis != null) {
                Config cfg = new Config();
                ObjectInputStream objectStream = new ObjectInputStream(new BufferedInputStream(fis));
                // readExternal runs directly on a new Config, not through readObject, so the whole
                // file is parsed before the version is checked.
                cfg.readExternal(objectStream);
                try {
                    if (cfg.version == 2) {
                        return cfg;
                    } else {
                        MLog.w("WNS#ConfigManager", "config versionCode not match, savedCode=" + cfg.version + ", expected versionCode=" + 2);
                    }
                } catch (Exception e) {
                    MLog.w("WNS#ConfigManager", "read config version code fail");
                }
            }

            return null;
        } catch (Exception e) {
            Log.e("WNS#ConfigManager", "loadConfig fail", e);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    MLog.e("WNS#ConfigManager", "loadConfig fail", e);
                }
            }
        }
    }

    /**
     * Returns false when the file is absent or cannot be deleted; context must be non-null.
     */
    public static boolean deleteConfig(String cfgName, Context context) {
        String cfgPath = context.getFilesDir().getAbsolutePath() + File.separator + cfgName;

        File file = new File(cfgPath);
        return file.delete();
    }

    /**
     * Parses a saved file with the same steps and 1 to 999 limits as Config.readExternal into a
     * temporary map. It then logs the flag, version, cookies and map, and keeps nothing. Failures,
     * including a missing file, are logged and not thrown.
     */
    public static void testWNSConfig(String cfgName, Context context) {
        MLog.d(TAG, "Testing: " + cfgName);
        FileInputStream fis = null;
        try {
            String cfgPath = context.getFilesDir().getAbsolutePath() + File.separator + cfgName;

            File file = new File(cfgPath);
            fis = context.openFileInput(cfgName);
            if (fis != null) {

                int size, size2;
                String appName = null;
                Map subMap = null;

                int mSceneFlag, version;
                String cookies;

                ObjectInputStream objectStream = new ObjectInputStream(new BufferedInputStream(fis));
                mSceneFlag = objectStream.readInt();
                version = objectStream.readInt();
                cookies = objectStream.readUTF();
                size = objectStream.readInt();

                Map<String, Map<String, Object>> tempMap = new HashMap();

                if ((size > 0) && (size < 1000)) {
                    while (size > 0) {

                        appName = objectStream.readUTF();
                        subMap = null;
                        size2 = objectStream.readInt();
                        if ((size2 > 0) && (size2 < 1000)) {
                            subMap = new HashMap();
                            while (size2 > 0) {
                                subMap.put(objectStream.readUTF(), objectStream.readObject());
                                --size2;
                            }
                        }
                        if ((appName != null) && (subMap != null)) {
                            tempMap.put(appName, subMap);
                        }
                        --size;
                    }
                }


                MLog.d(TAG, "SceneFlag: " + mSceneFlag);
                MLog.d(TAG, "Version:" + version);
                MLog.d(TAG, "Cookies:" + cookies);

                MLog.d(TAG, tempMap.toString());

                // Both branches end the method, and only a mismatch is logged; for example, a
                // stored version 1 logs savedCode=1.
                if (version == 2) {
                    return;
                } else {
                    MLog.w("WNS#ConfigManager", "config versionCode not match, savedCode=" + version + ", expected versionCode=" + 2);
                }

            }
        } catch (Exception e) {
            Log.e("WNS#ConfigManager", "loadConfig fail", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    MLog.e("WNS#ConfigManager", "loadConfig fail", e);
                }
            }
        }
    }

    /**
     * Sets OptimumIP to null in a non-empty WNSServerList group, so isValidConfig then rejects
     * this config. cfg must be non-null, and a config without that group is left unchanged.
     */
    public static void wreckConfig(Config cfg){
        if (cfg.value.containsKey("WNSServerList")) {
            Map<String, Object> wnsServerList = cfg.value.get("WNSServerList");

            if (wnsServerList != null && !wnsServerList.isEmpty()) {
                wnsServerList.put("OptimumIP",null);
                cfg.value.put("WNSServerList",wnsServerList);
            }
        }

    }
}
