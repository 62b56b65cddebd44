package app.util.io

import java.io.File
import java.io.IOException

/**
 * 将此文件对象转换为一个确保存在且为标准文件夹的文件对象。
 * - 如果该路径已存在且是一个文件夹，则什么也不做。
 * - 如果该路径已存在但是一个文件，则会尝试删除该文件，若失败则抛出异常。
 * - 如果该路径不存在，则会尝试创建该文件夹（包括所有不存在的父目录）。
 * - 如果创建失败，则抛出异常。
 *
 * @throws IOException 如果无法将文件转换为文件夹（删除失败或创建失败）
 */
@Throws(IOException::class)
fun File.ensureDirectory() {
    // 如果已经是目录，直接返回
    if (isDirectory) {
        return
    }

    // 如果是文件，尝试删除它
    if (isFile && !delete()) {
        throw IOException("无法创建文件夹：原文件无法删除")
    }

    // 如果不存在，则创建目录
    if (!exists() && !mkdirs()) {
        throw IOException("无法创建文件夹：创建失败")
    }
}

/**
 * 确保当前路径作为文件创建成功。
 * - 如果父目录不存在，会自动创建。
 * - 如果当前路径是文件夹，则尝试递归删除该文件夹。
 * - 如果文件已存在，则不会重新创建。
 *
 * @throws IOException 如果文件创建失败或者文件夹无法删除
 */
fun File.createFile() {
    // 创建父目录（如果不存在）
    parentFile?.ensureDirectory()
    // 如果当前为文件夹，尝试递归删除
    if (isDirectory && !deleteRecursively()) {
        throw IOException("无法创建文件：原文件夹无法删除")
    }
    // 如果不存在，则创建新文件
    if (!exists() && !createNewFile()) {
        throw IOException("文件创建失败")
    }
}
