/*
 * Persists one string in a file named by userFileName under an app-private directory, and reads it
 * back. saveFile(String) skips content equal to the last value it was given, encodes the rest to
 * bytes and passes them to saveContent, which creates the file if needed and overwrites it through
 * the private saveFile(File, ByteArray). getfile reads the same path through file2Bytes and
 * decodes it, returning "" when nothing can be read. Instances come only from the companion,
 * because the constructor is private.
 */
package com.tencent.qqmusic.login.other

import android.content.Context
import android.text.TextUtils
import com.tencent.qqmusic.login.business.RLog
import com.tencent.qqmusic.login.manager.SingletonHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class FileUserConfig private constructor(private val mContext: Context) {
    private val userFileName: String = "loginCache"

    val TAG: String = "FileUserConfig"

    /**
     * getDir creates the directory if it is missing; the trailing separator lets file names be
     * appended directly, as savePath + userFileName does.
     */
    val rootPath: String = mContext.getDir("cache", Context.MODE_PRIVATE).absolutePath + File.separator;

    /**
     * Held only in memory and starts empty, so a new instance always writes its first non-empty
     * content, and saving "" first is skipped.
     */
    private var lastString: String = ""

    /**
     * An existing path is returned as it is, without truncation. Null means the path ends with a
     * separator, the parent directories could not be made, or createNewFile failed or threw.
     */
    fun createFile(destFileName: String): File? {
        val file = File(destFileName)
        if (file.exists()) {
            RLog.i(TAG, "创建单个文件" + destFileName + "失败，目标文件已存在！")
            return file
        }
        if (destFileName.endsWith(File.separator)) {
            RLog.i(TAG, "创建单个文件" + destFileName + "失败，目标文件不能为目录！")
            return null
        }
        //判断目标文件所在的目录是否存在
        if (!file.parentFile.exists()) {
            //如果目标文件所在的目录不存在，则创建父目录
            RLog.i(TAG, "目标文件所在目录不存在，准备创建它！")
            // mkdirs also creates every missing ancestor, and returns false if any of them cannot
            // be made.
            if (!file.parentFile.mkdirs()) {
                RLog.i(TAG, "创建目标文件所在目录失败！")
                return null
            }
        }
        //创建目标文件
        try {
            //文件不存在创建文件...
            if(file.exists()){
                RLog.i(TAG, "文件 exists")
                return file
            }else{
                // createNewFile returns false if the file appeared after the exists check, and
                // that case ends in null.
                if (file.createNewFile()) {
                    RLog.i(TAG, "创建单个文件" + destFileName + "成功！")
                    return file
                } else {
                    RLog.i(TAG, "创建单个文件1" + destFileName + "失败！")
                    return null
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
            RLog.i(TAG, "创建单个文件2" + destFileName + "失败！" + e)
            return null
        }
    }

    /** 文件转为 byte[] **/
    fun file2Bytes(filePath: String): ByteArray? {
        // An empty path gets the same null as a missing file.
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        return file2Bytes(File(filePath))
    }

    /**
     * Returns rootPath unchanged and logs it on every access.
     */
    val savePath: String
        get() {
            RLog.i(TAG, "PATH1 : $rootPath")
            return rootPath
        }

    fun getfile(): String{
        // A missing or unreadable file gives null here, so the caller gets "", which looks the
        // same as saved empty content.
        var bytes:ByteArray? = file2Bytes(savePath + userFileName);
        var content:String = ""
        if(bytes != null){
            try {
                content = String(bytes, Charset.defaultCharset())
            } catch (e: UnsupportedEncodingException) {

                RLog.e(TAG, " E : $e")
            }
        }
        return content;
    }

    /**
     * Returns false for an empty name, null content or a file that cannot be created. Otherwise it
     * returns the result of the write.
     */
    fun saveContent(fileName: String, content: ByteArray?): Boolean{

        if ((!TextUtils.isEmpty(fileName)) && content != null) {
            val file = this.createFile(fileName)//不存在则会创建
            if (file != null) {
                return this.saveFile(file, content)
            }
        }
        return false
    }

    fun saveFile(content: String){
        // lastString is updated before the write and the Boolean from saveContent is ignored, so
        // after a failed write a repeat of the same content is skipped.
        if(lastString == content)return
        lastString = content
        this.saveContent(
            this.savePath + userFileName,
            content.toByteArray()
        )
    }

    /**
     * 保存字节数组为文件
     */
    private fun saveFile(f: File?, content: ByteArray?): Boolean {
        if (f != null && content != null) {
            var out: FileOutputStream? = null
            try {
                // Opened without append, so earlier content is replaced, not extended.
                out = FileOutputStream(f)
                out.write(content)
                return true
            } catch (e: FileNotFoundException) {
                RLog.e("SaveFile", e.toString())
                return false
            } catch (e: Error) {
                RLog.e("SaveFile", e.toString())
                return false
            } catch (e: Exception) {
                RLog.e("SaveFile", e.toString())
                return false
            } finally {
                // Closing is in finally so the stream is released on every return path, and a
                // failure to close is only logged.
                try {
                    if (out != null) {
                        out.close() //确保FileOutputStream 关闭
                    }
                } catch (e: Exception) {
                    RLog.e("SaveFile", e.toString())
                }
            }
        } else {
            return false
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read. For example, a 10-byte file
     * gives a 10-byte array. A null or missing file, or any thrown exception or error, returns
     * null.
     */
    fun file2Bytes(file: File?): ByteArray? {
        var fis: InputStream? = null //输入流
        if (null == file ||!file.exists()) {
            return null
        }
        try {
            fis = FileInputStream(file)
            val bytes = ByteArray(fis.available())
            fis.read(bytes)
            return bytes
        } catch (e: FileNotFoundException) {
            RLog.e("file2Bytes", e.toString())
            return null
        } catch (e: Error) {
            RLog.e("file2Bytes", e.toString())
            return null
        } catch (e: Exception) {
            RLog.e("file2Bytes", e.toString())
            return null
        } finally {
            try {
                if (fis != null) {
                    fis.close() //确保输入流关闭
                }
            } catch (e: Exception) {
                RLog.e("file2Bytes", e.toString())
            }
        }
    }


    /**
     * The companion extends SingletonHolder and passes it the private constructor, so instances
     * are built only through the companion.
     */
    companion object : SingletonHolder<FileUserConfig, Context>(::FileUserConfig)
}
