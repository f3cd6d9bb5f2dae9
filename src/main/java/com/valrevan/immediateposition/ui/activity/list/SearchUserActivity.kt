/*
 * Lets the user search for other users by text, page through the results, keep a short per-login
 * history of users picked before, and send the chosen user back over EventBus before closing.
 * onCreate puts focus on the search box, and initData loads the cached history and builds one row
 * per entry. Typing, tapping a history row, pull-to-refresh and load-more all go through search,
 * which stores the query and asks the presenter for one page. Pages of results arrive in
 * showUsers. Tapping a result updates the history and asks the presenter to load that user, and
 * returnSelectedUser posts the event. The fields page and condition are shared by all these entry
 * points.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.KeyboardUtil
import com.valrevan.immediateposition.storage.cache.DeviceCache
import com.valrevan.immediateposition.event.SelectedUserEvent
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.core.prefs.SharedPrefs
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.data.entity.user.CarNumberByName
import com.valrevan.immediateposition.data.entity.user.UserInformation
import com.valrevan.immediateposition.f.search.SearchUserPresenter
import com.valrevan.immediateposition.ui.adapter.search.SearchUserAdapter

import org.greenrobot.eventbus.EventBus

class SearchUserActivity : CustomBaseMPActivity<SearchUserPresenter>() {

    companion object {

        /**
         * The "type" extra is read lazily into userType and passed back unchanged in
         * SelectedUserEvent.
         */
        fun start(ctx: Context, type: String) {
            val intent = Intent(ctx, SearchUserActivity::class.java)
            intent.putExtra("type", type)
            ctx.startActivity(intent)
        }
    }

    /**
     * Users picked before, newest at index 0. It is assigned in initData and must be set before
     * the item-click or clear listeners run.
     */
    private lateinit var historyList: ArrayList<UserInformation>

    private val backButton: ImageView by lazy { findViewById(R.id.iv_back) }
    private val searchEdit: EditText by lazy { findViewById(R.id.et) }
    private val hintLayout: ConstraintLayout by lazy { findViewById(R.id.cl_hint) }
    private val clearButton: ImageView by lazy { findViewById(R.id.iv_delete) }
    private val historyContainer: LinearLayout by lazy { findViewById(R.id.ll_history_container) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) }
    private val noDataLayout: RelativeLayout by lazy { findViewById(R.id.no_data_layout) }
    private val refreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.refresh_layout) }

    /**
     * The 1-based page of the current query. It is reset to 1 for every new query or pull refresh
     * and raised by load-more, and showUsers reads it to choose between replacing and appending.
     */
    private var page = 1
    /**
     * The last query text, kept so refresh and load-more repeat the same search.
     */
    private var condition = ""

    override fun getLayoutId(): Int = R.layout.activity_search_user
    private val tag = SearchUserActivity::class.java.simpleName

    private val adapter: SearchUserAdapter by lazy { SearchUserAdapter(this) }
    /**
     * Falls back to "0" when the extra is missing.
     */
    private val userType: String by lazy { intent.getStringExtra("type") ?: "0" }

    private fun requestUser(id: String) {
        presenter.loadUser(id)
    }

    /**
     * Shows the refresh layout again, because initData hides it whenever history rows are
     * displayed, then stores the query before sending the request.
     */
    private fun search(condition: String, page: Int) {
        if (refreshLayout.visibility == View.GONE) refreshLayout.visibility = View.VISIBLE
        this.condition = condition
        presenter.searchUsers(condition, page)
    }

    /**
     * Page 1 replaces the adapter contents and later pages append. A page with fewer than 20 items
     * stops load-more: 12 results end paging, while exactly 20 keep it on. An empty first page
     * shows the no-data view, and an empty later page only stops paging.
     */
    fun showUsers(beans : List<UserInformation>) {
        if (beans.isNotEmpty()) {
            if (page == 1) {
                hintLayout.visibility = View.GONE
                noDataLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                adapter.setData(beans)
            } else {
                adapter.addItems(beans)
            }
            if (beans.size < 20) refreshLayout.setNoMoreData(true) else refreshLayout.setNoMoreData(false)
        } else {
            if (page == 1) {
                noDataLayout.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            } else {
                refreshLayout.setNoMoreData(true)
            }
        }
    }

    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.mOnClickItemListener = (object : SearchUserAdapter.OnUserClickListener{
            override fun onItemClick(data: UserInformation) {
                // Drops any earlier entry with the same userId so a user appears only once and
                // moves to the front.
                historyList.find {
                    it.userId == data.userId
                }?.let {
                    historyList.remove(it)
                }
                // With five entries left after the duplicate check, the oldest is dropped. For
                // example, [A,B,C,D,E] plus F gives [F,A,B,C,D]. Clicking C instead removes C
                // first, leaving four entries, so nothing is dropped and the result is
                // [C,A,B,D,E].
                if (historyList.size == 5) historyList.removeAt(4)
                historyList.add(0, data)
                // The key joins the logged-in user id with the class simple name, so each login
                // keeps its own history. initData reads the same key and the clear button removes
                // it.
                DeviceCache.getInstance().saveUserInformation(
                    PosApp.getInstance().mEntryUserId + "_" + tag, historyList
                )
                // Asks the presenter for the full details of the chosen user by id.
                requestUser(data.userId)
            }

        })
        //显示搜索记录
        historyList = if (null == DeviceCache.getInstance().loadUserInformation(PosApp.getInstance().mEntryUserId + "_" + tag)) {
            ArrayList()
        } else {
            DeviceCache.getInstance().loadUserInformation(PosApp.getInstance().mEntryUserId + "_" + tag)!!
        }
        // With no history, the history, result and no-data views are all hidden, leaving only the
        // search box. Otherwise the refresh layout stays hidden until a search, so only the
        // history rows show.
        if (historyList.isEmpty()) {
            historyContainer.visibility = View.GONE
            recyclerView.visibility = View.GONE
            noDataLayout.visibility = View.GONE
        } else {
            refreshLayout.visibility = View.GONE
            // Removes old rows first so that building the list again does not duplicate them.
            historyContainer.removeAllViews()
            for (i in historyList.indices) {
                val bean = historyList[i]
                @SuppressLint("InflateParams")
                val view = View.inflate(this, R.layout.item_search_list, null)
                val tvUserName = view.findViewById<TextView>(R.id.tv_name)
                val tvUserAccountName = view.findViewById<TextView>(R.id.tv_content)
                val ivArrow = view.findViewById<ImageView>(R.id.iv_share)
                ivArrow.visibility = View.GONE
                tvUserName.text = bean.name
                tvUserAccountName.text = resources.getString(R.string.account) + ": " + bean.userName
                // Starts a page-1 search for the account name and puts that name in the box.
                // setText also fires the text watcher, which releases the presenter and searches
                // the same text again.
                view.setOnClickListener {
                    page = 1
                    search(bean.userName, page)
                    searchEdit.setText(bean.userName)
                    searchEdit.setSelection(searchEdit.text.toString().trim().length)
                }
                historyContainer.addView(view)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        StatusBarUtils.setTranslucent(this, null)
        initRefresh()
        noDataLayout.visibility = View.GONE
        setStatusBarDarkMode(true)
    }

    /**
     * Copies the name, counts, id and type into a ChildStruc for the event. A null bean posts
     * nothing, but the screen still closes.
     */
    fun returnSelectedUser(bean: CarNumberByName?) {
        bean?.let {
            val childStruc = ChildStruc()
            childStruc.name = it.name
            childStruc.totalNum = it.allCount
            childStruc.underNum = it.underCount
            childStruc.userId = it.userId
            childStruc.userType = it.userType.toInt()
            EventBus.getDefault().post(SelectedUserEvent(childStruc, userType))
        }
        finish()
    }

    override fun initListener() {
        backButton.setOnClickListener {
            finish()
        }
        initSearchWatcher()
        // Empties the list held in memory, removes the rows, and deletes the cached entry under
        // the same key used for saving.
        clearButton.setOnClickListener {
            if (!historyList.isEmpty()) {
                historyList.clear()
                historyContainer.removeAllViews()
                SharedPrefs.remove(PosApp.getInstance().mEntryUserId + "_" + tag)
            }
        }
    }

    override fun createPresenter(): SearchUserPresenter = SearchUserPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // searchEdit is looked up lazily with findViewById on first use here, so the layout must
        // already be set.
        KeyboardUtil.focusInput(this, searchEdit)
    }

    private fun initSearchWatcher() {
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Every non-empty edit calls presenter.release and then starts a fresh page-1 search.
            // Clearing the box does nothing, so the last results stay on screen.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                if (!TextUtils.isEmpty(charSequence)) {
                    presenter.release()
                    page = 1
                    search(charSequence.toString(), page)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    override fun onDestroy() {
        // Releases the presenter before the base class tears down the activity.
        presenter.release()
        super.onDestroy()
    }

    //初始化刷新
    private fun initRefresh() {
        // These are static fields, so the strings apply to every ClassicsHeader and ClassicsFooter
        // created later in the process. They are set before the header and footer below are built.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.smart_refresh_pull)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.smart_refresh_ing)
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.smart_refresh_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.smart_refresh_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.smart_refresh_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.smart_refresh_failed)
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.smart_refresh_footer_pulling)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.smart_refresh_footer_release)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.smart_refresh_footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.smart_refresh_footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.smart_refresh_footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.smart_refresh_footer_failed)
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.smart_refresh_footer_nothing)

        val header = ClassicsHeader(this)
        header.setEnableLastTime(false)
        refreshLayout.setRefreshHeader(header)
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Repeats the stored query from page 1. finishRefresh(800) ends the animation after 800 ms
        // whether or not results have arrived.
        refreshLayout.setOnRefreshListener {
            page = 1
            search(condition, page)
            it.finishRefresh(800)
        }
        // Raises page before searching, so showUsers treats the response as a page to append.
        refreshLayout.setOnLoadMoreListener {
            page++
            search(condition, page)
            refreshLayout.finishLoadMore(800)
        }
        refreshLayout.setEnabled(true)
    }
}
