/*
 * Shows the signed-in user's saved cases as a paged list, filtered by a horizontal row of group
 * tabs, with search by case name, pull-to-refresh and actions on each case. initTitle fetches the
 * groups and puts a local tab with id 0 first. loadCases fetches one page for groupId, adding
 * caseName while isSearching, and either replaces the rows or appends to them. Every reload path
 * sets the shared fields groupId, currentPage and isSearching, resets currentPage to 1, and then
 * calls loadCases. Tab switches, search, cancel and refresh are ignored while a load-more or
 * pull-to-refresh is running; EventBus events and the case dialog either update rows in place or
 * start reloads.
 */
package com.jalnotra.feusiw.fragment

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.activity.ComposingStickDetailTabActivity
import com.jalnotra.feusiw.activity.TypeActivity
import com.jalnotra.feusiw.adapter.CaseAdapter2
import com.jalnotra.feusiw.adapter.CheckableAdapter
import com.jalnotra.feusiw.base.BaseFragment
import com.jalnotra.feusiw.dialog.CaseFuncDialog
import com.jalnotra.feusiw.dialog.RemoveGroupDialog
import com.jalnotra.feusiw.entity.BaZiUserCase
import com.jalnotra.feusiw.entity.CommonResultResp
import com.jalnotra.feusiw.entity.ComposingStickCaseModel
import com.jalnotra.feusiw.entity.ComposingStickCaseResp
import com.jalnotra.feusiw.entity.TypeAllResp
import com.jalnotra.feusiw.entity.TypeModel
import com.jalnotra.feusiw.entity.event.EventBusBean
import com.jalnotra.feusiw.loginAndVip.model.UserEvent
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.click.ClickUtils
import com.jalnotra.feusiw.util.click.FastClickChecker
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.fragment_record_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.wrapper.param.RxHttp

/**
 * 我的案例
 */
class RecordDetailFragment : BaseFragment() {
    /**
     * When true, loadCases adds the current et_search text as caseName. Only setSearchMode changes
     * this flag.
     */
    private var isSearching = false
    private lateinit var tabAdapter: TabAdapter
    private lateinit var caseAdapter: CaseAdapter2
    /**
     * Id of the selected group tab, sent with every list request. The value 0 matches the 默认分组 tab
     * that initTitle and resetToDefaultGroup place first.
     */
    private var groupId = 0L

    /**
     * Page the next request asks for. After a successful load it advances by one unless pageCount
     * <= currentPage. With pageCount 3, loading page 1 leaves 2; loading page 3 leaves 3 and ends
     * load-more.
     */
    private var currentPage = 1 //当前页码
    /**
     * Rows per page, sent under the limit key. currentPage is sent under the pageSize key.
     */
    private var pageSize = 15 //每页加载条数

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_detail
    }

    /**
     * Adapters and listeners must exist before initTitle runs, because its reply writes to
     * tabAdapter and et_search. The callback then loads page 1 silently, with no loading dialog.
     */
    override fun initKotlinWidget() {
        initAdapter()
        initSearchButtons()

        initTitle {
            currentPage = 1
            loadCases(true)
        }
    }

    /**
     * The tab click listener reads caseAdapter, which is assigned further down. That order works
     * only because the listener runs on a later click, after setup has finished.
     */
    private fun initAdapter() {
        // 分组
        tabAdapter = TabAdapter()
        rv_tab.adapter = tabAdapter
        rv_tab.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // The first tab sits flush left, and every later tab gets dp_18 of left space, which gives
        // an even gap between tabs.
        rv_tab.addItemDecoration(object :RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, i: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, i, parent)
                if (i == 0) {
                    outRect.left = 0
                }else {
                    outRect.left =  resources.getDimensionPixelSize(R.dimen.dp_18)
                }
            }

        })
        tabAdapter.setOnItemClickListener { adapter, view, i ->
            // 加载中或刷新中不切换分组
            (rv_tab.layoutManager as LinearLayoutManager).scrollToPosition(i)
            if (caseAdapter.loadMoreModule.isLoading) return@setOnItemClickListener
            if (refreshLayout.isRefreshing) return@setOnItemClickListener

            // Reloads only when updateCheckPosition returns true. The list is emptied first so the
            // previous group's rows are not shown while the new page loads.
            if (tabAdapter.updateCheckPosition(i)) {
                groupId = tabAdapter.getItem(i).id
                caseAdapter.setNewInstance(ArrayList())

                // Passing true leaves search mode and clears the query, so the new group is listed
                // without a name filter. This load shows the loading dialog.
                setSearchMode(true)
                currentPage = 1
                loadCases()
            }
        }
        // Preselects the first tab and group 0 before any groups arrive. On success, initTitle's
        // list always contains id 0, so it keeps this choice.
        tabAdapter.updateCheckPosition(0)
        groupId = 0L

        // 列表
        caseAdapter = CaseAdapter2()
        // The empty view's text is fixed by the login state when it is built. loadCases and
        // onCasesLoadError build a fresh one before they clear the list.
        caseAdapter.setEmptyView(createEmptyView())
        rv_list.adapter = caseAdapter
        rv_list.layoutManager = LinearLayoutManager(mContext)
        caseAdapter.loadMoreModule.isAutoLoadMore = true
        // Load-more requests currentPage silently. After a success, currentPage already names the
        // next page. A pull-to-refresh in progress makes this request skip.
        caseAdapter.loadMoreModule.setOnLoadMoreListener {
            if (refreshLayout.isRefreshing) {
                return@setOnLoadMoreListener
            }
            loadCases(true)
        }

        // 下拉刷新
        refreshLayout.setOnRefreshListener {
            // Refresh is refused during load-more, just as load-more is refused during refresh, so
            // a refresh never resets currentPage under a running page request.
            if (caseAdapter.loadMoreModule.isLoading) {
                return@setOnRefreshListener
            }

            currentPage = 1
            // currentPage goes back to 1 before the silent load, so the reply replaces the list
            // instead of being appended.
            refreshLayout.setRefreshing(true)
            loadCases(true)
        }

        // A row tap opens the case detail. onDuanShi and onReport make the same start call; the
        // calls differ only in the final argument (0 here, 4 and 3 there) and in which model
        // supplies the values.
        caseAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ComposingStickCaseModel
            ComposingStickDetailTabActivity.start(
                mContext,
                0,
                item.solarTime,
                item.solarTime,
                "",
                "",
                "",
                item.sex,
                item.caseName,
                item.isDst,
                item.id,
                false,
                item.groupId,
                0
            )
        }
        // Only the ivMore child reports child clicks. It opens CaseFuncDialog for that row, and
        // the row position captured here is used by the delete, rename and move callbacks.
        caseAdapter.addChildClickViewIds(R.id.ivMore)
        caseAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivMore) {
                val item = adapter.getItem(position) as ComposingStickCaseModel
                val funcDialog = CaseFuncDialog(
                    mActivity,
                    item
                )
                funcDialog.setOnFuncListener(object : CaseFuncDialog.OnFuncListener {
                    override fun onDelete(caseId: Long, caseName: String) {
                        deleteCase(caseId, position)
                    }

                    override fun onEditName(caseId: Long, caseName: String) {
                        updateCaseName(caseId, caseName, position)
                    }

                    override fun onDesc(model: ComposingStickCaseModel) {
                        // 更新列表中对应案例的备注
                        for (i in 0 until caseAdapter.data.size) {
                            if (model.id == caseAdapter.data[i].id) {
                                caseAdapter.data[i].caseRemark = model.caseRemark
                                caseAdapter.notifyItemChanged(i)
                                break
                            }
                        }
                    }

                    override fun onDuanShi(model: ComposingStickCaseModel) {
                        ComposingStickDetailTabActivity.start(
                            mContext,
                            0,
                            model.solarTime,
                            model.solarTime,
                            "",
                            "",
                            "",
                            model.sex,
                            model.caseName,
                            model.isDst,
                            model.id,
                            false,
                            model.groupId,
                            4
                        )
                    }

                    override fun onReport(model: ComposingStickCaseModel) {
                        ComposingStickDetailTabActivity.start(
                            mContext,
                            0,
                            model.solarTime,
                            model.solarTime,
                            "",
                            "",
                            "",
                            model.sex,
                            model.caseName,
                            model.isDst,
                            model.id,
                            false,
                            model.groupId,
                            3
                        )
                    }

                    // This groupId parameter is the case's own group and shadows the field.
                    // RemoveGroupDialog receives it together with the current tab list, and its
                    // callback returns the chosen target id.
                    override fun onRemoveGroup(
                        caseId: Long,
                        caseName: String,
                        groupId: Long
                    ) {
                        val popupBuilder = XPopup.Builder(mContext)
                        // With outside touches turned off, the move dialog stays open until it is
                        // closed from inside.
                        popupBuilder.dismissOnTouchOutside(false)
                        val removeGroupDialog: BasePopupView = RemoveGroupDialog(
                            mContext,
                            groupId,
                            tabAdapter.data
                        ) { id ->
                            funcDialog.dismiss()

                            showLoading("移动中...")

                            // Moves the case to the target group on the server. On code 200 the
                            // row at the captured position is removed, because this list shows
                            // only the selected group. Tips are anchored to btn_edit.
                            val param = RxHttp.postForm("api/baZi/updateCaseOnGroupId")
                            param.add("appid", "YOUR_APP_ID")
                            param.add("userId", UserManager.getInstance().getUserId())
                            param.add("groupId", id)
                            param.add("userCaseId", caseId)
                            param.asClass(TypeAllResp::class.java)
                                .to(RxLife.toMain(this@RecordDetailFragment))
                                .subscribe(
                                    { resp ->
                                        hideLoading()
                                        if (resp.code == 200) {
                                            showSuccessTip(btn_edit, "移动成功")
                                            caseAdapter.remove(position)
                                        } else {
                                            showTip(btn_edit, "移动失败：" + resp.msg)
                                        }
                                    },
                                    { e ->
                                        hideLoading()
                                        showTip(btn_edit, "移动失败！")
                                    })
                        }
                        popupBuilder.asCustom(removeGroupDialog)
                        removeGroupDialog.show()
                    }
                })
                funcDialog.show()
            }
        }
    }

    private fun initSearchButtons() {
        // Each button gets its own listener instance with a 400 ms debounce; the classes are
        // defined below.
        btn_edit.setOnClickListener(EditClickListener(btn_edit, 400, this))
        btn_search.setOnClickListener(SearchClickListener(btn_search, 400, this))
        btn_cancel.setOnClickListener(CancelClickListener(btn_cancel, 400, this))

        QMUIKeyboardHelper.setVisibilityEventListener(mActivity, object : QMUIKeyboardHelper.KeyboardVisibilityEventListener {
            override fun onVisibilityChanged(visible: Boolean, l: Int): Boolean {
                // When the soft keyboard hides, et_search loses focus, so the cursor does not stay
                // in the field.
                if (!visible) {
                    et_search.clearFocus()
                }
                return false
            }
        })
    }

    /**
     * 加载分组类型
     */
    fun initTitle(onCallBack: () -> Unit = {}) {
        // Fetches all groups. A code 200 reply with at least one group gets the local 默认分组 tab (id
        // 0) put in front. Any other reply, or an error, falls back to resetToDefaultGroup.
        // onCallBack runs after every outcome, once the tabs are set.
        val param = RxHttp.postForm("api/baZi/getUserCaseGroupAll")
        param.add("appid", "YOUR_APP_ID")
        param.add("userId", UserManager.getInstance().getUserId())
        param.asClass(TypeAllResp::class.java)
            .to(RxLife.toMain(this@RecordDetailFragment))
            .subscribe(
                { resp ->
                    if (resp.code == 200 && resp.getObject() != null && resp.getObject().isNotEmpty()) {
                        val list = ArrayList<TypeModel>()
                        val model = TypeModel()
                        model.id = 0L
                        model.groupName = "默认分组"
                        list.add(model)
                        list.addAll(resp.getObject())
                        tabAdapter.setNewInstance(list)

                        // 判断：如果当前groupId在分组列表里，就使用它，否则就采用默认
                        val idList = ArrayList<Long>()
                        for (tab in list) {
                            idList.add(tab.id)
                        }
                        // With tabs [0, 12, 30] and groupId 30, the third tab is checked and no
                        // case load starts here; onCallBack decides. With groupId 25, search is
                        // cleared and page 1 of group 0 loads with the dialog.
                        if (idList.contains(groupId)) {
                            tabAdapter.updateCheckPosition(idList.indexOf(groupId))
                        } else {
                            et_search.setText("")
                            setSearchMode(true)

                            tabAdapter.updateCheckPosition(0)
                            groupId = tabAdapter.getItem(0).id
                            currentPage = 1
                            loadCases()
                        }
                    } else {
                        // Covers a non-200 code and a null or empty group list; in each case only
                        // the default tab remains.
                        resetToDefaultGroup()
                    }
                    onCallBack()
                },
                {
                    resetToDefaultGroup()
                    onCallBack()
                })
    }

    /**
     * 加载排盘案例列表
     * silent = true：不显示loading
     */
    private fun loadCases(silent: Boolean = false) {
        // Logged out: no request is sent. The rebuilt empty view shows the login prompt, and the
        // list is cleared.
        if (!UserManager.getInstance().isLogin()) {
            hideLoading()

            refreshLayout.setRefreshing(false)
            caseAdapter.setEmptyView(createEmptyView())
            caseAdapter.setList(null)
        } else {
            if (!silent) {
                showLoading("正在加载")
            }

            val param = RxHttp.postForm("api/baZi/getUserCaseBaZiList")
            param.add("appid", "YOUR_APP_ID")
            param.add("userId", UserManager.getInstance().getUserId())
            param.add("pageSize", currentPage)
            param.add("limit", pageSize)
            param.add("groupId", groupId)
            // The filter is read from et_search at request time. Text edited after pressing search
            // is therefore sent with later load-more pages of that search.
            if (isSearching) {
                param.add("caseName", et_search.getText().toString())
            }
            param.asClass(ComposingStickCaseResp::class.java)
                .to(RxLife.toMain(this@RecordDetailFragment))
                .subscribe(
                    { resp ->
                        hideLoading()
                        if (resp.code == 200 && resp.data.isNotEmpty()) {
                            // currentPage decides between replacing and appending. The reply's
                            // pageCount then decides whether load-more ends or currentPage
                            // advances. For example, pageCount 2 at page 1 advances to 2 and
                            // completes; the next success at page 2 ends load-more.
                            if (currentPage == 1) {
                                caseAdapter.setList(resp.data)
                            } else {
                                caseAdapter.addData(resp.data)
                            }

                            if (resp.pageCount <= currentPage) {
                                caseAdapter.loadMoreModule.loadMoreEnd()
                            } else {
                                currentPage++
                                caseAdapter.loadMoreModule.loadMoreComplete()
                            }

                            hideLoading()
                            refreshLayout.setRefreshing(false)
                        } else {
                            onCasesLoadError()
                        }
                    },
                    { onCasesLoadError() })
        }
    }

    /**
     * 设置是否切换到搜索状态
     */
    fun setSearchMode(isNormalState: Boolean) {
        // true restores the normal state: search button shown, cancel button hidden, isSearching
        // off and the query cleared. false enters search mode and keeps the typed text, which
        // loadCases then sends as caseName.
        if (isNormalState) {
            btn_search.visibility = View.VISIBLE
            btn_cancel.visibility = View.GONE
            isSearching = false
            et_search.clearFocus()
            et_search.setText("")
        } else {
            btn_search.visibility = View.GONE
            btn_cancel.visibility = View.VISIBLE
            isSearching = true
            et_search.clearFocus()
        }
    }

    /**
     * Builds a new view on every call. When logged out, it offers a login button wired to
     * LoginClickListener; when logged in, it shows the no-data text and hides the button.
     */
    private fun createEmptyView(): View {
        val emptyView: View = LayoutInflater.from(mContext)
            .inflate(R.layout.layout_empty_composing_stick_record, null)
        val tvEmptyContent: TextView =
            emptyView.findViewById(R.id.tvEmptyContent)
        val tvEmptyBtn: TextView = emptyView.findViewById(R.id.tvEmptyBtn)
        if (!UserManager.getInstance().isLogin()) {
            tvEmptyContent.text = "未登录，登录后可查看我的案例"
            tvEmptyBtn.text = "去登录"
            tvEmptyBtn.setOnClickListener(LoginClickListener(tvEmptyBtn, 400, this))
        } else {
            tvEmptyContent.text = "暂无排盘数据"
            tvEmptyBtn.visibility = View.GONE
        }
        return emptyView
    }

    private fun onCasesLoadError() {
        refreshLayout.setRefreshing(false)
        hideLoading()

        // The page counter still names the page that failed. At page 1 the list is cleared and the
        // empty view is rebuilt; a later page keeps the rows and offers a retry. A 200 reply with
        // no rows also arrives here, so an empty page is handled like a failure.
        if (currentPage == 1) {
            caseAdapter.setEmptyView(createEmptyView())
            caseAdapter.setList(null)
        } else {
            caseAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Deletes the case on the server, then removes the row at the position captured when the
     * dialog opened. On failure the row stays, and the server message or the exception message is
     * shown over rv_list.
     */
    private fun deleteCase(caseId: Long, position: Int) {
        showLoading("正在删除")
        val param = RxHttp.postForm("api/baZi/DelUserCase")
        param.add("appid", "YOUR_APP_ID")
        param.add("userId", UserManager.getInstance().getUserId())
        param.add("caseId", caseId)
        param.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resp ->
                    hideLoading()
                    if (resp.code == 200) {
                        caseAdapter.removeAt(position)
                        hideLoading()
                    } else {
                        showTip(rv_list, "删除失败：" + resp.msg)
                    }
                },
                { e -> hideLoading(); showTip(rv_list, "删除失败：" + e.message) })
    }

    /**
     * On code 200 the new name is written into the local item, and setData redraws that row; the
     * list is not reloaded from the server.
     */
    private fun updateCaseName(caseId: Long, newName: String, position: Int) {
        showLoading("正在修改")

        val param = RxHttp.postForm("api/baZi/updateUserCaseName")
        param.add("appid", "YOUR_APP_ID")
        param.add("userId", UserManager.getInstance().getUserId())
        param.add("caseId", caseId)
        param.add("caseName", newName)
        param.asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { resp ->
                    hideLoading()
                    if (resp.code == 200) {
                        val item = caseAdapter.getItem(position)
                        item.caseName = newName
                        caseAdapter.setData(position, item)
                        hideLoading()
                    } else {
                        showTip(rv_list, "修改失败：" + resp.msg)
                    }
                },
                { e -> hideLoading(); showTip(rv_list, "修改失败：" + e.message) })
    }

    /**
     * Leaves only the local 默认分组 tab. If another group was selected, search is cleared and page 1
     * of group 0 loads with the dialog. If group 0 was already selected, nothing reloads here, and
     * initTitle's onCallBack runs next.
     */
    fun resetToDefaultGroup() {
        val list = ArrayList<TypeModel>()
        val model = TypeModel()
        model.id = 0L
        model.groupName = "默认分组"
        list.add(model)
        tabAdapter.setNewInstance(list)
        if (groupId != 0L) {
            et_search.setText("")
            setSearchMode(true)

            tabAdapter.updateCheckPosition(0)
            groupId = tabAdapter.getItem(0).id
            currentPage = 1
            loadCases()
        }
    }

    /**
     * Every listener below opens with the same debounce: a click runs only if more than delay ms
     * have passed since the last accepted click on target, or if target is Checkable. With delay
     * 400, clicks at 1000, 1300 and 1500 ms accept the first, skip the second (300 ms) and accept
     * the third (500 ms). This one opens TypeActivity when logged in and the login screen
     * otherwise.
     */
    class EditClickListener(private val target: View, private val delay: Long, private val fragment: RecordDetailFragment) :
        View.OnClickListener {

        override fun onClick(v: View) {
            val current: Long = System.currentTimeMillis()
            if (current - ClickUtils.getLastClickTime(target) > delay || target is Checkable) {
                ClickUtils.setLastClickTime(target, current)

                if (UserManager.getInstance().isLogin()) {
                    TypeActivity.start(fragment.mContext)
                } else {
                    LoginIndexActivity.start(fragment.mContext, false)
                }
            }
        }
    }

    /**
     * Search requires login and a non-empty query, and is refused during load-more or refresh. It
     * then hides the keyboard, enters search mode, empties the list and loads page 1 filtered by
     * the query.
     */
    class SearchClickListener(private val target: View, private val delay: Long, private val fragment: RecordDetailFragment) :
        View.OnClickListener {

        override fun onClick(v: View) {
            val current: Long = System.currentTimeMillis()
            if (current - ClickUtils.getLastClickTime(target) > delay || target is Checkable) {
                ClickUtils.setLastClickTime(target, current)

                if (UserManager.getInstance().isLogin()) {
                    if (fragment.caseAdapter.loadMoreModule.isLoading) return
                    if (fragment.refreshLayout.isRefreshing) return
                    val searchKey: String =
                        fragment.et_search.text.toString()
                    if (searchKey.isEmpty()) {
                        fragment.showTip(fragment.btn_edit, "请输入搜索内容")
                    } else {
                        QMUIKeyboardHelper.hideKeyboard(fragment.et_search)

                        fragment.setSearchMode(false)
                        fragment.caseAdapter.setNewInstance(ArrayList())
                        fragment.currentPage = 1
                        fragment.loadCases()
                    }
                } else {
                    LoginIndexActivity.start(fragment.mContext, false)
                }
            }
        }
    }

    /**
     * Cancel needs no login. It clears the query through setSearchMode(true) and reloads page 1 of
     * the current group without a filter; it is refused during load-more or refresh.
     */
    class CancelClickListener(private val target: View, private val delay: Long, private val fragment: RecordDetailFragment) :
        View.OnClickListener {

        override fun onClick(v: View) {
            val current: Long = System.currentTimeMillis()
            if (current - ClickUtils.getLastClickTime(target) > delay || target is Checkable) {
                ClickUtils.setLastClickTime(target, current)

                if (fragment.caseAdapter.loadMoreModule.isLoading) return
                if (fragment.refreshLayout.isRefreshing) return

                QMUIKeyboardHelper.hideKeyboard(fragment.et_search)

                fragment.setSearchMode(true)
                fragment.caseAdapter.setNewInstance(ArrayList())
                fragment.currentPage = 1
                fragment.loadCases()
            }
        }
    }

    /**
     * Besides the per-view debounce, FastClickChecker.isFastClick must return false before the
     * login screen opens.
     */
    class LoginClickListener(private val target: View, private val delay: Long, private val fragment: RecordDetailFragment) :
        View.OnClickListener {

        override fun onClick(v: View) {
            val current: Long = System.currentTimeMillis()
            if (current - ClickUtils.getLastClickTime(target) > delay || target is Checkable) {
                ClickUtils.setLastClickTime(target, current)

                if (!FastClickChecker.isFastClick()) {
                    LoginIndexActivity.start(fragment.mContext, false)
                }
            }
        }
    }

    /**
     * Tab row adapter. The tab whose position equals baseCheckPosition is marked selected and
     * shows its split view; all other tabs hide it.
     */
    class TabAdapter : CheckableAdapter<TypeModel, BaseViewHolder> {
        constructor() : super(R.layout.item_record_detail_title)

        override fun convert(holder: BaseViewHolder, item: TypeModel) {
            holder.setText(R.id.tv_title, item.groupName)
            holder.getView<TextView>(R.id.tv_title).isSelected =
                baseCheckPosition == getItemPosition(item)
            if (baseCheckPosition == getItemPosition(item)) {
                holder.setVisible(R.id.split, true)
            } else {
                holder.setVisible(R.id.split, false)
            }
            //解决长度
            holder.getView<TextView>(R.id.tv_title).measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // The title is measured with UNSPECIFIED specs, which gives its unconstrained text
            // width. When that width exceeds dp_30, the split view's width is set to dp_30.
            val width = holder.getView<TextView>(R.id.tv_title).measuredWidth
            if (width > context.resources.getDimensionPixelSize(R.dimen.dp_30)) {
                val params = holder.getView<View>(R.id.split).layoutParams
                params.width = context.resources.getDimensionPixelSize(R.dimen.dp_30)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusBean: EventBusBean) {
        // Tag 10008 only reloads the tabs. Cases reload only if the shown group is missing from
        // the new list or the reply fails while a group other than 0 is shown.
        if (eventBusBean.tag == 10008) {
            initTitle()
        } else if (eventBusBean.tag == 10009) {
            // Tag 10009 reloads page 1 with the dialog, but only when object1 is a Long equal to
            // the shown groupId.
            if ((eventBusBean.getObject1() != null) && eventBusBean.getObject1() is Long) {
                if (groupId == eventBusBean.getObject1() as Long) {// 事件指向当前分组时重新加载
                    setSearchMode(true)
                    caseAdapter.setNewInstance(ArrayList())
                    currentPage = 1
                    loadCases()
                }
            }
        } else if (eventBusBean.tag == 100011) {
            // Tag 100011 acts only while the cancel button is visible, which means search mode is
            // on. It then leaves search mode and reloads silently, unless a load is running.
            if (btn_cancel.visibility == View.VISIBLE) {// 搜索状态可以取消
                if (caseAdapter.loadMoreModule.isLoading) return
                if (refreshLayout.isRefreshing) return
                QMUIKeyboardHelper.hideKeyboard(et_search)

                setSearchMode(true)
                caseAdapter.setNewInstance(ArrayList())
                currentPage = 1
                loadCases(true)
            }
        } else if (eventBusBean.tag == 100013) {
            // 当备注改变，修改相应的列表项
            if ((eventBusBean.getObject1() != null) && eventBusBean.getObject1() is BaZiUserCase) {
                val userCase: BaZiUserCase = eventBusBean.getObject1() as BaZiUserCase
                if (caseAdapter.data.isEmpty()) {
                    return
                }
                // Unlike onDesc, this loop does not break, so every row with the event's id gets
                // the new caseRemark.
                for (i in 0 until caseAdapter.data.size) {
                    if (caseAdapter.data[i].id == userCase.id) {
                        caseAdapter.data[i].caseRemark = userCase.caseRemark
                        caseAdapter.notifyItemChanged(i)
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        // Any user event leaves search mode, reloads the groups and then the first page with a
        // loading dialog. When the shown group is gone, initTitle has already loaded 默认分组.
        setSearchMode(true)
        // If groupId was already 0, or the group still exists, the ids match and the callback
        // loads page 1 itself. Only a switch made by initTitle skips it.
        val shownGroupId = groupId
        initTitle {
            if (groupId != shownGroupId) return@initTitle
            currentPage = 1
            loadCases()
        }
    }
}
