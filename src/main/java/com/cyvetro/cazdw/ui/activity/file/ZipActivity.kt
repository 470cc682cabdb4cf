/*
 * Shows an archive's name, size and icon, then extracts it on request after a server permission
 * check. The tap handler needs a token: without one it only calls getToken, and with one it fires
 * payVersion, requestData and getData in turn without waiting on any of them. getData posts the
 * token, app id and sdkType to the function endpoint. A status of 2 opens a price dialog that
 * starts a payment flow. Any other status extracts the archive into the folder in mPath and opens
 * ZipShowActivity with that path, then finishes. mPath is fixed in initView, before any request,
 * so both steps use the same folder.
 */
package com.cyvetro.cazdw.ui.activity.file

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Environment
import android.util.Log
import com.bumptech.glide.Glide
import com.cyvetro.cazdw.R
import com.cyvetro.cazdw.base.BasePayActivity
import com.cyvetro.cazdw.bean.FileInfo
import com.cyvetro.cazdw.bean.FunctionBean
import com.cyvetro.cazdw.constant.ApiConfig
import com.cyvetro.cazdw.ui.view.VipDialog
import com.cyvetro.cazdw.utils.FileUtil
import com.cyvetro.cazdw.utils.Logger
import com.cyvetro.cazdw.utils.OkHttpUtils
import com.cyvetro.cazdw.utils.SaveUtil
import com.cyvetro.cazdw.utils.click
import com.cyvetro.cazdw.utils.isNotNull
import com.cyvetro.cazdw.utils.ZipUtils
import com.google.gson.Gson
import java.io.IOException
import kotlinx.android.synthetic.main.activity_file_show.*
import org.json.JSONObject

class ZipActivity : BasePayActivity() {
    private var fileJson: String? = null
    /**
     * initView reads the extra with a default of false, so this true value only lasts until then.
     */
    private var isPhoto = true
    private var handleType = "pdf2cad"
    private var fileKey = ""
    /**
     * When false, a passed check skips extraction and opens the viewer on mPath as it stands.
     */
    private var isFile = true
    private var fileName = ""
    private var mPath = ""
    private lateinit var fileInfo: FileInfo
    override fun layoutId(): Int {
        return R.layout.activity_file_show
    }

    override fun initView() {
        setTop(SaveUtil.sdkType)
        if (intent != null) {
            fileJson = intent.getStringExtra("file")
            isPhoto = intent.getBooleanExtra("isPhoto", false)
            fileInfo = Gson().fromJson(fileJson, FileInfo::class.java)
            file_name.text=fileInfo.fileName
            file_size.text = FileUtil.FormetFileSize(fileInfo.fileSize)
            if (isPhoto) {
                    Glide.with(this).load(fileInfo.filePath ).error(R.drawable.image) .into(file_icon)
            } else {
                    Glide.with(this).load( FileUtil.getFileTypeImageId(this, fileInfo.filePath)).fitCenter().into(file_icon)
            }
        }
        handleType = SaveUtil.sdkHandleType
        // fileInfo is lateinit and only set inside the intent check, so this line needs the "file"
        // extra; "plans.v2.zip" gives "plans.v2", and a name without a dot is used whole.
        fileName =fileInfo.fileName.substringBeforeLast(".")
        // The example above extracts to <external storage>/cyvetro/down/plans.v2/, with a trailing
        // slash added for the unzip target.
        mPath = Environment.getExternalStorageDirectory().path + "/cyvetro/down/" + fileName + "/"
        download.text = "开始解压"
        download.click()
        {
            if (SaveUtil.token.isNotNull()) {
                // All three requests start back to back; only getData's reply decides whether
                // extraction happens.
                payVersion()
                requestData()
                getData()
            } else {
                getToken()
            }
        }
    }
    override fun initData() {
    }

    override fun start() {

    }
    fun getData() {
        val data = JSONObject()
        data.put("token", SaveUtil.token)
        // The app id is a fixed number sent with every check, along with the token and the current
        // sdkType as the function name.
        data.put("app_id", 356)
        data.put("name", SaveUtil.sdkType)
        Logger.d("test", "getData++++++++++++ data:" + data)
        OkHttpUtils.getInstance().postJson(ApiConfig.function, data.toString(),
            object : OkHttpUtils.HttpCallBack {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "getData+++++++++++ data:" + data)
                    data.also {
                        val functionBean = Gson().fromJson(data.toString(), FunctionBean::class.java)
                        // Status 2 means the function needs payment; the dialog shows
                        // functionBean.money, and no extraction happens in this branch.
                        if (functionBean.status == 2) {
                            VipDialog(this@ZipActivity).setPrice(functionBean.money)
                                .setOnClickListener(object : VipDialog.OnClickListener {
                                    override fun onClick(id: String, dialog: Dialog) {
                                        // The level, price and a term of 1 are stored before the
                                        // payment calls, which run only after a dialog click.
                                        mId = functionBean.level_id
                                        mMoney = functionBean.money
                                        mTime = 1
                                        // The payment path follows pay_version: 2 shows a list
                                        // popup, any other value requests channels and config.
                                        if (pay_version == 2) {
                                            showPopListView()
                                        } else {
                                            requestChannel()
                                            requestConfig(0, "sand")
                                        }
                                        dialog.dismiss()
                                    }
                                }).show()

                        } else {
                            if (isFile) {
                                try {
                                    val filePath = fileInfo.filePath
                                    Log.d(TAG, "initView: +++++++++++++++++$fileName")
                                    Log.d(TAG, "initView: +++++++++++++++++$mPath")
                                    // A false return leaves the button text as it was and does not
                                    // navigate, so the user can tap again.
                                    if (ZipUtils.unzipFile(filePath, mPath)) {
                                        download.text = "解压完成"
                                        val intent = Intent(this@ZipActivity, ZipShowActivity::class.java)
                                        intent.putExtra("path", mPath)
                                        startActivity(intent)
                                        // finish removes this screen, so going back from the
                                        // viewer skips it.
                                        finish()

                                    }
                                } catch (e: IOException) {
                                    // Only IOException is caught here; the failure text replaces
                                    // the button label and the activity stays open.
                                    download.text = "解压失败"
                                    e.printStackTrace()
                                    Log.d(TAG, "+++++++解压出错$e")
                                }
                            } else {
                                val intent = Intent(this@ZipActivity, ZipShowActivity::class.java)
                                intent.putExtra("path", mPath)
                                startActivity(intent)
                                finish()

                            }
                        }
                    }
                }

                // Errors are only logged: no text changes and no dialog appears, so the tap can
                // simply be repeated.
                override fun onError(meg: String?) {
                    Logger.d("test", "getData+++++++++++++ meg:" + meg)
                }
            })
    }
}
