// Stand-in for Tencent's document reader, whose engine is fetched at run time: it shows the file's name.
package com.tencent.smtt.sdk

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import java.io.File

class TbsReaderView(context: Context, callback: (Int?, Any?, Any?) -> Unit) : TextView(context) {
    fun preOpen(ext: String?, download: Boolean) = ext in listOf("doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt")

    fun openFile(bundle: Bundle) {
        text = File(bundle.getString("filePath")).name
    }

    fun onStop() {
        text = ""
    }
}
