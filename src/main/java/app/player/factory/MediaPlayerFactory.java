/*
 * Chooses, for each song, between the platform AndroidMediaPlayer (the system or hardware path)
 * and the library's CommonPlayer (the software path), and creates it. createPlayer applies, in
 * order, a stored decoder preference, the favorite flag, the API level, format detection in
 * useSystemPlayerInternal and a special-need override, with later steps overriding earlier ones.
 * All state is static and shared. The preference, the last detected audio type and the
 * unsupportedFormat flag carry over from one call to the next, so error handling and
 * checkBlacklistDevice change what later calls pick.
 */
package app.player.factory;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.config.FileConfig;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.AudioRecognition;
import com.tencent.qqmusic.mediaplayer.BaseMediaPlayer;
import com.tencent.qqmusic.mediaplayer.CommonPlayer;
import com.tencent.qqmusic.mediaplayer.MediaCodecFactory;
import com.tencent.qqmusic.mediaplayer.PlayerListenerCallback;
import com.tencent.qqmusic.mediaplayer.QMThreadExecutor;
import com.tencent.qqmusic.mediaplayer.system.AndroidMediaPlayer;
import com.tencent.qqmusiccommon.ConfigPreferences;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import app.device2.PlayerProcessHelper;
import app.log.AppLog;

import java.io.File;
import java.util.ArrayList;

public class MediaPlayerFactory {
    private static final String TAG = "MediaPlayerFactory";

    /**
     * Return values meaning use the system player (true) or not (false); this class only reads
     * them.
     */
    public static boolean useSystemPlayer = true;
    public static boolean useCommonPlayer = false;

    public static int retryCount = 0;
    /**
     * Formats the software decoder can handle, read once at class load; a detected format in this
     * list leads to CommonPlayer.
     */
    public static ArrayList<AudioFormat.AudioType> supportedAudioTypes = MediaCodecFactory.getSupportAudioType();

    public static AudioFormat.AudioType currentAudioType;
    /**
     * Set when automatic detection picks the system player or after a CommonPlayer error. The next
     * createPlayer with a fixed preference then resets that preference to automatic, and creating
     * a CommonPlayer clears the flag.
     */
    public static boolean unsupportedFormat = false;

    /**
     * 偏好类型 1:硬解，2:软解，3:自动
     */
    public static int preferDecoderType = 3;

    static {
        // Replaces the default 3 with the stored option at class load, falling back to 3.
        preferDecoderType = ConfigPreferences.getInstance().getMusicDecodeOption(3);
    }

    /**
     * Answers true for the system player using rules close to createPlayer's, but here the
     * favorite flag is checked before the API level. On API 15 or lower, a favorite song therefore
     * gets false here but a system player from createPlayer.
     */
    public static boolean checkPlayerType(SongInfomation songInfo, int type) {
        try {
            if (QQPlayerServiceNew.getSpecialNeedInterface().needHardDecode(songInfo)) {
                return useCommonPlayer;
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }

        boolean needEncrypt = songInfo.isFavorite();
        if (needEncrypt) {
            AppLog.warn(TAG, "[checkPlayerType] needEncrypt: " + needEncrypt);
            return useCommonPlayer;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // ICE_CREAM_SANDWICH_MR1
            // 4.0 sdk
            // = 15
            //不支持dts
            AppLog.warn(TAG, "Build.VERSION.SDK_INT <= 15");
            return useSystemPlayer;
        }

        if (preferDecoderType == 3) {
            // May force preference 1, but this call still goes through format detection.
            checkBlacklistDevice();
            return useSystemPlayerInternal(songInfo, type);
        }
        if (preferDecoderType == 1) {
            //硬解不支持dts
            return useSystemPlayer;
        }
        return useCommonPlayer;
    }

    /**
     * @param songInfo
     * @param type     码率
     * @return 是否使用系统播放器
     */
    public static boolean useSystemPlayerInternal(SongInfomation songInfo, int type) {
        String filePath = songInfo.getFilePath();
        boolean isEmptyFilePath = TextUtils.isEmpty(filePath);
        AudioFormat.AudioType audioType = null;
        // An existing local file is judged by the encryption check, a content prefix and its
        // extension; anything else is judged by bitrate code and file name.
        if (!isEmptyFilePath && new File(filePath).exists()) {// 本地文件
            if (FileConfig.isEncryptFile(filePath)) {
                AppLog.warn(TAG, "isEncryptFile filePath:" + filePath);
                return useCommonPlayer;
            } else if (filePath.startsWith("content")) {
                return useCommonPlayer;
            } else {
                try {
                    audioType = AudioRecognition.recognitionAudioFormatByExtensions(filePath);
                } catch (Exception e) {
                } finally {
                    // Runs in finally, so bitrate codes 700 and 2400 mark the file as FLAC even
                    // when recognition threw.
                    if (type == 700
                            || type == 2400) {
                        audioType = AudioFormat.AudioType.FLAC;
                    }
                }
            }
        } else {
            String fileName = songInfo.getFileName();
            // Order matters: the M4A test runs first, so type 192 with a name containing mp3 is
            // still M4A.
            if (type == 192
                    || type == 96
                    || type == 48
                    || type == 24
                    || (fileName != null && fileName.contains("m4a"))) {
                audioType = AudioFormat.AudioType.M4A;
            } else if (type == 128
                    || (fileName != null && fileName.contains("mp3"))) {
                audioType = AudioFormat.AudioType.MP3;
            } else if (type == 700
                    || type == 2400
                    || (fileName != null && fileName.contains("flac"))) {
                audioType = AudioFormat.AudioType.FLAC;
            } else if (type == 800
                    || (fileName != null && fileName.contains("ape"))) {
                audioType = AudioFormat.AudioType.APE;
            } else if (fileName != null && fileName.contains("ogg")) {
                audioType = AudioFormat.AudioType.OGG;
            } else if (fileName != null && fileName.contains("mp4")) {
                // Names containing mp4 go to CommonPlayer without a format check.
                return useCommonPlayer;
            } else {
                boolean needEncrypt = songInfo.isFavorite();
                if (needEncrypt) {
                    AppLog.warn(TAG, "[useSystemPlayerInternal] needEncrypt: "
                            + needEncrypt);
                    return useCommonPlayer;
                }
            }
        }

        // Recorded only on this final path; early returns leave the earlier value, which
        // createPlayer clears to null at its start.
        currentAudioType = audioType;
        return audioType != null ? !supportedAudioTypes.contains(audioType) : useSystemPlayer;
    }

    public static BaseMediaPlayer createPlayer(SongInfomation songInfo, int type, PlayerListenerCallback playerCallback, int playUrlkbps, SongInfomation curSong, Context context) {
        BaseMediaPlayer mp = null;

        currentAudioType = null;
        boolean isHardwareDecoder = false;

        checkBlacklistDevice();

        //非自动偏好时按偏好解码，格式不支持时偏好恢复为自动
        int preferType = preferDecoderType;
        // A fixed preference replaces the caller's type. If unsupportedFormat is set, the stored
        // preference drops back to 3 for later calls while this call still uses the old one. After
        // the CommonPlayer error handler below sets 1, the next call builds a system player and
        // the one after uses the caller's type again.
        if (preferType != 3) {
            if (unsupportedFormat) {
                preferDecoderType = 3;
            }
            type = preferType;
        }

        boolean needEncrypt = songInfo.isFavorite();
        if (needEncrypt) {
            AppLog.warn(TAG, "[creator] needEncrypt: " + needEncrypt);
            type = 2;
        }

        // Applied after the favorite rule, so on API 15 or lower even a favorite song gets the
        // system player.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) { // ICE_CREAM_SANDWICH_MR1
            // 4.0 sdk
            // = 15
            //不支持dts
            AppLog.warn(TAG, "Build.VERSION.SDK_INT <= 15");
            type = 1;
        }

        switch (type) {
            case 1:
                isHardwareDecoder = true;
                break;
            case 2:
                break; //默认是软解
            default:
                //自动检测
                try {
                    // When detection picks the system player, the format is marked unsupported for
                    // later calls.
                    isHardwareDecoder = useSystemPlayerInternal(songInfo, playUrlkbps);
                    if (isHardwareDecoder) {
                        AppLog.warn(TAG, "unsupport format");
                        unsupportedFormat = true;
                    }
                } catch (Exception e) {
                    AppLog.info(TAG, "chooseMediaPlayer error:" + e.getMessage());
                }
                break;
        }

        try {
            // Last override: a song flagged by the player service's special-need check always gets
            // the system player.
            if (QQPlayerServiceNew.getSpecialNeedInterface().needHardDecode(songInfo)) {
                isHardwareDecoder = true;
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }

        AppLog.info(TAG, "Cur Audio Format : " + currentAudioType);
        AppLog.info(TAG, "decoderType: " + type + ", preferDecoderType :" + preferDecoderType + ", isHardwareDecoder:" + isHardwareDecoder);

        if (isHardwareDecoder) {
            AppLog.info(TAG, "Use AndroidMediaPlayer  不支持DTS");
            mp = newPlayer(true, playerCallback);
        } else {
            AppLog.info(TAG, "Use QQMediaPlayer  支持DTS");
            mp = newPlayer(false, playerCallback);
        }
        return mp;
    }

    public static void checkBlacklistDevice() {
        //下发的黑名单机型，设置为硬解.
        if (PlayerProcessHelper.getInstance().isPlaying()) {
            AppLog.info(TAG, "下发的黑名单机型，强制硬解！");
            preferDecoderType = 1;
        }
    }

    public static int getCurrentAudioTypeValue() {
        // Returns 0 when the last call detected no format.
        return currentAudioType == null ? 0 : currentAudioType
                .getValue();
    }

    public static int getPreferDecoderType() {
        return preferDecoderType;
    }

    /**
     * Persisted, so it also becomes the value read at the next class load.
     */
    public static void setPreferDecoderType(int decoderType) {
        preferDecoderType = decoderType;
        ConfigPreferences.getInstance().setMusicDecodeOption(decoderType);
    }

    public static void resetRetryCount() {
        retryCount = 0;
    }

    public static void increaseRetryCount() {
        retryCount++;
    }

    /**
     * true builds the platform AndroidMediaPlayer; false builds CommonPlayer and clears
     * unsupportedFormat.
     */
    public static BaseMediaPlayer newPlayer(Boolean userSystem, PlayerListenerCallback playerCallback) {
        BaseMediaPlayer mp;

        if (userSystem) {
            mp = new AndroidMediaPlayer(playerCallback);
        } else {
            unsupportedFormat = false;

            // The executor runs each command on its own new thread, named with the current time,
            // and gives that thread the supplied uncaught-exception handler.
            mp = new CommonPlayer(playerCallback, null, false, new QMThreadExecutor() {

                @Override
                public void execute(final Runnable command, final Thread.UncaughtExceptionHandler handler) {
                    final String name = "audio-player-" + System.currentTimeMillis();
                    Thread thread = new Thread(command,
                            name);
                    thread.setUncaughtExceptionHandler(handler);
                    AppLog.warn(TAG, "Thread(" + name + ") will start");
                    thread.start();
                }

            });
        }

        return mp;
    }

    public static void onQQMediaPlayerError() {
        AppLog.warn(TAG, "QQMediaPlayerError");
        unsupportedFormat = true;
        // Not persisted: it lasts until the next createPlayer, which resets it to 3 because
        // unsupportedFormat is now set.
        preferDecoderType = 1;
    }
}
