/*
 * Decodes an encrypted lyric string in stages. The hex text becomes bytes, the native desDecrypt
 * transforms those bytes, the result is zlib-inflated, and a String is built from it with the
 * platform default charset. One lazily created instance is shared through the synchronized
 * getInstance, and the static block loads the native library when the class loads. Empty input
 * returns the localized player_lyric_none string; a failed decode, decrypt or inflate returns
 * null.
 */
package com.tencent.qqmusic.business.lyricnew;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.storage.Util4File;

import app.res.StringRes;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

public class QRCDesDecrypt {
    private static final String TAG = "QRCDesDecrypt";

    private static QRCDesDecrypt mInstance = null;

    public static synchronized QRCDesDecrypt getInstance() {
        if (mInstance == null) {
            mInstance = new QRCDesDecrypt();
        }
        return mInstance;
    }

    private native int desDecrypt(byte[] data, int length);

    static {
        Util4File.loadLibrary("desdecrypt");
    }

    /**
     * Maps ASCII '0'-'9' to 0-9 and 'A'-'F' or 'a'-'f' to 10-15. For example, 'C' (67) gives 67 -
     * 65 + 10 = 12. Any other character silently becomes 0.
     */
    private byte charToByte(char ch) {
        if (ch >= 48 && ch <= 57) {
            return (byte) (ch - 48);
        }

        if (ch >= 65 && ch <= 70) {
            return (byte) (ch - 65 + 10);
        }

        if (ch >= 97 && ch <= 102) {
            return (byte) (ch - 97 + 10);
        }

        return 0;
    }

    /**
     * Packs each pair of characters into one byte, high nibble first: "1F" gives (1 << 4) | 15 =
     * 31. With an odd length the last character is dropped, so "1F7" yields one byte. Null or
     * empty input returns null.
     */
    private byte[] hexStringToBytes(String s) {

        try {
            if (s != null && s.length() > 0) {
                s = s.toUpperCase();
                int length = s.length() / 2;
                char[] hexChars = s.toCharArray();
                byte[] bytes = new byte[length];

                for (int i = 0; i < length; ++i) {
                    bytes[i] = (byte) (this.charToByte(hexChars[i * 2]) << 4 | this
                            .charToByte(hexChars[i * 2 + 1]));
                }

                return bytes;
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }

        return null;
    }

    /**
     * Inflates in 1024-byte chunks until the stream reports finished. Null or empty input, a
     * truncated stream, one that needs a preset dictionary, or any exception such as invalid zlib
     * data all return null.
     */
    private byte[] unZipByte(byte[] bArray) {
        if (bArray != null && bArray.length != 0) {
            ByteArrayOutputStream bao = null;
            Inflater decompresser = null;

            Object data = null;
            decompress:
            {
                try {
                    decompresser = new Inflater();
                    decompresser.setInput(bArray);
                    bao = new ByteArrayOutputStream(1);
                    byte[] buf = new byte[1024];

                    while (true) {
                        if (!decompresser.finished()) {
                            int i = decompresser.inflate(buf);
                            // Without this exit a truncated stream would loop forever, because
                            // inflate keeps returning 0 while waiting for input it will never get.
                            if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                                break decompress;
                            }
                            bao.write(buf, 0, i);
                            continue;
                        }

                        data = bao.toByteArray();
                        break decompress;
                    }
                } catch (Exception e) {
                    MLog.e(TAG, e);
                } finally {
                    try {
                        if (bao != null) {
                            bao.close();
                        }
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }

                    try {
                        if (decompresser != null) {
                            // end releases the Inflater's native memory on every path, whether or
                            // not decompression succeeded.
                            decompresser.end();
                        }
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }

                }
            }

            return (byte[]) data;
        } else {
            return null;
        }
    }

    public String doDecryptionLyric(String sourceLyric) {
        try {
            if (TextUtils.isEmpty(sourceLyric)) {
                return Global.getContext().getString(StringRes.player_lyric_none);

            } else {
                byte[] bytes = hexStringToBytes(sourceLyric);
                if (bytes != null && bytes.length != 0) {
                    try {
                        // The return value is ignored; unZipByte then reads this same array, so
                        // the decrypted data must be written back into it.
                        desDecrypt(bytes, bytes.length);
                    } catch (UnsatisfiedLinkError e) {
                        // After a link error, loads the library directly and retries once. A
                        // second failure is caught as an Error below, and the method returns null.
                        System.loadLibrary("desdecrypt");
                        desDecrypt(bytes, bytes.length);
                    }
                    byte[] unZipBytes = unZipByte(bytes);
                    if (unZipBytes != null && unZipBytes.length != 0) {
                        return new String(unZipBytes);
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        } catch (Error error) {
            MLog.e(TAG, error);
        }

        return null;
    }
}
