/*
 * Lists the user's case groups and changes them on the server. loadGroups fetches the list into
 * the adapter. Add, rename and delete all go through change, which posts one request with the user
 * id and the given pairs. On success, change runs its callback, posts an event tagged 10008 and
 * reloads the list, so the rows always come from the server rather than being edited locally.
 */
package com.jalnotra.feusiw.activity

import android.app.AlertDialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.dialog.CaseFuncDialog
import com.jalnotra.feusiw.entity.CommonResultResp
import com.jalnotra.feusiw.entity.TypeAllResp
import com.jalnotra.feusiw.entity.TypeModel
import com.jalnotra.feusiw.entity.event.EventBusBean
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.ext.setSafeClick
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_type.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 编辑分组: the user's case groups; add one by name, rename, delete. Each change is saved on the
 * server and announced with tag 10008.
 */
class TypeActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity<TypeActivity>()
        }
    }

    /**
     * Binds only the name; the rename and delete buttons in each row are wired through child
     * clicks below.
     */
    private val groupAdapter = object : BaseQuickAdapter<TypeModel, BaseViewHolder>(R.layout.item_type_group) {
        override fun convert(holder: BaseViewHolder, item: TypeModel) {
            holder.setText(R.id.tvGroupName, item.groupName)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_type

    override fun init() {
        topBar.setTitle("编辑分组")
        topBar.addLeftBackImageButton().setSafeClick(400, onClick = { finish() })
        rvGroup.layoutManager = LinearLayoutManager(mContext)
        rvGroup.adapter = groupAdapter
        // Child clicks fire only for registered view ids, so this must cover both buttons; any
        // other id falls into the delete branch.
        groupAdapter.addChildClickViewIds(R.id.tvRename, R.id.tvDelete)
        groupAdapter.setOnItemChildClickListener { _, view, position ->
            val group = groupAdapter.getItem(position)
            if (view.id == R.id.tvRename) {
                // The dialog opens prefilled with the current name; an empty result is rejected
                // here without a request.
                CaseFuncDialog.input(mContext, "重命名分组", group.groupName) {
                    if (it.isEmpty()) showTip(topBar, "请输入分组名称")
                    else change("api/baZi/updateUserCaseGroupName", "groupId" to group.id, "groupName" to it)
                }
            } else {
                // Deletion asks for confirmation first; cancelling does nothing.
                AlertDialog.Builder(mContext).setMessage("删除分组“${group.groupName}”？其中的案例将移到默认分组")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("删除") { _, _ -> change("api/baZi/delUserCaseGroup", "groupId" to group.id) }.show()
            }
        }
        // The input is cleared only through onDone, so a failed add keeps the typed name.
        btnAdd.setSafeClick(400, onClick = {
            val name = etGroupName.text.toString().trim()
            if (name.isEmpty()) showTip(topBar, "请输入分组名称")
            else change("api/baZi/addUserCaseGroup", "groupName" to name) { etGroupName.setText("") }
        })
        loadGroups()
    }

    private fun loadGroups() {
        RxHttp.postForm("api/baZi/getUserCaseGroupAll")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .asClass(TypeAllResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                // On success the whole list is replaced by the server's groups; on failure the old
                // rows stay.
                if (it.code == 200) groupAdapter.setList(it.`object`) else showErrorTip(topBar, "加载失败：${it.msg}")
            }, { showErrorTip(topBar, "加载失败！") })
    }

    /** Posts one change of the groups; on success the list reloads and the case screens hear of it. */
    private fun change(url: String, vararg params: Pair<String, Any>, onDone: () -> Unit = {}) {
        // Every change sends appid and userId, then the given pairs in order.
        showLoading("正在保存")
        val request = RxHttp.postForm(url)
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
        params.forEach { request.add(it.first, it.second) }
        request.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                // The callback runs first, then the event is posted and the list reloaded; on
                // failure none of these happen.
                if (it.code == 200) {
                    onDone()
                    EventBus.getDefault().post(EventBusBean(10008, null, 0))
                    loadGroups()
                } else {
                    showErrorTip(topBar, "保存失败：${it.msg}")
                }
            }, {
                hideLoading()
                showErrorTip(topBar, "保存失败！")
            })
    }
}
