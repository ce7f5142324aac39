// Part of the backend stand-in (see StandInServer.kt).
package stubs.server

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** A case group of one user. */
private class CaseGroup(val userId: String, val id: Long, var groupName: String)

/** A chart case of one user; groupId 0 is 默认分组. */
private class UserCase(
    val userId: String, val id: Long, var caseName: String, val sex: String, val solarTime: String,
    val isDst: Boolean, var groupId: Long, var caseRemark: String
)

/** Seed: groups, cases, and runs of cases made from a name, a count and the first birth time. */
private class CasesSeed(val groups: List<CaseGroup>, val cases: List<UserCase>, val runs: List<Run>) {
    class Run(val userId: String, val groupId: Long, val caseName: String, val count: Int, val from: String)
}

/** The cases endpoints: the signed-in user's case groups and cases. */
internal fun StandInServer.casesRoutes() {
    val seed = seed<CasesSeed>("cases", CasesSeed::class.java)
    val time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
    val groups = seed.groups.toMutableList()
    val cases = seed.cases.toMutableList()
    var nextId = (groups.map { it.id } + cases.map { it.id }).maxOrNull()!! + 1
    for (run in seed.runs) repeat(run.count) { i ->
        val birth = LocalDateTime.parse(run.from, time).plusDays(40L * i).plusHours(i.toLong())
        cases.add(UserCase(run.userId, nextId++, run.caseName + (i + 1), if (i % 2 == 0) "男" else "女", birth.format(time), false, run.groupId, ""))
    }

    fun Request.case(key: String) = long(key).let { id -> cases.firstOrNull { it.id == id && it.userId == user().userId } }
        ?: throw ApiError(404, "案例不存在")
    fun Request.group() = long("groupId").let { id -> groups.firstOrNull { it.id == id && it.userId == user().userId } }
        ?: throw ApiError(404, "分组不存在")
    /** A group id to put a case in: 0 or one of the user's groups. */
    fun Request.groupId() = if (long("groupId") == 0L) 0L else group().id
    fun Request.name(key: String) = str(key).trim().ifEmpty { throw ApiError(400, "名称不能为空") }

    route("api/baZi/getUserCaseGroupAll") { req -> ok("object" to groups.filter { it.userId == req.user().userId }) }
    route("api/baZi/getUserCaseBaZiList") { req ->
        val page = req.int("pageSize")
        val limit = req.int("limit")
        if (page < 1 || limit < 1) throw ApiError(400, "分页参数错误")
        val groupId = req.long("groupId")
        val name = req.params["caseName"].orEmpty()
        val found = cases.filter { it.userId == req.user().userId && it.groupId == groupId && name in it.caseName }
            .sortedByDescending { it.id }
        ok("data" to found.drop((page - 1) * limit).take(limit), "pageCount" to (found.size + limit - 1) / limit)
    }
    route("api/baZi/addUserCase") { req ->
        val sex = req.str("sex")
        if (sex != "男" && sex != "女") throw ApiError(400, "性别错误")
        val solarTime = req.str("solarTime")
        runCatching { LocalDateTime.parse(solarTime, time) }.getOrElse { throw ApiError(400, "时间格式错误") }
        val case = UserCase(req.user().userId, nextId, req.name("caseName"), sex, solarTime, req.str("isDst").toBoolean(), req.groupId(), "")
        cases.add(case)
        nextId++
        ok("obj" to case)
    }
    route("api/baZi/updateUserCaseName") { req -> req.case("caseId").caseName = req.name("caseName"); ok() }
    route("api/baZi/updateCaseOnGroupId") { req -> req.case("userCaseId").groupId = req.groupId(); ok() }
    route("api/baZi/DelUserCase") { req -> cases.remove(req.case("caseId")); ok() }
    route("api/baZi/addUserCaseGroup") { req -> groups.add(CaseGroup(req.user().userId, nextId++, req.name("groupName"))); ok() }
    route("api/baZi/updateUserCaseGroupName") { req -> req.group().groupName = req.name("groupName"); ok() }
    route("api/baZi/delUserCaseGroup") { req ->
        val group = req.group()
        groups.remove(group)
        cases.filter { it.groupId == group.id && it.userId == group.userId }.forEach { it.groupId = 0 }
        ok()
    }
}
