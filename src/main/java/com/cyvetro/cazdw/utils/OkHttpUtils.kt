/*
 * Posts JSON through one shared OkHttp client and hands each result to HttpCallBack on the main
 * thread, so callbacks can touch views directly.
 */
package com.cyvetro.cazdw.utils

import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.*
import org.json.JSONObject

object OkHttpUtils {
    interface HttpCallBack {
        fun onSuccess(data: JSONObject)
        fun onError(meg: String?)
    }

    private val client = OkHttpClient()
    private val main = Handler(Looper.getMainLooper())

    fun getInstance() = this

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val body = RequestBody.create(MediaType.get("application/json"), json)
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure passes the exception's message, which may be null.
                main.post { callBack.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()!!.string()
                // Any reply body that parses as a JSON object goes to onSuccess whatever the HTTP
                // status. Anything else is passed to onError as the raw text.
                main.post { runCatching { JSONObject(text) }.fold(callBack::onSuccess) { callBack.onError(text) } }
            }
        })
    }
}
