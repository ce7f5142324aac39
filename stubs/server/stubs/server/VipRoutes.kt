// Part of the backend stand-in (see StandInServer.kt).
package stubs.server

import java.time.LocalDate

/** A membership on sale; days 0 makes a permanent member. */
class Goods(
    val productId: String, val productName: String, val productPrice: String,
    val productOriginalPrice: String, val isSelect: Int, val days: Long
)

class Benefit(val functionName: String, val details: String)

class VipSeed(val benefits: List<Benefit>, val goods: List<Goods>)

/** The vip endpoints: members' benefits, the goods, and making a user a member once paid. */
internal fun StandInServer.vipRoutes() {
    val vip = seed<VipSeed>("vip", VipSeed::class.java)
    route("api/getAppVipBenefits") { req ->
        req.str("appid"); req.str("channel"); req.int("versionCode")
        ok("object" to vip.benefits)
    }
    route("api/getVipGoods") { req ->
        req.user()
        ok("obj" to vip.goods)
    }
    route("api/vipPaid") { req ->
        val user = req.user()
        val goods = vip.goods.firstOrNull { it.productId == req.str("productId") } ?: throw ApiError(404, "商品不存在")
        if (user.vipType == "0") throw ApiError(400, "您已经是永久会员了")
        if (goods.days == 0L) {
            user.vipType = "0"
            user.vipExpireTime = "0"
        } else {
            // A running membership is extended from its end.
            val end = runCatching { LocalDate.parse(user.vipExpireTime) }.getOrNull()
            val from = if (user.vip && end != null && end.isAfter(LocalDate.now())) end else LocalDate.now()
            user.vipType = "1"
            user.vipExpireTime = from.plusDays(goods.days).toString()
        }
        user.vip = true
        ok("obj" to user)
    }
}
