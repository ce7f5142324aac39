// Part of the backend stand-in (see StandInServer.kt).
package stubs.server

import com.google.gson.reflect.TypeToken

/** One chart report of a user (the fields of ComposingStickReportModel). */
private class StoredReport(
    val id: Long, var paiPanReportName: String, val reportStatus: Int, val dateFormat: String, val sex: Int, val reportType: Int
)

/** Report types by reportType. */
private val REPORT_TYPES = mapOf("0" to "综合报告", "1" to "事业报告", "2" to "财运报告", "3" to "婚恋报告")
private val ELEMENT_KEYS = mapOf("mu" to "木", "huo" to "火", "tu" to "土", "jing" to "金", "shui" to "水")

/** The reports endpoints: each user's reports (paged, renamed, deleted), the report of a birth time, feedback. */
internal fun StandInServer.reportsRoutes() {
    val reports: MutableMap<String, MutableList<StoredReport>> =
        seed<Map<String, List<StoredReport>>>("reports", object : TypeToken<Map<String, List<StoredReport>>>() {}.type)
            .mapValues { it.value.toMutableList() }.toMutableMap()
    val feedback = mutableListOf<Pair<String, String>>()

    fun userReports(req: Request) = reports.getOrPut(req.user().userId) { mutableListOf() }
    fun find(req: Request) = req.long("reportId").let { id -> userReports(req).firstOrNull { it.id == id } }
        ?: throw ApiError(404, "报告不存在")

    route("api/baZi/getUserPaiPanReportList") { req ->
        val list = userReports(req)
        val page = req.int("pageSize")
        val limit = req.int("limit")
        if (page < 1 || limit < 1) throw ApiError(400, "分页参数错误")
        ok("data" to list.drop((page - 1) * limit).take(limit), "pageCount" to (list.size + limit - 1) / limit)
    }
    route("api/baZi/updateUserPaiPanReportName") { req ->
        val name = req.str("paiPanReportName").trim()
        if (name.isEmpty()) throw ApiError(400, "报告名称不能为空")
        find(req).paiPanReportName = name
        ok()
    }
    route("api/baZi/DelUserPaiPanReport") { req ->
        userReports(req).remove(find(req))
        ok()
    }
    route("api/baZi/getPaiPanReportOnNew") { req ->
        req.user()
        // Stand-in report text: the computed chart's figures in a few sentences, with an image and a link.
        val time = req.str("solarTime")
        val sex = req.int("sex")
        val type = req.str("reportType")
        val title = REPORT_TYPES[type] ?: throw ApiError(400, "报告类型错误")
        if (sex !in 0..1) throw ApiError(400, "参数错误：sex")
        val chart = runCatching { calc.chart(time, sex) }.getOrElse { throw it as? ApiError ?: ApiError(400, "时间格式错误：$time") }
        @Suppress("UNCHECKED_CAST") val o = chart["baZiOpinion"] as Map<String, Any?>
        @Suppress("UNCHECKED_CAST") val b = chart["baZi"] as Map<String, String>
        // The 十神 group each type dwells on (婚恋: 财 for men, 官 for women), told by its element's figures.
        val focus = when (type) { "1" -> "官杀"; "2" -> "财才"; "3" -> if (sex == 1) "财才" else "官杀"; else -> "比劫" }
        val key = ELEMENT_KEYS.keys.first { o["${it}Name"] == focus }
        val strong = (o["accomplice"] as String).toInt() > (o["differentAccomplice"] as String).toInt()
        val report = "<h3>$title</h3><p>命主生于${chart["dateFormat"]}，八字 ${b["tianGanYear"]}${b["diZhiYear"]} " +
            "${b["tianGanMonth"]}${b["diZhiMonth"]} ${b["tianGanDay"]}${b["diZhiDay"]} ${b["tianGanHour"]}${b["diZhiHour"]}，" +
            "${o["geJu"]}。同党${o["accomplice"]}、异党${o["differentAccomplice"]}，日主${if (strong) "偏旺" else "偏弱"}。</p>" +
            "<img src=\"report_$type.png\" style=\"width:120px\"/>" +
            "<p>$title 看$focus：${focus}属${ELEMENT_KEYS[key]}，能量${o["${key}Energy"]}%，干支${o["${key}Count"]}个，" +
            "藏干${o["${key}CangGanCount"]}个。</p><a href=\"https://127.0.0.1/report/more\">查看更多</a>"
        ok("obj" to mapOf(
            "dateFormat" to chart["dateFormat"], "animal" to chart["animal"], "baZi" to b, "baZiOpinion" to o,
            "baZiVos" to chart["baZiListOnSiZhu"], "paiPanReport" to mapOf("report" to report)
        ))
    }
    route("api/addFeedback") { req ->
        val content = req.str("content").trim()
        if (content.isEmpty()) throw ApiError(400, "反馈内容不能为空")
        feedback.add((req.params["userId"] ?: "") to content)
        ok()
    }
}
