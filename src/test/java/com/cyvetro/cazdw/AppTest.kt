/*
 * Robolectric tests that drive the file screens against a local AppServer. open builds
 * WebViewActivity or ZipActivity from a file's FileInfo JSON, waitFor drains the main looper while
 * polling, and press taps the download button. ApiConfig.BASE and SaveUtil.token are global, so
 * tests set them before opening screens. Launch opens the file named by the "file" property and
 * dumps its views; AppTest checks previews, unzipping after payment and unpaid results for both
 * pay versions.
 */
package com.cyvetro.cazdw

import android.app.*
import android.content.Intent
import android.os.*
import android.view.View
import com.cyvetro.cazdw.bean.FileInfo
import com.cyvetro.cazdw.constant.ApiConfig
import com.cyvetro.cazdw.ui.activity.file.*
import com.cyvetro.cazdw.utils.*
import com.google.gson.Gson
import java.io.File
import kotlinx.android.synthetic.main.activity_file_show.*
import kotlinx.android.synthetic.main.activity_webview.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.*
import org.robolectric.shadows.ShadowView.*
import server.AppServer

/**
 * The screen is chosen by the ".zip" suffix alone, and the unchecked cast means the caller's T
 * must match that choice.
 */
fun <T : Activity> open(file: File): T {
    val screen = if (file.name.endsWith(".zip")) ZipActivity::class.java else WebViewActivity::class.java
    val json = Gson().toJson(FileInfo(file.name, file.path, file.length()))
    return Robolectric.buildActivity(screen, Intent(RuntimeEnvironment.getApplication(), screen).putExtra("file", json)).setup().get() as T
}

/**
 * Polls up to 500 times at 10 ms, about 5 s in all, running queued main-looper tasks such as HTTP
 * callbacks before each check. It returns false on timeout.
 */
fun waitFor(done: () -> Boolean) = (1..500).any {
    Thread.sleep(10)
    shadowOf(Looper.getMainLooper()).idle()
    done()
}

/**
 * If performClick finds no listener it returns false, and && then skips the wait.
 */
fun ZipActivity.press(done: () -> Boolean) = download.performClick() && waitFor(done)

/** The start (README). */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        ApiConfig.BASE = AppServer().base
        val screen: Activity = open(File(System.getProperty("file")))
        (screen as? ZipActivity)?.run { press { SaveUtil.token != null } && press { getLatestAlertDialog() != null } }
        dump(screen.window.decorView)
        getLatestAlertDialog()?.let { dump(it.window!!.decorView) }
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Setting BASE while the test class is built sends every request in each test to this server.
     */
    private val server = AppServer().also { ApiConfig.BASE = it.base }
    private val dir = File(Environment.getExternalStorageDirectory(), "cyvetro")

    private fun file(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText("") }

    @Test
    fun previews() {
        val png: WebViewActivity = open(File("src/main/res/drawable/image.png"))
        val pdf: WebViewActivity = open(file("b.pdf"))
        val doc: WebViewActivity = open(file("c.docx"))
        assertTrue(waitFor { png.img.drawable != null })
        // PNG and PDF each hide one view, a docx hides both and shows its name, and the PDF loads
        // the bundled pdf.html with the file path as query.
        assertEquals(
            listOf(View.GONE, View.GONE, View.GONE, View.GONE, "c.docx", "file:///android_asset/pdf.html?${pdf.cacheDir}/b.pdf"),
            listOf(png.webview.visibility, pdf.img.visibility, doc.webview.visibility, doc.img.visibility, innerText(doc.view), pdf.webview.url)
        )
    }

    @Test
    fun unzipsOncePaid() {
        val screen: ZipActivity = open(File("src/test/resources/docs.v1.zip"))
        assertEquals("docs.v1.zip 225B 开始解压", innerText(screen.download.parent as View).trim())
        SaveUtil.token = null
        assertTrue(screen.press { SaveUtil.token != null } && screen.press { getLatestAlertDialog() != null })
        assertEquals("¥9.90", shadowOf(getLatestAlertDialog()).message)
        assertFalse(dir.exists())
        // Once paid is set, the next press unzips into down/docs.v1 and finishes, leaving
        // ZipShowActivity as the next started intent.
        server.paid = true
        assertTrue(screen.press { screen.isFinishing } && File(dir, "down/docs.v1").exists())
        val list = Robolectric.buildActivity(ZipShowActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertEquals("a.txt b.txt", innerText(list.listView))
        val broken: ZipActivity = open(file("x.zip"))
        assertTrue(broken.press { broken.download.text == "解压失败" } && !broken.isFinishing)
        // 2L shl 20 is 2,097,152 bytes, giving 2.00MB. 3L shl 30 is beyond Int range, hence the
        // Long values.
        assertEquals("[1.50KB, 2.00MB, 3.00GB]", listOf(1536L, 2L shl 20, 3L shl 30).map(FileUtil::FormetFileSize).toString())
    }

    @Test
    fun everyPayVersionEndsUnpaid() {
        SaveUtil.token = "t"
        val screen: ZipActivity = open(file("x.zip"))
        for (version in 1..2) {
            server.payVersion = version
            assertTrue(screen.press { getLatestAlertDialog()?.isShowing == true && screen.pay_version == version })
            getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Pay version 2 first offers a method list, and item 0 is the first listed method.
            if (version == 2 && waitFor { getLatestAlertDialog() != null }) shadowOf(getLatestAlertDialog()).clickOnItem(0)
            assertTrue(waitFor { shownToastCount() == version + 1 && getTextOfLatestToast() == "未支付 (unpaid)" })
        }
        assertFalse(dir.exists())
    }
}
