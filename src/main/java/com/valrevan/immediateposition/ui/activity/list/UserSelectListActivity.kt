/*
 * Shows a tree of users to pick from and reports the tapped user through the EventBus together
 * with the type it was started with. The root nodes come from the serialized "data" extra. When a
 * non-empty userId is passed, the presenter is asked for that user. The ancestor ids and child
 * lists later given to onParentIdsLoaded and loadNodes drive a walk down the tree, one level at a
 * time. Each level is expanded and requested until the node matching userId is built and marked
 * selected, and only then is the adapter attached. Later expansions load children lazily through
 * expandNode and addNodesToTree. These callbacks share treeNodes, parentIds, userFound and
 * selectedUser.
 */
package com.valrevan.immediateposition.ui.activity.list

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.event.SelectedUserEvent
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.custom.ChildStruc
import com.valrevan.immediateposition.f.search.UserSelectListPresenter
import com.valrevan.immediateposition.ui.widget.customerselect.adapter.LeafCustomerAdapter
import com.valrevan.immediateposition.ui.widget.customerselect.adapter.ParentCustomerAdapter
import com.valrevan.immediateposition.ui.widget.customerselect.model.EndNode
import com.valrevan.immediateposition.ui.widget.listTree.bean.ParentNode
import com.valrevan.immediateposition.ui.widget.tree.TreeNode
import com.valrevan.immediateposition.ui.widget.tree.TreeNodeAdapter


import org.greenrobot.eventbus.EventBus

class UserSelectListActivity :
    CustomBaseMPActivity<UserSelectListPresenter>() {

    private val backView by lazy { findViewById<View>(R.id.back_view) as ImageView }
    private val titleView by lazy { findViewById<View>(R.id.title_view) as TextView }
    private val searchView by lazy { findViewById<View>(R.id.search_view) as TextView }
    private val recyclerView by lazy { findViewById<View>(R.id.r_list) as RecyclerView }

    /**
     * The cast expects "data" to hold an ArrayList of ChildStruc, as put by start. initData reads
     * treeNodes[0], so this list must not be empty on the no-userId path.
     */
    private val userList by lazy { intent.getSerializableExtra("data") as ArrayList<ChildStruc> }
    /**
     * A missing extra becomes "0", not an empty string, so only an explicitly passed "" takes the
     * no-userId branch in initData.
     */
    private val userId by lazy { intent.getStringExtra("userId") ?: "0" }
    private val type by lazy { intent.getStringExtra("type") ?: "0" }

    /**
     * Assigned only by initTreeAdapter, so addNodesToTree must not run before the tree has been
     * attached.
     */
    private lateinit var treeAdapter: TreeNodeAdapter
    /**
     * Root level of the tree, holding one ParentNode per entry of userList in the same order.
     */
    private val treeNodes: ArrayList<TreeNode<*>> = arrayListOf()

    /**
     * Assigned only when a node is tapped or matched against userId; showSelectedUser reads it, so
     * it must be set first.
     */
    private lateinit var selectedUser: ChildStruc
    /**
     * Ancestor ids of the target user. They are appended on every onParentIdsLoaded call and never
     * cleared, and loadNodes expands and requests children for any node whose id is listed here.
     */
    private val parentIds = arrayListOf<String>()
    /**
     * Set to true once loadNodes builds the node for userId; after that, loadNodes adds no more
     * children.
     */
    private var userFound = false

    override fun getLayoutId(): Int = R.layout.activity_user_select_list

    override fun initListener() {
        backView.setOnClickListener {
            finish()
        }

        // Opens the search screen with the same type and closes this one, so leaving the search
        // screen does not return to this list.
        searchView.setOnClickListener {
            SearchUserActivity.start(this, type)
            finish()
        }
    }

    override fun initData() {
        // Each passed user becomes an expandable root ParentNode, whatever its hasChild flag says.
        for (user in userList) {
            val node: TreeNode<*> = TreeNode(ParentNode(user))
            treeNodes.add(node)
        }
        // Example: with userId "" the title is taken from the first root and the adapter is built
        // at once; with "42" the presenter is asked and the adapter waits until user 42 is
        // located.
        if (TextUtils.isEmpty(userId)) {
            val parentNode = treeNodes[0]
            val nodeItem = parentNode.content as ParentNode
            // 展示当前所在账号
            val title =
                "${nodeItem.childStruc.name}[${nodeItem.childStruc.totalNum}/${nodeItem.childStruc.underNum}]"
            titleView.text = title
            initTreeAdapter()
        } else {
            loadUserData(userId)
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(this, null)
        setStatusBarDarkMode(true)
    }

    override fun createPresenter(): UserSelectListPresenter {
        return UserSelectListPresenter()
    }

    /**
     * 请求用户数据
     * @param userId String
     */
    private fun loadUserData(userId: String) {
        getPresenter().loadUserList(userId)
    }

    /**
     * 加载二级用户数据
     * @param userId String 请求的userId
     * @param node TreeNode<ParentNode> 二级树 / 三级树对应的父节点
     */
    private fun requestChildren(userId: String, node: TreeNode<ParentNode>) {
        // The loading indicator is hidden again in addNodesToTree.
        showLoading()
        getPresenter().loadChildNodes(userId, node)
    }

    /**
     * 加载三级用户数据
     * @param userId String 请求的userId
     * @param parentNode TreeNode<ParentNode> 三级树对应的父节点
     */
    private fun requestSubChildren(userId: String, parentNode: TreeNode<ParentNode>) {
        // During the initial walk, loadNodes hides the indicator only after the target user has
        // been found.
        showLoading()
        getPresenter().loadParentNodes(userId, parentNode)
    }

    /**
     * 初始化树节点
     */
    private fun initTreeAdapter() {
        treeAdapter = TreeNodeAdapter(
            treeNodes,
            listOf(ParentCustomerAdapter(), LeafCustomerAdapter())
        )

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = treeAdapter
        // A tap selects the user and closes the screen; a toggle may trigger a request for
        // children.
        treeAdapter.setOnNodeClickListener(object : TreeNodeAdapter.OnNodeClickListener {
            override fun onClick(node: TreeNode<*>, holder: RecyclerView.ViewHolder): Boolean {
                selectNode(node)
                return false
            }

            override fun onToggle(node: TreeNode<*>, holder: RecyclerView.ViewHolder): Boolean {
                expandNode(node, holder)
                return false
            }
        })
    }

    /**
     * 更新标题
     */
    private fun showSelectedUser() {
        val title =
            "${selectedUser.name}[${selectedUser.totalNum}/${selectedUser.underNum}]"
        titleView.text = title
    }

    /**
     * 将请求到的用户数据添加到树中
     * @param parentNode TreeNode<ParentNode> 子节点的父节点
     * @param cNodes List<ChildStruc> 子节点数据
     */
    private fun addChildNodes(parentNode: TreeNode<ParentNode>, cNodes: List<ChildStruc>) {
        for (user in cNodes) {
            val childNode: TreeNode<*>
            // The node whose id equals userId is marked selected. Users with hasChild become
            // expandable ParentNodes and the others become EndNode leaves.
            if (user.userId == userId) {
                if (user.hasChild) {
                    childNode = TreeNode(ParentNode(user))
                    // 选中当前userId用户
                    childNode.setSelected(true)
                    parentNode.addChild(childNode)
                } else {
                    childNode = TreeNode(EndNode(user))
                    // 选中当前userId用户
                    childNode.setSelected(true)
                    parentNode.addChild(childNode)
                }
            } else {
                if (user.hasChild) {
                    childNode = TreeNode(ParentNode(user))
                    parentNode.addChild(childNode)
                } else {
                    childNode = TreeNode(EndNode(user))
                    parentNode.addChild(childNode)
                }
            }
        }
    }

    /**
     * 选中当前节点
     * @param node TreeNode<*> 当前点击的节点
     */
    private fun selectNode(node: TreeNode<*>) {
        // Any content that is not a ParentNode is cast to EndNode, so any other content type would
        // throw ClassCastException.
        val childStruc = when (val nodeItem = node.content) {
            is ParentNode -> {
                nodeItem.childStruc
            }

            else -> {
                (nodeItem as EndNode).childStruc
            }
        }

        selectedUser = childStruc

        // Subscribers receive the chosen user and the type given at start, and then the screen
        // closes.
        EventBus.getDefault().post(SelectedUserEvent(selectedUser, type))
        finish()
    }

    /**
     * 展开节点
     * @param node TreeNode<*> 当前点击的节点
     * @param holder RecyclerView.ViewHolder Item View
     */
    private fun expandNode(node: TreeNode<*>, holder: RecyclerView.ViewHolder) {
        if (node.content is ParentNode) {
            val nodeItem = node.content as ParentNode
            // Children are requested only the first time an expandable node is open and still
            // childless. Once added they stay on the node, so later toggles send no request.
            if (nodeItem.childStruc.hasChild && node.isExpand() && node.getChildren().isEmpty()) {
                // 请求当前节点的子级用户
                requestChildren(nodeItem.childStruc.userId, node as TreeNode<ParentNode>)
            }
        }
    }

    /**
     * Starts the walk toward userId from its ancestor ids. Example: with login user 5 and pIds
     * ["3","5"], the first id is not "1" and "5" is listed, so the root expands and the children
     * of "3" are requested. With pIds ["1","5"] the "1" rule fails for user 5, so only the root is
     * shown, selected if it is userId itself.
     */
    fun onParentIdsLoaded(pIds: ArrayList<String>) {
        parentIds.addAll(pIds.toList())

        userFound = false

        // Only the first root is taken as the start of the ancestor chain.
        val parentNode = treeNodes[0] as TreeNode<ParentNode>
        // 父级id中包含当前登录用户时，逐级展开加载
        if (parentIds.isNotEmpty() && ((PosApp.getInstance().loginUserId == 1 && pIds[0] == "1") || pIds[0] != "1")
            && pIds.contains(PosApp.getInstance().loginUserId.toString())
        ) {
            parentNode.expand()
            requestSubChildren(parentIds[0], parentNode)
        } else {
            // No walk is needed here, so loading ends now, and the adapter is attached only when
            // the root itself is the target.
            hideLoading()
            val nodeItem = parentNode.content
            // 若子级就是当前用户用户名
            if (nodeItem.childStruc.userId == userId) {
                parentNode.setSelected(true)
                selectedUser = nodeItem.childStruc
                showSelectedUser()
                initTreeAdapter()
            }
        }
    }

    /**
     * Result of a lazy expansion: the children are appended under node and only that node is
     * refreshed. An empty list just hides the loading indicator.
     */
    fun addNodesToTree(beans: List<ChildStruc>, node: TreeNode<ParentNode>) {
        hideLoading()

        if (beans.isNotEmpty()) {
            addChildNodes(node, beans)
            treeAdapter.refreshNode(node)
        }
    }

    /**
     * Handles one level of the initial walk. Each bean becomes a child of parentNode. A bean whose
     * id is an ancestor is expanded and its own children are requested, so these calls repeat
     * level by level down to userId.
     */
    fun loadNodes(beans: List<ChildStruc>, parentNode: TreeNode<ParentNode>) {
        if (beans.isNotEmpty()) {
            if (!userFound) {
                for (user in beans) {
                    if (user.hasChild) {
                        val childNode = TreeNode(ParentNode(user))
                        // 若子级就是当前用户用户名
                        if (user.userId == userId) {
                            userFound = true
                            selectedUser = user
                            showSelectedUser()
                            // 选中当前userId用户
                            childNode.setSelected(true)
                        }

                        if (parentIds.contains(user.userId)) {
                            childNode.expand()
                            requestSubChildren(user.userId, childNode)
                        }

                        parentNode.addChild(childNode)
                    } else {
                        val childNode = TreeNode(EndNode(user))
                        // 若子级就是当前用户用户名
                        if (user.userId == userId) {
                            userFound = true
                            selectedUser = user
                            showSelectedUser()
                            // 选中当前userId用户
                            childNode.setSelected(true)
                        }
                        parentNode.addChild(childNode)
                    }
                }
            }
        }

        // The adapter is built only once the target has appeared, and it is rebuilt on every later
        // call while userFound stays true.
        if (userFound) {
            hideLoading()
            initTreeAdapter()
        }
    }

    companion object Starter {
        /**
         * The extra keys "data", "userId" and "type" must match the lazy reads above.
         */
        fun start(
            ctx: Context, treeNodes: ArrayList<ChildStruc>, userId: String,
            type: String,
        ) {
            val intent = Intent(ctx, UserSelectListActivity::class.java)
            intent.putExtra("data", treeNodes)
            intent.putExtra("userId", userId)
            intent.putExtra("type", type)
            ctx.startActivity(intent)
        }
    }
}
