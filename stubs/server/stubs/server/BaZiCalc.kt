// Part of the backend stand-in (see StandInServer.kt).
package stubs.server

import com.google.gson.reflect.TypeToken
import com.nlf.calendar.EightChar
import com.nlf.calendar.Solar

/**
 * The server's calendar work: the eight characters and 大运 come from cn.6tail:lunar; the 十神, 藏干, 星运,
 * 纳音, 旬 and 空亡 of any column follow from its stem and branch; 神煞 rules and the paraphrase texts are
 * stand-in data (key "calendar" of data.json).
 */
class BaZiCalc(server: StandInServer) {
    class ShenShaRule(val name: String, val by: String, val table: Map<String, String>, val text: String)
    class CalendarData(val shenSha: List<ShenShaRule>, val xingYun: Map<String, String>)

    private val data: CalendarData = server.seed("calendar", object : TypeToken<CalendarData>() {}.type)

    companion object {
        const val GAN = "甲乙丙丁戊己庚辛壬癸"
        const val ZHI = "子丑寅卯辰巳午未申酉戌亥"
        private const val ELEMENTS = "木火土金水"
        private val GAN_ELEMENT = "木木火火土土金金水水"
        private val ZHI_ELEMENT = "水土木木土火火土金金土水"
        private val HIDDEN = listOf("癸", "己癸辛", "甲丙戊", "乙", "戊乙癸", "丙戊庚", "丁己", "己丁乙", "庚壬戊", "辛", "戊辛丁", "壬甲")
        private val STAGES = listOf("长生", "沐浴", "冠带", "临官", "帝旺", "衰", "病", "死", "墓", "绝", "胎", "养")
        /** Branch where each stem's 长生 falls: yang stems go forward from it, yin stems backward. */
        private const val CHANG_SHENG = "亥午寅酉寅酉巳子申卯"
        private val NA_YIN = ("海中金 炉中火 大林木 路旁土 剑锋金 山头火 涧下水 城头土 白蜡金 杨柳木 泉中水 屋上土 霹雳火 松柏木 长流水 " +
                "砂中金 山下火 平地木 壁上土 金箔金 覆灯火 天河水 大驿土 钗钏金 桑柘木 大溪水 沙中土 天上火 石榴木 大海水").split(" ")
        private val SHI_SHEN = listOf("比肩" to "劫财", "食神" to "伤官", "偏财" to "正财", "七杀" to "正官", "偏印" to "正印")

        /** "yyyy-MM-dd HH:mm" (seconds optional) as a Solar time. */
        fun solar(time: String): Solar {
            val n = Regex("\\d+").findAll(time).map { it.value.toInt() }.toList()
            if (n.size < 5) throw ApiError(400, "时间格式错误：$time")
            return Solar.fromYmdHms(n[0], n[1], n[2], n[3], n[4], 0)
        }

        fun element(c: Char): Char = if (c in GAN) GAN_ELEMENT[GAN.indexOf(c)] else ZHI_ELEMENT[ZHI.indexOf(c)]

        /** 十神 of [gan] seen from the day stem. */
        fun shiShen(dayGan: Char, gan: Char): String {
            val step = (ELEMENTS.indexOf(element(gan)) - ELEMENTS.indexOf(element(dayGan)) + 5) % 5
            val pair = SHI_SHEN[step]
            return if (GAN.indexOf(gan) % 2 == GAN.indexOf(dayGan) % 2) pair.first else pair.second
        }

        fun hiddenGan(zhi: Char): List<Char> = HIDDEN[ZHI.indexOf(zhi)].toList()

        /** 星运: the stage of [dayGan] in [zhi]. */
        fun xingYun(dayGan: Char, zhi: Char): String {
            val g = GAN.indexOf(dayGan)
            val start = ZHI.indexOf(CHANG_SHENG[g])
            val z = ZHI.indexOf(zhi)
            return STAGES[if (g % 2 == 0) (z - start + 12) % 12 else (start - z + 12) % 12]
        }

        /** Index of a stem-branch pair among the sixty. */
        private fun jiaZi(ganZhi: String) = ((6 * GAN.indexOf(ganZhi[0]) - 5 * ZHI.indexOf(ganZhi[1])) % 60 + 60) % 60

        fun naYin(ganZhi: String) = NA_YIN[jiaZi(ganZhi) / 2]

        /** First branch of the decade (旬) of [ganZhi]. */
        private fun xunStart(ganZhi: String) = (ZHI.indexOf(ganZhi[1]) - GAN.indexOf(ganZhi[0]) + 12) % 12

        fun xun(ganZhi: String) = "甲${ZHI[xunStart(ganZhi)]}"

        fun kongWang(ganZhi: String) = xunStart(ganZhi).let { "${ZHI[(it + 10) % 12]}${ZHI[(it + 11) % 12]}" }
    }

    /**
     * One column of a chart (the fields of BaZiListOnSiZhuModel): [ganZhi] seen from [e]'s day stem.
     * The day column's main star is 元男/元女.
     */
    fun row(title: String, ganZhi: String, e: EightChar, sex: Int): MutableMap<String, Any?> {
        val dayGan = e.dayGan[0]
        val gan = ganZhi[0]
        val zhi = ganZhi[1]
        val hidden = hiddenGan(zhi)
        val fuXing = hidden.map { shiShen(dayGan, it) }
        val zhuXin = if (title == "日柱") (if (sex == 1) "元男" else "元女") else shiShen(dayGan, gan)
        val stage = xingYun(dayGan, zhi)
        val shenSha = data.shenSha.filter { rule ->
            val key = when (rule.by) {
                "dayGan" -> e.dayGan
                "yearZhi" -> e.yearZhi
                "dayZhi" -> e.dayZhi
                else -> e.monthZhi
            }
            rule.table[key]?.contains(zhi) == true
        }
        return mutableMapOf(
            "title" to title, "tianGan" to "$gan", "diZhi" to "$zhi", "zhuXin" to zhuXin, "zhuXinStr" to zhuXin.take(1),
            "zangGanList" to hidden.map { "$it${element(it)}" }, "zangGan" to hidden.joinToString("\n") { "$it${element(it)}" },
            "fuXingList" to fuXing, "fuXin" to fuXing.joinToString("\n"), "fuXinStr" to fuXing.joinToString("") { it.take(1) },
            "xinYun" to stage, "paraphrase" to (data.xingYun[stage] ?: ""), "naYin" to naYin(ganZhi),
            "xun" to xun(ganZhi), "kongWang" to kongWang(ganZhi),
            "shenShaVoList" to shenSha.map { mapOf("shenShaName" to it.name, "shenShaParaphrase" to it.text) },
            "shenSha" to shenSha.joinToString("\n") { it.name }
        )
    }

    /** The 年柱 to 时柱 columns of [e]. */
    fun pillars(e: EightChar, sex: Int) = listOf(
        row("年柱", e.year, e, sex), row("月柱", e.month, e, sex), row("日柱", e.day, e, sex), row("时柱", e.time, e, sex)
    )

    /**
     * The reading of [e] (BaZiOpinionModel): 格局 from the 十神 of the month branch's main hidden stem;
     * 同党 = characters of the day stem's element or the one that feeds it, 异党 = the rest; energies,
     * counts and hidden-stem counts per element.
     */
    fun opinion(e: EightChar): MutableMap<String, Any?> {
        val dayGan = e.dayGan[0]
        val chars = (e.year + e.month + e.day + e.time).toList()
        val hidden = listOf(e.yearZhi, e.monthZhi, e.dayZhi, e.timeZhi).flatMap { hiddenGan(it[0]) }
        val dayElement = ELEMENTS.indexOf(element(dayGan))
        val same = chars.count { (ELEMENTS.indexOf(element(it)) - dayElement + 5) % 5 in listOf(0, 4) }
        val monthStar = shiShen(dayGan, hiddenGan(e.monthZhi[0])[0])
        val result = mutableMapOf<String, Any?>(
            "geJu" to when (monthStar) { "比肩" -> "建禄格"; "劫财" -> "月刃格"; "七杀" -> "七杀格"; else -> "${monthStar}格" },
            "accomplice" to same.toString(), "differentAccomplice" to (chars.size - same).toString(), "cangGanTotal" to hidden.size
        )
        val weights = chars.map { element(it) } + hidden.map { element(it) }
        listOf("mu", "huo", "tu", "jing", "shui").forEachIndexed { i, key ->
            val el = ELEMENTS[i]
            result["${key}Name"] = listOf("比劫", "食伤", "财才", "官杀", "印枭")[(i - dayElement + 5) % 5]
            result["${key}Count"] = chars.count { element(it) == el }
            result["${key}CangGanCount"] = hidden.count { element(it) == el }
            result["${key}Energy"] = Math.round(weights.count { it == el } * 100.0 / weights.size).toInt()
        }
        return result
    }

    /** 喜用神 and 忌神: a strong day stem (同党 more than 异党) wants the elements that drain it, a weak one those that help. */
    fun xiYongShen(e: EightChar, opinion: Map<String, Any?>): List<Map<String, String>> {
        val d = ELEMENTS.indexOf(element(e.dayGan[0]))
        val help = listOf(d, (d + 4) % 5).map { ELEMENTS[it] }.joinToString("、")
        val drain = listOf((d + 1) % 5, (d + 2) % 5, (d + 3) % 5).map { ELEMENTS[it] }.joinToString("、")
        val strong = (opinion["accomplice"] as String).toInt() > (opinion["differentAccomplice"] as String).toInt()
        return listOf(
            mapOf("title" to "喜用神", "content" to if (strong) drain else help),
            mapOf("title" to "忌神", "content" to if (strong) help else drain)
        )
    }

    /** The whole chart of a birth time (the fields of CSBasicModel); [sex] 1 男, 0 女. */
    fun chart(solarTime: String, sex: Int): MutableMap<String, Any?> {
        val solar = solar(solarTime)
        val lunar = solar.lunar
        val e = lunar.eightChar
        val yun = e.getYun(sex)
        val opinion = opinion(e)
        val jie = lunar.prevJie
        val daysInJie = ((solar.julianDay - jie.solar.julianDay)).toInt()
        val monthHidden = hiddenGan(e.monthZhi[0])
        // 司令: the month branch's hidden stems rule in turn from its 节: 余气 7 days, 中气 7 days, then 本气.
        val siLing = when {
            daysInJie < 7 -> monthHidden.last()
            daysInJie < 14 && monthHidden.size == 3 -> monthHidden[1]
            else -> monthHidden[0]
        }
        return mutableMapOf(
            "solarTime" to solarTime,
            "dateFormat" to String.format("%d年%02d月%02d日 %02d:%02d", solar.year, solar.month, solar.day, solar.hour, solar.minute),
            "animal" to lunar.yearShengXiao,
            "daYunDesc" to "出生后${yun.startYear}年${yun.startMonth}个月${yun.startDay}天起运",
            "jiaoYun" to "${yun.startSolar.toYmd()}交运",
            "kongWang" to "空亡：${e.dayXunKong}",
            "siLing" to "$siLing${element(siLing)}",
            "baZi" to mapOf(
                "siZhuTianGan" to "${e.timeGan}-${e.dayGan}-${e.monthGan}-${e.yearGan}-",
                "siZhuDiZhi" to "${e.timeZhi}-${e.dayZhi}-${e.monthZhi}-${e.yearZhi}-",
                "naYinYear" to e.yearNaYin,
                "lunarDateFormat" to "${lunar.yearInGanZhi}年${lunar.monthInChinese}月${lunar.dayInChinese} ${lunar.timeZhi}时",
                "tianGanYear" to e.yearGan, "tianGanMonth" to e.monthGan, "tianGanDay" to e.dayGan, "tianGanHour" to e.timeGan,
                "diZhiYear" to e.yearZhi, "diZhiMonth" to e.monthZhi, "diZhiDay" to e.dayZhi, "diZhiHour" to e.timeZhi,
                "birthdayJiSheng" to "节气：${jie.name}后${daysInJie}天\n星座：${solar.xingZuo}座\n生肖：${lunar.yearShengXiao}"
            ),
            "baZiOpinion" to opinion,
            "baZiListOnSiZhu" to pillars(e, sex),
            "daYunYearMap" to yun.daYun.filter { it.ganZhi.isNotEmpty() }.map {
                mapOf(
                    "daYunYear" to it.startYear.toString(), "yunTianGan" to it.ganZhi.take(1), "yunDiZhi" to it.ganZhi.drop(1),
                    "yunPaiPanData" to row("大运", it.ganZhi, e, sex)
                )
            },
            "xiYonShenList" to xiYongShen(e, opinion),
            "taiYuanPaiPanData" to row("胎元", e.taiYuan, e, sex),
            "mingGongPaiPanData" to row("命宫", e.mingGong, e, sex),
            "shenGongPaiPanData" to row("身宫", e.shenGong, e, sex)
        )
    }
}
