// Stand-in for the app's account and billing server, on loopback: it hands out tokens and answers every
// order unpaid; only a test's own call sets `paid`.
package server

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import org.json.JSONObject

class AppServer {
    var paid = false
    var payVersion = 1
    private val http = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    val base = "http://localhost:${http.address.port}/"

    init {
        http.createContext("/") {
            val answer = JSONObject(when (it.requestURI.path) {
                "/token" -> mapOf("token" to UUID.randomUUID().toString())
                "/function" -> if (paid) mapOf("status" to 1) else mapOf("status" to 2, "money" to "9.90", "level_id" to 1)
                "/pay_version" -> mapOf("pay_version" to payVersion)
                "/pay_list" -> mapOf("list" to listOf("sand", "alipay"))
                else -> mapOf("status" to 0, "msg" to "未支付 (unpaid)")
            }).toString().toByteArray()
            it.sendResponseHeaders(200, answer.size.toLong())
            it.responseBody.use { body -> body.write(answer) }
        }
        http.start()
    }
}
