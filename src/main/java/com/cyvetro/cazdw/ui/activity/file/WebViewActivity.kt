/*
 * Shows a local file described by a JSON FileInfo passed in the "file" extra. initView runs the
 * steps in a fixed order: initUrl fills url and fileType, initWeb configures the WebView, then
 * addTbsReaderView reads both values to choose a viewer. If TbsReaderView accepts the extension,
 * it fills the "view" container and both the WebView and the image are hidden. Otherwise images go
 * through Glide into img, and PDFs load a bundled asset page in the WebView. onDestroy stops the
 * reader view, which addTbsReaderView always creates.
 */
package com.cyvetro.cazdw.ui.activity.file

import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.cyvetro.cazdw.R
import com.cyvetro.cazdw.base.BaseActivity
import com.cyvetro.cazdw.bean.FileInfo
import com.google.gson.Gson
import com.tencent.smtt.sdk.TbsReaderView
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseActivity()
{
    // Holds a placeholder until initUrl replaces it with fileInfo.filePath; if the intent is null
    // it reaches the reader and Glide unchanged.
    var url = "fanti"
    private var fileType: String? = null
    private var fileJson: String? = null
    private lateinit var fileInfo:FileInfo
    private lateinit var mTbsReaderView:TbsReaderView
    override fun layoutId(): Int {
        return R.layout.activity_webview
    }

    override fun initView()
    {
        setTop("")
        initUrl()
        initWeb()
        addTbsReaderView()
    }

    private fun initUrl()
    {
        if (intent != null) {
            fileJson = intent.getStringExtra("file")
            fileInfo = Gson().fromJson(fileJson, FileInfo::class.java)
            // For the extension step below, "Plan.Final.PDF" gives "pdf"; a name with no dot gives
            // lastIndexOf -1, so the whole name in lowercase becomes fileType.
            url=fileInfo.filePath
            // extension after the last dot
            fileType=fileInfo.fileName.substring(fileInfo.fileName.lastIndexOf(".")+1).lowercase()
        }

    }

    private fun addTbsReaderView()
    {
        // The reader's callback ignores every action, so reader events have no effect here.
        mTbsReaderView= TbsReaderView(this)
        {
            action, extra, msg ->

        }
        findViewById<RelativeLayout>(R.id.view).addView(mTbsReaderView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT))
        val bundle=Bundle()
        bundle.putString("filePath",url);
        // The reader gets a scratch directory under the app's external files dir; the !! throws if
        // that directory is unavailable.
        bundle.putString("tempPath",getExternalFilesDir("temp")!!.getAbsolutePath());
        // The result of preOpen for the extension alone decides which of the two branches below
        // runs.
        val supported = mTbsReaderView.preOpen(fileType, false)
        Log.d("WebViewActivity", "addTbsReaderView: +++++++++++++$fileType")

        Log.d("WebViewActivity", "addTbsReaderView: +++++++++++++$supported")
        if (supported) {
            webview.visibility = View.GONE
            img.visibility = View.GONE
            mTbsReaderView.openFile(bundle);
        } else {
            // Extensions not listed here load nothing, and the WebView and the image both stay
            // visible.
            when(fileType)
            {
                "jpg","jpeg","png","gif","bmp","wmf","tif","emf"->
                {
                    Glide.with(this).load(url).into(img)
                    webview.visibility = View.GONE
                }
                "pdf"->
                {
                    img.visibility = View.GONE
                    val pdfUrl="file:///android_asset/pdf.html?$url"
                    webview.loadUrl(pdfUrl)
                    Log.d("WebViewActivity", "addTbsReaderView: ++++++++++++$pdfUrl")

                }
            }
        }
    }

    private fun initWeb()
    {
        // The PDF branch depends on these settings, applied before addTbsReaderView loads
        // anything: JavaScript runs the asset page, and file access lets a page loaded from a file
        // URL reach other local files.
        webview.settings.run {
            domStorageEnabled = true
            useWideViewPort = true // 将图片调整到适合webview的大小
            loadWithOverviewMode = true // 缩放至屏幕的大小
            setSupportZoom(false) // 支持缩放，默认为true。是下面那个的前提。
            builtInZoomControls = false
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            allowFileAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            mediaPlaybackRequiresUserGesture = false
            setAllowUniversalAccessFromFileURLs(true)
        }
    }

    override fun initData() {

    }

    override fun start() {

    }

    override fun onDestroy() {
        // The reader is stopped before the base teardown; this relies on initView having run,
        // because the field is lateinit.
        mTbsReaderView.onStop()
        super.onDestroy()
    }
}
