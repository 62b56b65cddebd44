package com.tencent.qqmusic.supersound.extra

import android.content.Context

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Random
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object ResourceExtractor {
    /**
     * join array as path, path can be file, directory or mix.
     *
     * @param s the array of string
     * @return path string like File.getPath
     */
    private fun combinePaths(vararg s: String): String {
        val builder = StringBuilder()
        for ((i, part) in s.withIndex()) {
            builder.append(part)
            if (i != s.size - 1) {
                if (!s[i].endsWith(File.separator)) {
                    builder.append(File.separator)
                }
            }
        }
        return builder.toString()
    }

    /**
     * istantiate directory if it's not exist.
     *
     * @param path   the path of directory
     * @param subdir the subdir below path
     */
    private fun dirChecker(path: String, subdir: String) {
        val f = File(path, subdir)
        if (!f.isDirectory) {
            f.mkdirs()
        }
    }

    /**
     * copying data from `input` to `output`, caching buffer is 8KiB
     *
     * @param input
     * @param output
     */
    @Throws(IOException::class)
    private fun pipe(input: InputStream?, output: OutputStream) {
        val bufferSize = 1024 * 8
        val buffer = ByteArray(bufferSize)
        var n: Int
        while (input!!.read(buffer, 0, bufferSize).also { n = it } > 0) {
            output.write(buffer, 0, n)
        }
    }

    /**
     * close closeable if it is not null, and without throwing any exception.
     *
     * @param closeable which implements Closeable
     */
    private fun safeClose(vararg closeable: Closeable?) {
        for (closeable in closeable) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (ignored: Throwable) {
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun unzip(zip: String?, dst: String) {
        var `is`: ZipInputStream? = null
        var os: FileOutputStream? = null
        try {
            `is` = ZipInputStream(FileInputStream(zip))
            var ze: ZipEntry? = null
            while (`is`.getNextEntry().also { ze = it } != null) {
                val entryName = ze!!.name
                // Any entry name containing "../" stops extraction with an IOException.
                if (entryName.contains("../")) {
                    throw IOException("unsecurity zipfile!! please check is valid!!")
                }
                if (ze!!.isDirectory) {
                    dirChecker(dst, ze!!.name)
                } else {
                    // Existing files are overwritten, and each entry's stream is closed before the
                    // next entry.
                    os = FileOutputStream(combinePaths(dst, ze!!.name), false)
                    pipe(`is`, os)
                    `is`.closeEntry()
                    safeClose(os)
                }
            }
        } catch (e: IOException) {
            throw e
        } finally {
            safeClose(`is`, os)
        }
    }

    @Throws(IOException::class)
    fun copy(context: Context, ass: String?, dst: String?) {
        var os: FileOutputStream? = null
        var `is`: InputStream? = null
        try {
            `is` = context.assets.open(ass!!)
            os = FileOutputStream(dst, false)
            pipe(`is`, os)
        } catch (e: IOException) {
            throw e
        } finally {
            safeClose(`is`, os)
        }
    }

    @Throws(IOException::class)
    fun unzipAssets(context: Context, ass: String?, dst: String) {
        File(dst).mkdirs()
        // The temporary name is "tmp" plus the current millis plus a random int, which may be
        // negative. This keeps repeated calls from colliding.
        val zip = combinePaths(dst, "tmp" + System.currentTimeMillis() + Random().nextInt())
        try {
            copy(context, ass, zip)
            com.tencent.qqmusiccommon.storage.Util4File.unzip(zip, dst)
        } finally {
            // Runs whether or not copy and unzip throw.
            File(zip).delete()
        }
    }
}
