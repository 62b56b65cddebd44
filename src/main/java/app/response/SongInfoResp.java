/*
 * Wraps one song-information JSON response and exposes its fields through typed getters that never
 * throw. The constructor parses the response text once into the shared `json` field. Each getter
 * then reads one key from that object on every call and returns a fixed default when the object is
 * absent, the key is missing or the value cannot be read. Several text fields are Base64-decoded
 * through `Response2.decodeBase64` before they are returned. Nothing is cached, so the getters can
 * be called in any order and any number of times.
 */
package app.response;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.parser.Response2;

import org.json.JSONObject;

public class SongInfoResp {
    /**
     * Stays null if parsing fails, and every getter checks for that first. The field is public, so
     * assigning another object here changes what all getters return, because none of them keep a
     * copy of earlier results.
     */
    public JSONObject json = null;

    /**
     * Builds the wrapper even from bad input: any parse failure is caught, so callers get an
     * object whose getters all return their defaults instead of an exception.
     */
    public SongInfoResp(String result) {
        try {
            // The text must be a JSON object. A top-level array or malformed text throws here and
            // leaves `json` null.
            json = new JSONObject(result);
        } catch (Exception e) {
            // Logs the whole exception, unlike the getters, which log only the message text.
            MLog.e("SongInfoRespJson", e);
        }
    }

    /**
     * String getters return null when the key is absent. With org.json, `getString` turns a
     * non-string value into its text, so a numeric value comes back as a string.
     */
    public String getKmid() {
        String _kmid = null;
        try {
            // Checking `has` before the typed read means a missing key falls through to the
            // default without an exception. The catch below then only fires when the value exists
            // but has the wrong type.
            if (json != null && json.has("kmid")) {
                _kmid = json.getString("kmid");
            }
        } catch (Exception e) {
            // Logs only the exception message, without the stack trace, and then returns the
            // default set above.
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _kmid;
    }

    public String getStrMediaMid() {
        String _strmediamid = null;
        try {
            if (json != null && json.has("strMediaMid")) {
                _strmediamid = json.getString("strMediaMid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _strmediamid;
    }

    public String getSongMid() {
        String _songmid = null;
        try {
            if (json != null && json.has("songmid")) {
                _songmid = json.getString("songmid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _songmid;
    }

    /**
     * Defaults to -1, so a caller can tell an absent key apart from an explicit 0.
     */
    public int getMsgId() {
        int _msgId = -1;
        try {
            if (json != null && json.has("msgId")) {
                // org.json's `getInt` accepts numeric strings, so "7" yields 7, while "abc" throws
                // and the method returns -1.
                _msgId = json.getInt("msgId");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _msgId;
    }

    /**
     * Same pattern and the same -1 default as `getMsgId`.
     */
    public int getNGoSoso() {
        int _ngsoso = -1;
        try {
            if (json != null && json.has("nGoSoso")) {
                _ngsoso = json.getInt("nGoSoso");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _ngsoso;
    }

    /**
     * The pay-related getters default to 0, so an absent key and an explicit 0 give the same
     * result to callers.
     */
    public int getPayAlbum() {
        int _payalbum = 0;
        try {
            if (json != null && json.has("payAlbum")) {
                _payalbum = json.getInt("payAlbum");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _payalbum;
    }

    public int getPayAlbumPrice() {
        int _payalbumprice = 0;
        try {
            if (json != null && json.has("payAlbumPrice")) {
                _payalbumprice = json.getInt("payAlbumPrice");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _payalbumprice;
    }

    /**
     * Shares the 0 default with the other pay fields.
     */
    public int getPayDownload() {
        int _paydownload = 0;
        try {
            if (json != null && json.has("payDownload")) {
                _paydownload = json.getInt("payDownload");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _paydownload;
    }

    public int getPayPlay() {
        int _payplay = 0;
        try {
            if (json != null && json.has("payPlay")) {
                _payplay = json.getInt("payPlay");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _payplay;
    }

    /**
     * Same 0-default read as the other pay fields.
     */
    public int getPayStatus() {
        int _paystatus = 0;
        try {
            if (json != null && json.has("payStatus")) {
                _paystatus = json.getInt("payStatus");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _paystatus;
    }

    public int getPayTrackMonth() {
        int _paytrackmonth = 0;
        try {
            if (json != null && json.has("payTrackMonth")) {
                _paytrackmonth = json.getInt("payTrackMonth");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _paytrackmonth;
    }

    /**
     * Follows the same 0-default rule as `getPayTrackMonth` above.
     */
    public int getPayTrackPrice() {
        int _paytrackprice = 0;
        try {
            if (json != null && json.has("payTrackPrice")) {
                _paytrackprice = json.getInt("payTrackPrice");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _paytrackprice;
    }

    /**
     * Returns the raw string with no Base64 decoding, unlike the name and reason getters.
     */
    public String getPingpong() {
        String _pingpong = null;
        try {
            if (json != null && json.has("pingpong")) {
                _pingpong = json.getString("pingpong");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _pingpong;
    }

    /**
     * Unlike the pay fields, a missing play time gives -1 rather than 0.
     */
    public int getPlayTime() {
        int _playtime = -1;
        try {
            if (json != null && json.has("playtime")) {
                _playtime = json.getInt("playtime");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _playtime;
    }

    /**
     * Read with `getLong`, so values beyond the int range are kept. A missing key gives 0.
     */
    public long getProtect() {
        long _prot = 0;
        try {
            if (json != null && json.has("protect")) {
                _prot = json.getLong("protect");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _prot;
    }

    /**
     * Returns the decoded text of `rc_out_reason`, or null when the key is absent.
     */
    public String getRcOutReason() {
        String _rcoutreason = null;
        try {
            if (json != null && json.has("rc_out_reason")) {
                _rcoutreason = json.getString("rc_out_reason");
                // If decoding throws, the assignment never happens, and the method returns the
                // still-encoded text read on the previous line, not null.
                _rcoutreason = Response2.decodeBase64(_rcoutreason);
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _rcoutreason;
    }

    /**
     * Same read-then-decode sequence as `getRcOutReason`, with the same fallback to the encoded
     * text if decoding throws.
     */
    public String getRcReason() {
        String _rcreason = null;
        try {
            if (json != null && json.has("rc_reason")) {
                _rcreason = json.getString("rc_reason");
                _rcreason = Response2.decodeBase64(_rcreason);
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _rcreason;
    }

    /**
     * A missing key gives 0, not the -1 that the other id getters use.
     */
    public long getReplaceId() {
        long _replaceid = 0;
        try {
            if (json != null && json.has("replaceid")) {
                _replaceid = json.getLong("replaceid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _replaceid;
    }

    public int getLongRadio() {
        int _longradio = 0;
        try {
            if (json != null && json.has("longradio")) {
                _longradio = json.getInt("longradio");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _longradio;
    }

    public int getIsOnly() {
        int _isonly = 0;
        try {
            if (json != null && json.has("isonly")) {
                _isonly = json.getInt("isonly");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _isonly;
    }

    /**
     * Returns a boxed `Long` made by autoboxing the primitive, so it is never null. Callers get -1
     * when the key is absent.
     */
    public Long getSingerId() {
        long _singerid = -1;
        try {
            if (json != null && json.has("singerid")) {
                _singerid = json.getLong("singerid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _singerid;
    }

    public String getSingerMid() {
        String _singermid = null;
        try {
            if (json != null && json.has("singermid")) {
                _singermid = json.getString("singermid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _singermid;
    }

    /**
     * Decoded on every call. If decoding throws, the encoded value is returned.
     */
    public String getSingerName() {
        String _singername = null;
        try {
            if (json != null && json.has("singername")) {
                _singername = json.getString("singername");
                _singername = Response2.decodeBase64(_singername);
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _singername;
    }

    public int getSingerType() {
        int _singertype = -1;
        try {
            if (json != null && json.has("singertype")) {
                _singertype = json.getInt("singertype");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _singertype;
    }

    /**
     * Read as a long with a -1 default, like `getSingerId`, but returned as a primitive.
     */
    public long getSingerUin() {
        long _singeruin = -1;
        try {
            if (json != null && json.has("singeruin")) {
                _singeruin = json.getLong("singeruin");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _singeruin;
    }

    /**
     * Base64-decodes the song name on each call, with no caching, so repeated calls repeat the
     * decode.
     */
    public String getSongName() {
        String _songname = null;
        try {
            if (json != null && json.has("songname")) {
                _songname = json.getString("songname");
                _songname = Response2.decodeBase64(_songname);
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _songname;
    }

    public int getSongType() {
        int _songtype = -1;
        try {
            if (json != null && json.has("songtype")) {
                _songtype = json.getInt("songtype");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _songtype;
    }

    /**
     * "switch" is a Java keyword, but it is only used here as a JSON key string. A missing key
     * gives 0.
     */
    public int getSwitch() {
        int _switch = 0;
        try {
            if (json != null && json.has("switch")) {
                _switch = json.getInt("switch");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _switch;
    }

    /**
     * The try fields (`tryBegin`, `tryEnd`, `trySize`) all default to 0 when absent.
     */
    public int getTryBegin() {
        int _trybegin = 0;
        try {
            if (json != null && json.has("tryBegin")) {
                _trybegin = json.getInt("tryBegin");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _trybegin;
    }

    public int getTryEnd() {
        int _tryend = 0;
        try {
            if (json != null && json.has("tryEnd")) {
                _tryend = json.getInt("tryEnd");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _tryend;
    }

    public int getTrySize() {
        int _trysize = 0;
        try {
            if (json != null && json.has("trySize")) {
                _trysize = json.getInt("trySize");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _trysize;
    }

    /**
     * Returned exactly as stored, with no decoding.
     */
    public String getUrl() {
        String _url = null;
        try {
            if (json != null && json.has("url")) {
                _url = json.getString("url");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _url;
    }

    public String getVid() {
        String _vid = null;
        try {
            if (json != null && json.has("vid")) {
                _vid = json.getString("vid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _vid;
    }

    /**
     * Reads the key `belongCD` with a capital CD. A missing key gives -1.
     */
    public int getBelongCd() {
        int _belongcd = -1;
        try {
            if (json != null && json.has("belongCD")) {
                _belongcd = json.getInt("belongCD");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _belongcd;
    }

    /**
     * The only string getter whose default is an empty string rather than null, so callers that
     * null-check will not see a missing key here.
     */
    public String getCdIdx() {
        String cd = "";
        try {
            if (json != null && json.has("cdIdx")) {
                // A numeric value such as 2 comes back as "2", because `getString` converts it to
                // text.
                cd = json.getString("cdIdx");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return cd;
    }

    /**
     * The size getters (`n128Size`, `320size`, `aacsize`, `flacsize`) all default to -1, which
     * separates a missing size from a real size of 0.
     */
    public int getN128Size() {
        int _n128size = -1;
        try {
            if (json != null && json.has("n128Size")) {
                _n128size = json.getInt("n128Size");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _n128size;
    }

    public int get320Size() {
        int _320size = -1;
        try {
            if (json != null && json.has("320size")) {
                _320size = json.getInt("320size");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _320size;
    }

    public int getAacSize() {
        int _aacsize = -1;
        try {
            if (json != null && json.has("aacsize")) {
                _aacsize = json.getInt("aacsize");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _aacsize;
    }

    /**
     * A missing key gives -1.
     */
    public int getAction() {
        int _action = -1;
        try {
            if (json != null && json.has("action")) {
                _action = json.getInt("action");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _action;
    }

    /**
     * Decoded like the other name fields, with the same fallback to the encoded text if decoding
     * fails.
     */
    public String getAlbumDesc() {
        String _albumdesc = null;
        try {
            if (json != null && json.has("albumdesc")) {
                _albumdesc = json.getString("albumdesc");
                _albumdesc = Response2.decodeBase64(_albumdesc);
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _albumdesc;
    }

    /**
     * A missing album id gives -1, read with `getLong`.
     */
    public long getAlbumId() {
        long _albumid = -1;
        try {
            if (json != null && json.has("albumid")) {
                _albumid = json.getLong("albumid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _albumid;
    }

    public String getAlbumMid() {
        String _albummid = null;
        try {
            if (json != null && json.has("albummid")) {
                _albummid = json.getString("albummid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _albummid;
    }

    /**
     * Decoded on each call, and null when the key is absent.
     */
    public String getAlbumName() {
        String _albumname = null;
        try {
            if (json != null && json.has("albumname")) {
                _albumname = json.getString("albumname");
                _albumname = Response2.decodeBase64(_albumname);
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _albumname;
    }

    /**
     * Defaults to 0, unlike `getEq` below, which defaults to -1.
     */
    public int getAlert() {
        int _alert = 0;
        try {
            if (json != null && json.has("alert")) {
                _alert = json.getInt("alert");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _alert;
    }

    public int getEq() {
        int _eq = -1;
        try {
            if (json != null && json.has("eq")) {
                _eq = json.getInt("eq");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _eq;
    }

    public int getFlacSize() {
        int _flacsize = -1;
        try {
            if (json != null && json.has("flacsize")) {
                _flacsize = json.getInt("flacsize");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _flacsize;
    }

    /**
     * Boxed like `getSingerId`: the result is never null, and an absent key gives -1.
     */
    public Long getSongId() {
        long _songid = -1;
        try {
            if (json != null && json.has("songid")) {
                _songid = json.getLong("songid");
            }
        } catch (Exception e) {
            MLog.e("SongInfoRespJson", e.getMessage());
        }
        return _songid;
    }
}
