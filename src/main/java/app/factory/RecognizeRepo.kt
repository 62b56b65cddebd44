/*
 * Sends a recorded audio fingerprint for song recognition. sendRecognize builds a NUL-terminated,
 * query-style header carrying an MD5 verification string derived from the current time, appends
 * the raw feature bytes, AES-encrypts the whole buffer in ECB mode and posts it with fixed cookie
 * and headers. One millisecond timestamp serves as time, session_id and the URL's sessionid. The
 * JSON reply is recorded with the fetcher's history server when there is one, then mapped to
 * RecognizeResult.
 */
package app.factory

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.Arrays
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.network.INetworkEngine
import com.tencent.qqmusiclite.data.dto.recognize.RecognizeResult
import app.recognize.feature.RecordRecognizeFeatureEntity
import okhttp3.OkHttpClient
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class RecognizeRepo(
    private val fetcher: CGIFetcher,
    private val httpClient: OkHttpClient,
    private val gson: Gson
) {

    companion object {
        private val AES_KEY = "YOUR_AES_KEY_16B".toByteArray(Charsets.UTF_8)
    }

    /**
     * If cipher setup or encryption fails, this returns an empty array instead of throwing, and
     * the post then carries an empty body.
     */
    fun aesEncrypt(data: ByteArray): ByteArray {
        val secretKeySpec = SecretKeySpec(AES_KEY, "AES")
        try {
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec)
            return cipher.doFinal(data)
        } catch (e: Exception) {
            return ByteArray(0)
        }
    }

    /**
     * Produces lowercase hex at two characters per byte, and returns an empty string if the MD5
     * digest cannot be obtained.
     */
    fun md5Hex(s: String): String {
        val sb = StringBuilder()
        try {
            MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
                .forEach { b ->
                    val value = b.toInt() and 0xff
                    if (value < 16) sb.append('0')
                    sb.append(Integer.toHexString(value))
                }
        } catch (ignored: Exception) {
        }
        return sb.toString()
    }


    @Throws(INetworkEngine.OfflineModeException::class, InterruptedException::class)
    fun sendRecognize(recordRecognizeFeatureEntity: RecordRecognizeFeatureEntity): RecognizeResult {
        MLog.d("RecognizeRepo", "sendRequest: recognizeFeatureEntity = [$recordRecognizeFeatureEntity]")
        val currentTimeMillis = System.currentTimeMillis()
        // The hash covers the same timestamp that is sent as time, which ties veri_str to that
        // field.
        val md5Hex = md5Hex("YOUR_SOURCE_IDYOUR_SECRET" + currentTimeMillis)
        val recognizeFeature = recordRecognizeFeatureEntity.feature
        val concat = "v=${recognizeFeature.qafpVersion}" +
                "&source=YOUR_SOURCE_ID" +
                "&time=$currentTimeMillis" +
                "&veri_str=$md5Hex" +
                "&cmd=1" +
                "&info=${recordRecognizeFeatureEntity.duration}" +
                ",${recognizeFeature.length}" +
                ",10306&type=0" +
                "&session_id=$currentTimeMillis" +
                "&feature_type=${recognizeFeature.type + 1}" +
                "&confidence=${recognizeFeature.probability}\u0000"
        MLog.d("RecognizeRepo", "[prepareFeature] $concat")
        val headParams = concat.toByteArray(Charsets.UTF_8)
        // copyOf zero-fills the buffer up to header size plus feature length, then arraycopy
        // writes the feature into the tail. A 100-byte header with a 500-byte feature gives 600
        // bytes, and this throws if data holds fewer than length bytes.
        val tempBuffer = Arrays.copyOf(headParams, headParams.size + recognizeFeature.length)
        System.arraycopy(recognizeFeature.data, 0, tempBuffer, headParams.size, recognizeFeature.length)
        val aesEncrypt = aesEncrypt(tempBuffer)
        val cookie =
            "uin=" + "" + "; ct=" + 3003 + "; cv=" + "10306" + "; recognizetype=" + 1
        MLog.d("RecognizeRepo", "[cookies] $cookie")
        val headers = HashMap<String, String>()
        headers["Cookie"] = cookie
        headers["AppId"] = "YOUR_APP_ID"
        headers["User-Agent"] = "MusicRecognition 34}(android 10)"
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        MLog.d("RecognizeRepo", "[headers]$headers")
        val url = "http://c.y.qq.com/youtu/humming/search" +
                "?sessionid=" +
                currentTimeMillis +
                "&recognizetype=1" +
                "&fpType=${recognizeFeature.type + 1}"
        MLog.d("RecognizeRepo", "[url]$url")
        // The encrypted bytes, decoded as UTF-8, are recorded as the request body in the history
        // entry.
        val requestId =
            fetcher.historyServer?.requestStart("-", "-", String(aesEncrypt, Charsets.UTF_8), "RecognizeRepo")

        val jo = JsonParser.parseString(
            fetcher.network.postContentByteArray(
                url,
                "RecognizeRepo",
                aesEncrypt,
                "application/x-www-form-urlencoded",
                headers
            )
        )
        // The parsed reply is serialized back to a string for the history record before it is
        // mapped to the result type.
        fetcher.historyServer?.requestEnd(requestId!!, fetcher.gson.toJson(jo))
        return fetcher.gson.fromJson(jo, RecognizeResult::class.java)
    }

}
