// Part of the backend stand-in (see StandInServer.kt).
package stubs.server

import com.nlf.calendar.EightChar
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import java.time.DateTimeException
import java.time.LocalDate

/**
 * The stick the app sends, "时-日-月-年-[大运-…]" stems and branches, read as an EightChar: the 流 columns are
 * seen from its day stem, and its year, month and day branches key the 神煞.
 */
private class StickChar(private val gan: List<String>, private val zhi: List<String>) : EightChar(Lunar.fromYmd(2000, 1, 1)) {
    override fun getDayGan() = gan[1]
    override fun getDayZhi() = zhi[1]
    override fun getMonthZhi() = zhi[2]
    override fun getYearZhi() = zhi[3]
}

/** The stick and the sex (1 男, 0 女) of a request. */
private fun stick(req: Request): Pair<EightChar, Int> {
    val gan = req.str("siZhuTianGanArr").split("-").filter { it.isNotEmpty() }
    val zhi = req.str("diZhiArr").split("-").filter { it.isNotEmpty() }
    if (gan.size < 4 || gan.size != zhi.size || gan.any { it.length != 1 || it !in BaZiCalc.GAN } ||
        zhi.any { it.length != 1 || it !in BaZiCalc.ZHI }) throw ApiError(400, "四柱参数错误")
    val sex = req.int("sex")
    if (sex !in 0..1) throw ApiError(400, "参数错误：sex")
    return StickChar(gan, zhi) to sex
}

private fun year(req: Request, key: String) = req.int(key).also { if (it !in 1801..2199) throw ApiError(400, "日期超出范围") }

private fun date(req: Request, year: String, month: String, day: String): Solar = try {
    LocalDate.of(year(req, year), req.int(month), req.int(day)).let { Solar.fromYmd(it.year, it.monthValue, it.dayOfMonth) }
} catch (e: DateTimeException) {
    throw ApiError(400, "日期错误")
}

/** The senior endpoints: 流年, 流月, 流日 and 流时 of a stick (DaYunDataModel lists). */
internal fun StandInServer.seniorRoutes() {
    /** One DaYunDataModel: the time [s] with its 节气 [term] and the [title] column of [ganZhi] in [stick]. */
    fun entry(stick: Pair<EightChar, Int>, title: String, ganZhi: String, s: Solar, term: String) = mapOf(
        "year" to "${s.year}", "month" to "${s.month}", "day" to "${s.day}", "hour" to "${s.hour}",
        "lunarCalendarTime" to term, "baZiShenShaVo" to calc.row(title, ganZhi, stick.first, stick.second)
    )

    // The 10 years from `year`, each dated at its 立春.
    route("api/baZi/getDaYunLiuNianOnNew") { req ->
        val stick = stick(req)
        val year = year(req, "year")
        ok("obj" to (0 until 10).map {
            val liChun = Solar.fromYmd(year + it, 1, 20).lunar.getNextJie(true)
            entry(stick, "流年", liChun.solar.next(1).lunar.yearInGanZhiByLiChun, liChun.solar, liChun.name)
        })
    }

    // The 12 month starts (节) from 立春 of `year`, and the next 立春 as the end bound.
    route("api/baZi/getDaYunLiuMonthOnNew") { req ->
        val stick = stick(req)
        var s = Solar.fromYmd(year(req, "year"), 1, 20)
        ok("obj" to (0 until 13).map {
            val jie = s.lunar.getNextJie(true)
            s = jie.solar.next(1)
            entry(stick, "流月", s.lunar.monthInGanZhiExact, jie.solar, jie.name)
        })
    }

    // Each day from year/month/day up to the day before the next month start.
    route("api/baZi/getDaYunLiuDayOnNew") { req ->
        val stick = stick(req)
        val start = date(req, "year", "month", "day")
        val days = date(req, "nextTimeYear", "nextTimeMonth", "nextTimehDay").subtract(start)
        if (days !in 1..62) throw ApiError(400, "日期区间错误")
        ok("obj" to (0 until days).map {
            val s = start.next(it)
            entry(stick, "流日", s.lunar.dayInGanZhi, s, s.lunar.jieQi)
        })
    }

    // The 12 double-hours of the day, from 0时 (子) to 22时 (亥).
    route("api/baZi/getDaYunLiuHourOnNew") { req ->
        val stick = stick(req)
        val day = date(req, "year", "month", "day")
        ok("obj" to (0 until 12).map {
            val s = Solar.fromYmdHms(day.year, day.month, day.day, it * 2, 0, 0)
            entry(stick, "流时", s.lunar.timeInGanZhi, s, s.lunar.jieQi)
        })
    }
}
