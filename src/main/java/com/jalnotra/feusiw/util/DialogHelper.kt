package com.jalnotra.feusiw.util

import android.app.AlertDialog
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.jalnotra.feusiw.App
import com.jalnotra.feusiw.loginAndVip.ui.VipCenterActivity
import com.yewsu.fhebdi.vjfn.R

object DialogHelper {
    /** The five elements in the 生 cycle 木→火→土→金→水→木, the order of the colour and icon lists below. */
    private const val ELEMENTS = "木火土金水"
    private val ELEMENT_OF = mapOf(
        "木" to "甲乙寅卯木", "火" to "丙丁巳午火", "土" to "戊己辰戌丑未土", "金" to "庚辛申酉金", "水" to "壬癸亥子水"
    )
    private val COLORS = intArrayOf(R.color.wu_xing_mu, R.color.wu_xing_huo, R.color.wu_xing_tu, R.color.wu_xing_jin, R.color.wu_xing_shui)
    private val ICONS = intArrayOf(
        R.mipmap.icon_wu_xing_mu, R.mipmap.icon_wu_xing_huo, R.mipmap.icon_wu_xing_tu,
        R.mipmap.icon_wu_xing_jin, R.mipmap.icon_wu_xing_shui
    )

    /** Index in [ELEMENTS] of the element of the first character of a stem, branch or element name; -1 if none. */
    fun elementIndex(ganZhi: String): Int {
        val c = ganZhi.take(1)
        val element = ELEMENT_OF.entries.firstOrNull { c.isNotEmpty() && it.value.contains(c) }?.key ?: return -1
        return ELEMENTS.indexOf(element)
    }

    /** The colour resource of the element of [ganZhi]'s first character (black444 when it has none). */
    fun colorRes(ganZhi: String): Int = elementIndex(ganZhi).let { if (it < 0) R.color.black444 else COLORS[it] }

    /** The icon of the element of [ganZhi]'s first character (a transparent drawable when it has none). */
    fun wuXingRes(ganZhi: String): Int = elementIndex(ganZhi).let { if (it < 0) android.R.color.transparent else ICONS[it] }

    /** 司令 text such as "甲木" is coloured by its element. */
    fun getSiLingColor(siLing: String): Int = ContextCompat.getColor(App.getInstance(), colorRes(siLing))

    /** The server's sex parameter: 1 for "男", 0 otherwise. */
    fun getSexParam(sex: String) = if (sex == "男") 1 else 0

    fun showExampleImages(context: Context, images: List<Int>) = showImages(context, images, null)

    fun showExampleDialog(context: Context, image: Int) = showImages(context, listOf(image), null)

    /** The example images of a members' function, with [tips] and a way to the VIP centre. */
    fun showVipDialog(context: Context, images: List<Int>, tips: String) = showImages(context, images, tips)

    private fun showImages(context: Context, images: List<Int>, vipTips: String?) {
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        images.forEach { res ->
            list.addView(ImageView(context).apply { setImageResource(res); adjustViewBounds = true })
        }
        val builder = AlertDialog.Builder(context).setView(ScrollView(context).apply { addView(list) })
            .setNegativeButton("关闭", null)
        if (vipTips == null) {
            builder.setTitle("示例")
        } else {
            builder.setTitle(vipTips).setPositiveButton("开通会员") { _, _ -> VipCenterActivity.start(context) }
        }
        builder.show()
    }
}
