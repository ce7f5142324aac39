/*
 * Robolectric checks of small helpers: the setSafeClick throttle and ClickUtils.isFastClick, the
 * DeLingUtils season table, and the DialogHelper and SiZhuLiuTongRelationsUtils lookups, each
 * compared against hard-coded results.
 */
package com.jalnotra.feusiw.util

import android.view.View
import android.widget.CheckBox
import com.jalnotra.feusiw.util.click.ClickUtils
import com.jalnotra.feusiw.util.data.DeLingUtils
import com.jalnotra.feusiw.util.data.SiZhuLiuTongRelationsUtils
import com.jalnotra.feusiw.util.ext.setSafeClick
import com.yewsu.fhebdi.vjfn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aSecondClickInsideTheWindowIsDroppedButACheckableAlwaysPasses() {
        var clicks = 0
        // Both clicks fall inside the 400 ms window, so only the first counts.
        val view = View(context).apply { setSafeClick(400, onClick = { clicks++ }) }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        // A CheckBox passes every tap, taking the count from 1 to 3.
        val box = CheckBox(context).apply { setSafeClick(400, onClick = { clicks++ }) }
        box.performClick()
        box.performClick()
        assertEquals(3, clicks)
        // The second call is expected to see the first, so their order matters.
        assertFalse(ClickUtils.isFastClick())
        assertTrue(ClickUtils.isFastClick())
    }

    @Test
    fun deLingFollowsTheSeasonOfTheMonthBranch() {
        // Each string runs 旺, 相, 休, 囚, 死 in that order; 辰 stands for the earth months.
        assertEquals("木旺；火相；水休；金囚；土死", DeLingUtils.getDeLing("寅"))
        assertEquals("火旺；土相；木休；水囚；金死", DeLingUtils.getDeLing("午"))
        assertEquals("金旺；水相；土休；火囚；木死", DeLingUtils.getDeLing("酉"))
        assertEquals("水旺；木相；金休；土囚；火死", DeLingUtils.getDeLing("子"))
        assertEquals("土旺；金相；火休；木囚；水死", DeLingUtils.getDeLing("辰"))
    }

    @Test
    fun colourIconAndRelationFollowTheElement() {
        // "水旺" follows its element; the unknown "x" falls back to black444.
        val expected = mapOf("甲" to R.color.wu_xing_mu, "午" to R.color.wu_xing_huo, "戊" to R.color.wu_xing_tu,
            "酉" to R.color.wu_xing_jin, "壬" to R.color.wu_xing_shui, "水旺" to R.color.wu_xing_shui, "x" to R.color.black444)
        expected.forEach { (text, color) -> assertEquals(text, color, DialogHelper.colorRes(text)) }
        assertEquals(R.mipmap.icon_wu_xing_mu, DialogHelper.wuXingRes("寅"))
        assertEquals(android.R.color.transparent, DialogHelper.wuXingRes("?"))
        // 甲 wood and 午 fire give 干生支; 庚 metal over 午 fire gives 支克干; an unknown branch gives "".
        val relations = mapOf("甲寅" to "同", "甲午" to "干生支", "甲戌" to "干克支", "庚午" to "支克干", "丙寅" to "支生干", "甲?" to "")
        relations.forEach { (gz, r) -> assertEquals(gz, r, SiZhuLiuTongRelationsUtils.getRestrictiveRelation(gz.take(1), gz.drop(1))) }
    }
}
