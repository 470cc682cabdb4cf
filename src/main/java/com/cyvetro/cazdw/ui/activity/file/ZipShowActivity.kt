/*
 * Lists every regular file under the directory given in the "path" extra, sorted by path. Tapping
 * one opens it in WebViewActivity as FileInfo JSON.
 */
package com.cyvetro.cazdw.ui.activity.file

import android.app.ListActivity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.*
import com.cyvetro.cazdw.bean.FileInfo
import com.google.gson.Gson
import java.io.File

class ZipShowActivity : ListActivity() {
    /**
     * Lazy, so the directory is walked once, on first use in onCreate. Adapter positions follow
     * this list's order, which onListItemClick relies on to index it.
     */
    private val files by lazy { File(intent.getStringExtra("path")).walk().filter { it.isFile }.sorted().toList() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { it.name })
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        val file = files[position].run { FileInfo(name, path, length()) }
        startActivity(Intent(this, WebViewActivity::class.java).putExtra("file", Gson().toJson(file)))
    }
}
