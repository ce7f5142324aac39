// Part of the backend stand-in (see StandInServer.kt).
package stubs.server

import com.google.gson.reflect.TypeToken

/** The chart endpoints: the chart of a birth time, and 穷通宝鉴 passages keyed by day stem + month branch. */
internal fun StandInServer.chartRoutes() {
    val books: Map<String, List<Map<String, String>>> =
        seed("chart", object : TypeToken<Map<String, List<Map<String, String>>>>() {}.type)

    route("api/baZi/getPaiPanInfo") { req ->
        val chart = try {
            calc.chart(req.str("solarTime"), req.int("sex"))
        } catch (e: IllegalArgumentException) {
            throw ApiError(400, "时间格式错误：${req.str("solarTime")}")
        }
        chart["baZiUserCase"] = mapOf("id" to (req.params["caseId"]?.toLongOrNull() ?: 0L), "caseName" to (req.params["caseName"] ?: ""))
        ok("obj" to chart)
    }

    route("api/baZi/getAncientBooksData") { req ->
        ok("obj" to (books[req.str("tianGanDay") + req.str("diZhiMonth")] ?: throw ApiError(404, "暂无穷通宝鉴内容")))
    }
}
