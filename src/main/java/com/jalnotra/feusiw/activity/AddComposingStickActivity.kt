/*
 * Adds a case to a group. The screen keeps one Calendar for the birth moment, which the date
 * picker and the time picker both edit and showBirth redraws after each change. On save, the same
 * Calendar is formatted into the request. The entry is posted with the name, sex, solar time and
 * the group id taken from the intent. On success, an event tagged 10009 carrying that group id is
 * posted and the screen closes.
 */
package com.jalnotra.feusiw.activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.entity.CommonResultResp
import com.jalnotra.feusiw.entity.event.EventBusBean
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.ext.setSafeClick
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_add_composing_stick.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** 添加案例: name, sex, solar birth date and time; saved into the group it was opened for (tag 10009). */
class AddComposingStickActivity : BaseActivity() {
    companion object {
        fun start(context: Context, groupId: Long) {
            context.startActivity<AddComposingStickActivity>("key_group_id" to groupId)
        }
    }

    /**
     * Starts at the current moment; the date and time pickers each change only their own fields,
     * so picking one keeps the other.
     */
    private val birth: Calendar = Calendar.getInstance()

    override fun getLayoutId(): Int = R.layout.activity_add_composing_stick

    override fun init() {
        topBar.setTitle("添加案例")
        topBar.addLeftBackImageButton().setSafeClick(400, onClick = { finish() })
        showBirth()
        // The picker's month is zero-based like Calendar.MONTH, so it is set unchanged; the hour
        // and minute stay as they were.
        tvDate.setSafeClick(400, onClick = {
            DatePickerDialog(mContext, { _, year, month, day ->
                birth.set(year, month, day)
                showBirth()
            }, birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH)).show()
        })
        // The time picker opens in 24-hour mode; seconds are left as they were, and no shown or
        // sent format includes them.
        tvTime.setSafeClick(400, onClick = {
            TimePickerDialog(mContext, { _, hour, minute ->
                birth.set(Calendar.HOUR_OF_DAY, hour)
                birth.set(Calendar.MINUTE, minute)
                showBirth()
            }, birth.get(Calendar.HOUR_OF_DAY), birth.get(Calendar.MINUTE), true).show()
        })
        btnSave.setSafeClick(400, onClick = { save() })
    }

    /**
     * A new formatter each call, in the China locale, always over the current birth Calendar.
     */
    private fun format(pattern: String) = SimpleDateFormat(pattern, Locale.CHINA).format(birth.time)

    private fun showBirth() {
        tvDate.text = "公历日期：" + format("yyyy-MM-dd")
        tvTime.text = "出生时间：" + format("HH:mm")
    }

    private fun save() {
        val name = etName.text.toString().trim()
        // The name is trimmed first, so a name of only spaces counts as empty and nothing is sent.
        if (name.isEmpty()) {
            showTip(topBar, "请输入姓名")
            return
        }
        // Falls back to group 0 when the screen was opened without a group id.
        val groupId = intent.getLongExtra("key_group_id", 0L)
        showLoading("正在保存")
        // Sex is sent as 女 only when the female button is checked and 男 otherwise, solarTime as
        // "yyyy-MM-dd HH:mm", and isDst is always false.
        RxHttp.postForm("api/baZi/addUserCase")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("caseName", name)
            .add("sex", if (rbFemale.isChecked) "女" else "男")
            .add("solarTime", format("yyyy-MM-dd HH:mm"))
            .add("isDst", false)
            .add("groupId", groupId)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                if (it.code == 200) {
                    // Only code 200 posts the event and closes; any other code keeps the screen
                    // open with the server's message.
                    EventBus.getDefault().post(EventBusBean(10009, groupId, 0))
                    finish()
                } else {
                    showErrorTip(topBar, "保存失败：${it.msg}")
                }
            }, {
                hideLoading()
                showErrorTip(topBar, "保存失败！")
            })
    }
}
