/*
 * Stores small encrypted text caches as files in an fsc folder under the app's main storage
 * directory and reads them back. The mainPath getter builds that folder path once and keeps it.
 * save encrypts the text with TEA, Base64-encodes it and replaces the file named by the cache key,
 * and lastCache undoes both steps. Errors are logged and swallowed, so callers get null or find
 * nothing written, but no exception.
 */
package com.tencent.qqmusic.fastscan

import com.tencent.config.FilePathConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.Base64
import com.tencent.qqmusiccommon.util.FileUtil
import com.tencent.qqmusiccommon.util.FileUtils
import com.tencent.qqmusiccommon.storage.Util4File
import com.tencent.wns.util.crypt.TeaCryptor

import app.common.storage.util.StorageUtil

import java.io.File

class FastScanCache {
   /**
    * Filled on the first read of mainPath and reused on every later read.
    */
   private var mainPathCache: String? = null

   val mainPath: String?
      get() {
         if (mainPathCache == null) {
            val rootPath = Util4File.addPathEndSeparator(StorageUtil.getRootPath())
            val mainDirPath = FilePathConfig.MainDirPath.toString()
            val separator = File.separator
            // The path ends with a separator, so a cache key can be appended directly, for example
            // root + MainDirPath + "/fsc/" + key.
            mainPathCache = rootPath + mainDirPath + separator + "fsc" + separator
            MLog.i("FastScanCache", "getMainPath:" + mainPathCache)
         }

         return mainPathCache
      }

   // Reads the cached file and returns its TEA-decrypted content, or null if missing or unreadable
   fun lastCache(cacheKey: String, decryptKey: String): ByteArray? {
      try {
         val filePath = mainPath + cacheKey
         if (File(filePath).exists()) {
            val data: ByteArray? = FileUtil.readFile(filePath)
            if (data == null) {
               return null
            } else {
               val keyBytes = decryptKey.toByteArray(Charsets.UTF_8)
               // Base64 is decoded before decrypting, which is the reverse of the order save uses.
               return TeaCryptor(keyBytes).decrypt(Base64.decode(data))
            }
         } else {
            return null
         }
      } catch (e: Exception) {
         MLog.e("FastScanCache", "lastCache", e)
         return null
      }
   }

   // Replaces the cached file with the TEA-encrypted, Base64-encoded text
   fun save(cacheKey: String, text: String?, entryptKey: String) {
      // A null text writes nothing and leaves any existing cache file as it is.
      if (text != null) {
         try {
            val path: String? = mainPath
            if (path == null) {
               return
            } else {
               val dir = File(path)
               if (!dir.exists() && !dir.mkdirs()) {
                  return
               } else {
                  val filePath = path + cacheKey
                  val file = File(filePath)
                  // The old file is deleted first so createNewFile can succeed; if either step
                  // fails, the method returns without writing.
                  if (file.exists() && !file.delete()) {
                     return
                  } else if (!file.createNewFile()) {
                     return
                  } else {
                     val textBytes = text.toByteArray(Charsets.UTF_8)
                     val keyBytes = entryptKey.toByteArray(Charsets.UTF_8)
                     FileUtils.write2File(Base64.encode(TeaCryptor(keyBytes).encrypt(textBytes)), filePath)
                  }
               }
            }
         } catch (e: Exception) {
            MLog.e("FastScanCache", "save", e)
         }
      }
   }

   companion object {
      private const val TAG = "FastScanCache"
      private const val DIR = "fsc"
   }
}
