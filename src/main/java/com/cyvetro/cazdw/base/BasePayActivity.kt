/*
 * Runs a payment flow against the ApiConfig endpoints. Every request goes through post, which adds
 * SaveUtil.token to the JSON body and shows failures as a long toast. Replies update shared state:
 * the token, pay_version and payMethods. The order calls send mId, mMoney and mTime, so set those
 * before calling requestChannel or requestConfig.
 */
package com.cyvetro.cazdw.base

import android.app.AlertDialog
import android.widget.Toast
import com.cyvetro.cazdw.constant.ApiConfig
import com.cyvetro.cazdw.utils.*
import org.json.JSONObject

abstract class BasePayActivity : BaseActivity() {
    var pay_version = 1
    var mId = 0
    var mMoney = ""
    var mTime = 0
    private var payMethods = arrayOf<String>()

    private fun post(url: String, data: JSONObject = JSONObject(), onSuccess: (JSONObject) -> Unit) =
        OkHttpUtils.getInstance().postJson(url, data.put("token", SaveUtil.token).toString(), object : OkHttpUtils.HttpCallBack {
            override fun onSuccess(data: JSONObject) = onSuccess(data)
            override fun onError(meg: String?) = toast(meg)
        })

    private fun toast(text: String?) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()

    fun getToken() = post(ApiConfig.token) { SaveUtil.token = it.getString("token") }

    fun payVersion() = post(ApiConfig.payVersion) { pay_version = it.getInt("pay_version") }

    /**
     * payMethods stays empty until this reply arrives, so calling showPopListView before then
     * opens a dialog with no items.
     */
    fun requestData() = post(ApiConfig.payList) { payMethods = it.getJSONArray("list").run { Array(length(), ::getString) } }

    fun showPopListView() {
        AlertDialog.Builder(this).setItems(payMethods) { _, i -> requestConfig(i, payMethods[i]) }.show()
    }

    /**
     * The server's reply message is only shown as a toast; no fields change here.
     */
    private fun order(url: String, data: JSONObject) =
        post(url, data.put("level_id", mId).put("money", mMoney).put("time", mTime)) { toast(it.getString("msg")) }

    fun requestChannel() = order(ApiConfig.channel, JSONObject())

    fun requestConfig(index: Int, name: String) = order(ApiConfig.config, JSONObject().put("pay_index", index).put("pay_type", name))
}
