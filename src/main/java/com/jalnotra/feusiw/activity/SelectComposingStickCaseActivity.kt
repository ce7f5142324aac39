/*
 * Lets a logged-in user browse their saved cases by group and pick one, which it then broadcasts
 * on EventBus with tag 10001 along with the type it was started with. A horizontal tab list holds
 * the groups, always led by a default group with id 0, and a paged vertical list shows the cases
 * of the selected group. Changing the group, loading the groups and receiving an event can each
 * reset the shared paging state (groupId, page, checkedPosition) and reload the cases from page 1.
 * init must build both adapters before any request runs, because every response handler writes to
 * them.
 */
package com.jalnotra.feusiw.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnotra.feusiw.adapter.CaseAdapter
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.entity.ComposingStickCaseResp
import com.jalnotra.feusiw.entity.TypeAllResp
import com.jalnotra.feusiw.entity.TypeModel
import com.jalnotra.feusiw.entity.event.EventBusBean
import com.jalnotra.feusiw.fragment.RecordDetailFragment
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.click.ClickUtils
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R

import io.reactivex.rxjava3.functions.Consumer

import kotlinx.android.synthetic.main.activity_select_composing_stick_case.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class SelectComposingStickCaseActivity : BaseActivity() {

    /**
     * Tabs of case groups; position 0 is always the default group, so tab positions are offset by
     * one from the server's group list.
     */
    private lateinit var tabAdapter: RecordDetailFragment.TabAdapter

    private lateinit var mAdapterCase: CaseAdapter

    /**
     * Id of the selected group, sent with every case request; 0 is the default group.
     */
    private var groupId: Long = 0L

    /**
     * Next page to request: starts at 1 and is incremented only after a page succeeds and more
     * pages remain.
     */
    private var page: Int = 1

    private var pageSize: Int = 15

    private var checkedPosition: Int = -1

    /**
     * Read from the intent extra "key_type" and passed back untouched in the 10001 event.
     */
    private var type: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_select_composing_stick_case
    }

    override fun init() {
        topBar.setTitle("选择案例")
        val backButton = topBar.addLeftBackImageButton()
        // ignore repeated clicks within 400 ms
        backButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view passes the check whatever the elapsed time.
            if (currentTimeMillis - ClickUtils.getLastClickTime(backButton) > 400L || backButton is Checkable) {
                ClickUtils.setLastClickTime(backButton, currentTimeMillis)
                finish()
            }
        }
        // Default 0 matches what start() puts in when no type is given.
        type = intent.getIntExtra("key_type", 0)
        // Must come before loadGroups, whose handlers use the lateinit adapters.
        initLists()
        // After the groups arrive, successfully or not, the case list is reloaded from page 1 for
        // whatever group is then selected.
        loadGroups() {
            page = 1
            loadCases()
        }
        val commitButton = tvCommit
        commitButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(commitButton) > 400L || commitButton is Checkable) {
                ClickUtils.setLastClickTime(commitButton, currentTimeMillis)
                // -1 means no case is selected; it is reset to -1 whenever the list is reloaded from
                // its first page, so a stale index is never posted.
                if (checkedPosition < 0) {
                    showTip(topBar, "请先选择案例")
                } else {
                    EventBus.getDefault().post(EventBusBean(10001, mAdapterCase.getItem(checkedPosition), type))
                    finish()
                }
            }
        }
        val addCaseButton = tvAddCase
        addCaseButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(addCaseButton) > 400L || addCaseButton is Checkable) {
                ClickUtils.setLastClickTime(addCaseButton, currentTimeMillis)
                // Opens the add screen for the group currently selected.
                AddComposingStickActivity.start(mContext, groupId)
            }
        }
        val editButton = btn_edit
        editButton.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - ClickUtils.getLastClickTime(editButton) > 400L || editButton is Checkable) {
                ClickUtils.setLastClickTime(editButton, currentTimeMillis)
                // Managing groups needs a login; without one the login screen opens instead.
                if (UserManager.getInstance().isLogin()) {
                    TypeActivity.start(mContext)
                } else {
                    LoginIndexActivity.start(mContext, false)
                }
            }
        }
    }

    private fun loadCases() {
        showLoading("正在加载")
        // The current page goes in the "pageSize" field and the page size goes in "limit".
        RxHttp
            .postForm("api/baZi/getUserCaseBaZiList")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("pageSize", page)
            .add("limit", pageSize)
            .add("groupId", groupId)
            .asClass(ComposingStickCaseResp::class.java)
            .to(RxLife.toMain(this@SelectComposingStickCaseActivity))
            .subscribe(Consumer {
                hideLoading()
                // A 200 response with an empty data list is handled like a failure.
                if (it.code == 200 && it.data.isNotEmpty()) {
                    if (page == 1) {
                        mAdapterCase.setList(it.data)
                    } else {
                        mAdapterCase.addData(it.data)
                    }
                    // Example: with pageCount 3, pages 1 and 2 each advance page, and page 3
                    // equals pageCount, so load-more stops with loadMoreEnd(true).
                    if (it.pageCount == page) {
                        mAdapterCase.loadMoreModule.loadMoreEnd(true)
                    } else {
                        page++
                        mAdapterCase.loadMoreModule.loadMoreComplete()
                    }
                    hideLoading()
                } else {
                    hideLoading()
                    // On an empty or failed response, page still names the page that failed. At
                    // page 1 the list is cleared; otherwise the load-more row offers a retry.
                    if (page == 1) {
                        mAdapterCase.setList(null)
                    } else {
                        mAdapterCase.loadMoreModule.loadMoreFail()
                    }
                }
            }, Consumer {
                // A network or parse error is handled the same way as an empty response.
                hideLoading()
                if (page == 1) {
                    mAdapterCase.setList(null)
                } else {
                    mAdapterCase.loadMoreModule.loadMoreFail()
                }
            })
    }

    private fun initLists() {
        tabAdapter = RecordDetailFragment.TabAdapter()
        rv_tab.adapter = tabAdapter
        rv_tab.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rv_tab.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, itemPosition, parent)
                //设置第一个显示的位置
                if (itemPosition == 0) {
                    outRect.left = 0
                } else {
                    // Every tab after the first gets a dp_18 left gap, so spacing only appears
                    // between tabs.
                    outRect.left = resources.getDimensionPixelSize(
                        R.dimen.dp_18)
                }
            }
        })
        tabAdapter.setOnItemClickListener { _, _, position ->
            (rv_tab.layoutManager as LinearLayoutManager).scrollToPosition(position)
            // Switching groups while a load-more request is running is ignored, so a late page
            // from the old group is not appended to the new group's list.
            if (mAdapterCase.loadMoreModule.isLoading) {
                return@setOnItemClickListener
            }
            // The list is cleared and reloaded only when updateCheckPosition returns true for the
            // tapped tab.
            if (tabAdapter.updateCheckPosition(position)) {
                groupId = tabAdapter.getItem(position).id
                mAdapterCase.setNewInstance(arrayListOf())
                page = 1
                checkedPosition = -1
                mAdapterCase.updateCheckPosition(checkedPosition)
                loadCases()
            }
        }
        // The first tab, the default group, starts out selected to match groupId 0.
        tabAdapter.updateCheckPosition(0)
        groupId = 0L
        mAdapterCase = CaseAdapter()
        // Full-size centred image shown by the adapter when the case list is empty.
        val emptyView = ImageView(mContext)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView.setImageResource(R.mipmap.icon_empty)
        emptyView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        mAdapterCase.setEmptyView(emptyView)
        rvCase.layoutManager = LinearLayoutManager(mContext)
        rvCase.adapter = mAdapterCase
        // Scrolling to the end calls loadCases for the current value of page.
        mAdapterCase.loadMoreModule.isAutoLoadMore = true
        mAdapterCase.loadMoreModule.setOnLoadMoreListener {
            loadCases()
        }
        mAdapterCase.setOnItemClickListener { _, _, position ->
            checkedPosition = position
            mAdapterCase.updateCheckPosition(checkedPosition)
        }
    }

    /**
     * Replaces the tabs with the default group alone, used when the server returns no groups or
     * the request fails.
     */
    fun resetToDefaultGroup() {
        val resultTypeList = arrayListOf<TypeModel>()
        val tabModel = TypeModel()
        tabModel.id = 0
        tabModel.groupName = "默认分组"
        resultTypeList.add(tabModel)
        tabAdapter.setNewInstance(resultTypeList)
        // If a non-default group was selected, it no longer exists among the tabs, so the
        // selection falls back to the default group and its cases reload from page 1.
        if (groupId != 0L) {
            tabAdapter.updateCheckPosition(0)
            groupId = tabAdapter.getItem(0).id
            mAdapterCase.setNewInstance(arrayListOf())
            page = 1
            checkedPosition = -1
            mAdapterCase.updateCheckPosition(checkedPosition)
            loadCases()
        }
    }

    /**
     * onCallBack runs after every response and every error, once the tabs are rebuilt.
     */
    fun loadGroups(onCallBack: () -> Unit = {}) {
        RxHttp
            .postForm("api/baZi/getUserCaseGroupAll")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .asClass(TypeAllResp::class.java)
            .to(RxLife.toMain(this@SelectComposingStickCaseActivity))
            .subscribe(Consumer {
                if (it.code == 200) {
                    val userTypeList = it.`object`
                    if (userTypeList == null || userTypeList.isEmpty()) {
                        resetToDefaultGroup()
                    } else {
                        // The default group is placed first, ahead of the server groups.
                        val resultTypeList = arrayListOf<TypeModel>()
                        val tabModel = TypeModel()
                        tabModel.id = 0
                        tabModel.groupName = "默认分组"
                        resultTypeList.add(tabModel)
                        resultTypeList.addAll(userTypeList)
                        tabAdapter.setNewInstance(resultTypeList)
                        val idList = arrayListOf<Long>()
                        for (model in resultTypeList) {
                            idList.add(model.id)
                        }
                        // Example: server groups with ids 5 and 7 give idList [0, 5, 7]; a
                        // selected groupId of 7 stays selected at tab 2 with no reload, while a
                        // groupId of 9 falls back to tab 0 and reloads.
                        if (groupId in idList) {
                            tabAdapter.updateCheckPosition(idList.indexOf(groupId))
                        } else {
                            tabAdapter.updateCheckPosition(0)
                            groupId = tabAdapter.getItem(0).id
                            mAdapterCase.setNewInstance(arrayListOf())
                            page = 1
                            checkedPosition = -1
                            mAdapterCase.updateCheckPosition(checkedPosition)
                            loadCases()
                        }
                    }
                } else {
                    resetToDefaultGroup()
                }
                // This can follow a loadCases call made just above, so the callback from init may
                // start a second page-1 load.
                onCallBack()
            }, Consumer {
                resetToDefaultGroup()
                onCallBack()
            })
    }

    /**
     * Runs on the main thread, since it updates adapters directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusBean: EventBusBean) {
        // Tag 10008 reloads the group tabs; the current group stays selected if it is still
        // present.
        if (eventBusBean.tag == 10008) {
            loadGroups()
        } else if (eventBusBean.tag == 10009) {
            // Tag 10009 carries a group id; only a Long payload is used.
            if (eventBusBean.object1 == null || eventBusBean.object1 !is Long) {
                return
            }
            // Cases reload only when the event names the group now shown, and they reload from
            // page 1 with the selection cleared.
            if (groupId == eventBusBean.object1 as Long) {
                mAdapterCase.setNewInstance(arrayListOf())
                page = 1
                checkedPosition = -1
                mAdapterCase.updateCheckPosition(checkedPosition)
                loadCases()
            }

        }
    }

    companion object {

        /**
         * Opens the screen only for a logged-in user and passes type as "key_type"; otherwise it
         * opens the login screen.
         */
        fun start(context: Context, type: Int = 0) {
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<SelectComposingStickCaseActivity>(
                    "key_type" to type
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
