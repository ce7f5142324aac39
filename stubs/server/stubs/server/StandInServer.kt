/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 (JDK
 * com.sun.net.httpserver) that takes the app's form posts and answers the JSON its entities read
 * (code 200 on success, another code with msg otherwise). It keeps its data in memory, seeded from
 * stubs/server/data.json; each area of the app registers its endpoints from its own file here.
 * Run by the tests and by run.sh: `StandInServer().start()` on a free port.
 */
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Type
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** An answer with a code other than 200. */
class ApiError(val code: Int, message: String) : Exception(message)

/** The form fields of one request. */
class Request(val server: StandInServer, val params: Map<String, String>) {
    fun str(key: String): String = params[key] ?: throw ApiError(400, "缺少参数：$key")
    fun int(key: String): Int = str(key).toIntOrNull() ?: throw ApiError(400, "参数错误：$key")
    fun long(key: String): Long = str(key).toLongOrNull() ?: throw ApiError(400, "参数错误：$key")

    /** The signed-in user named by userId. */
    fun user(): User = server.users.firstOrNull { it.userId == params["userId"] } ?: throw ApiError(401, "用户不存在，请重新登录")
}

class User(
    val userId: String, val username: String, val nickName: String, val loginType: String,
    var vip: Boolean, var vipType: String, var vipExpireTime: String, val enterprise: Boolean
)

fun ok(vararg fields: Pair<String, Any?>): Map<String, Any?> = mapOf("code" to 200, "msg" to "成功", *fields)

class StandInServer {
    val gson = Gson()
    private val seedJson: JsonObject = gson.fromJson(File("stubs/server/data.json").readText(), JsonObject::class.java)
    private val routes = HashMap<String, (Request) -> Any>()
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Seed data of one area, from its key in data.json. */
    fun <T> seed(key: String, type: Type): T = gson.fromJson(seedJson.get(key), type)

    val calc = BaZiCalc(this)

    val users: MutableList<User> = seed<Array<User>>("users", Array<User>::class.java).toMutableList()

    fun route(path: String, handler: (Request) -> Any) {
        routes[path] = handler
    }

    init {
        accountRoutes()
        booksRoutes()
        casesRoutes()
        chartRoutes()
        seniorRoutes()
        reportsRoutes()
        vipRoutes()
        http.createContext("/") { handle(it) }
        http.executor = Executors.newFixedThreadPool(4)
    }

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    fun start() = apply { http.start() }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.bufferedReader().readText() + "&" + (exchange.requestURI.rawQuery ?: "")
        val params = body.split("&").filter { it.contains("=") }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val answer = try {
            val handler = routes[exchange.requestURI.path.trimStart('/')] ?: throw ApiError(404, "接口不存在")
            synchronized(this) { handler(Request(this, params)) }
        } catch (e: ApiError) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

/** Sign-in by account name. */
private fun StandInServer.accountRoutes() {
    route("api/login") { req ->
        val account = req.str("account")
        ok("obj" to (users.firstOrNull { it.username == account } ?: throw ApiError(404, "账号不存在")))
    }
}
