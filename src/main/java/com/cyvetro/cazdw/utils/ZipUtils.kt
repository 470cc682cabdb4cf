/*
 * Extracts each entry of a zip archive under destDir and creates folders as needed. It returns
 * true once all entries are written, and errors from opening or reading the archive are thrown to
 * the caller.
 */
package com.cyvetro.cazdw.utils

import java.io.File
import java.util.zip.ZipFile

object ZipUtils {
    fun unzipFile(zipPath: String, destDir: String) = ZipFile(zipPath).use { zip ->
        for (entry in zip.entries()) {
            val out = File(destDir, entry.name)
            if (entry.isDirectory) out.mkdirs() else {
                out.parentFile.mkdirs()
                // Each entry is read fully into memory before it is written.
                zip.getInputStream(entry).use { out.writeBytes(it.readBytes()) }
            }
        }
        true
    }
}
