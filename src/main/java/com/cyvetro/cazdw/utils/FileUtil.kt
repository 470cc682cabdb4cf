/*
 * Formats byte counts and maps file extensions to drawable icons.
 */
package com.cyvetro.cazdw.utils

import android.content.Context
import com.cyvetro.cazdw.R

object FileUtil {
    /**
     * Uses binary units with two decimals, for example 1536 becomes 1536 / 1024.0 = 1.50KB, while
     * sizes under 1024 print as whole bytes.
     */
    fun FormetFileSize(size: Long): String = when {
        size < 1024 -> "${size}B"
        size < 1 shl 20 -> "%.2fKB".format(size / 1024.0)
        size < 1 shl 30 -> "%.2fMB".format(size / 1048576.0)
        else -> "%.2fGB".format(size / 1073741824.0)
    }

    /**
     * Matches the text after the last dot, ignoring case. A name with no dot is compared whole.
     */
    fun getFileTypeImageId(context: Context, path: String) = when (path.substringAfterLast('.').lowercase()) {
        "zip" -> R.drawable.ic_zip
        "pdf" -> R.drawable.ic_pdf
        "jpg", "jpeg", "png", "gif", "bmp" -> R.drawable.image
        else -> R.drawable.ic_file
    }
}
