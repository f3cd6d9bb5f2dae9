/*
 * Lets the user reorder the five rank entries kept for the current user, then saves that
 * order. initData reads a comma-separated index string under a key built from the user id (the key MineFragment reads),
 * turns each index into a CustomRankBean with its title, and hands rankList to the adapter.
 * Long-press dragging swaps items in adapter.items through the ItemTouchHelper. The save button
 * joins rankList's indices back into a string under the same key, calls
 * MineFragment.setFirstLoad(true) and closes the screen.
 */
package com.valrevan.immediateposition.ui.activity.me

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.util.DeviceUtils
import com.valrevan.immediateposition.data.entity.me.CustomRankBean
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity
import com.valrevan.immediateposition.ui.adapter.rank.CustomRankAdapter
import com.valrevan.immediateposition.ui.fragment.MineFragment
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_custom_rank_layout.*
import net.velvarex.R
import java.util.Collections

class CustomRankActivity : MySwipBaseBackActivity(), CustomRankAdapter.RankAdapterCallback {

    private val adapter by lazy { CustomRankAdapter(this) }
    /**
     * Holds the entries in display order. It is filled once in initData, and the save handler
     * reads it.
     */
    private val rankList by lazy { arrayListOf<CustomRankBean>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        setContentView(R.layout.activity_custom_rank_layout)
        initViews()
        initData()
    }

    private fun initViews() {
        fl_start.setOnClickListener {
            finish()
        }
        fl_right.setOnClickListener {
            showShortToast(getString(R.string.modify_succeed))
            // The string is built in list order, so the order 3,1,2,4,5 is written as "3,1,2,4,5".
            // The key suffix is the user id, so each user keeps its own order.
            val rankSettingStr = rankList.joinToString(",") {
                it.index
            }
            SPUtils.getInstance().put("rank1_${PosApp.getInstance().uid}", rankSettingStr)
            MineFragment.setFirstLoad(true)
            finish()
        }
        tv_title.text = getString(R.string.custom)
        // Locales other than simplified Chinese, Hong Kong and Taiwan get the tick icon. Those
        // three get the text label app_save instead.
        if (!DeviceUtils.isSimplifiedChinese() && !DeviceUtils.isHongKong() && !DeviceUtils.isTaiwan()) {
            tv_right.visibility = View.GONE
            iv_tick.visibility = View.VISIBLE
        } else {
            iv_tick.visibility = View.GONE
            tv_right.visibility = View.VISIBLE
            tv_right.text = getString(R.string.app_save)
        }
    }

    private fun initData() {
        rv_rank.layoutManager = LinearLayoutManager(this)
        rv_rank.adapter = adapter
        adapter.callback = this
        // Every comma-separated piece must be "1" to "5", or titleForIndex throws during onCreate.
        // A stored empty string splits into [""], which also throws.
        val rankSetting = SPUtils.getInstance().getString("rank1_${PosApp.getInstance().uid}", "1,2,3,4,5")
        val list = rankSetting.split(",")
        list.forEach {
            val data = CustomRankBean(it, titleForIndex(it))
            rankList.add(data)
        }
        adapter.setData(rankList)

        initItemTouchHelper()
    }

    /**
     * Maps a stored index to its display title. An unknown index throws IllegalArgumentException
     * rather than being skipped.
     */
    private fun titleForIndex(index: String): String {
        return when (index) {
            "1" -> getString(R.string.asset_management)
            "2" -> getString(R.string.device_management)
            "3" -> getString(R.string.customer_manager)
            "4" -> getString(R.string.data_statistics)
            "5" -> getString(R.string.more_features)
            else -> throw IllegalArgumentException("数据超出范围  index = $index")
        }
    }

    /**
     * Lets the user reorder the rank entries by long-press dragging.
     */
    lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * Drag is allowed up and down. Swipe flags are also returned, but swiping is switched off
     * further down.
     */
    private fun initItemTouchHelper() {
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags: Int = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Each onMove call moves the item one step, swapping the two positions in
                // adapter.items before notifying. For example, dragging row 0 below row 1 swaps
                // entries 0 and 1.
                Collections.swap(adapter.items, viewHolder.adapterPosition, target.adapterPosition)
                adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                adapter.items.removeAt(viewHolder.adapterPosition)
                adapter.notifyItemRemoved(viewHolder.adapterPosition)
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            // Swiping is off, so onSwiped is never reached.
            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            // Runs when the drag ends and undoes the highlight that onSelectedChanged applied.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                if (viewHolder is CustomRankAdapter.Highlightable) {
                    viewHolder.unhighlight()
                }
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // The idle state is skipped because it arrives with a null viewHolder when the
                // drag ends. Only holders that implement Highlightable are touched.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is CustomRankAdapter.Highlightable) {
                    viewHolder.highlight()
                }
                super.onSelectedChanged(viewHolder, actionState)
            }
        })
        itemTouchHelper.attachToRecyclerView(rv_rank)
    }

    override fun onPause() {
        super.onPause()
        // Paired with MobclickAgent.onResume in onResume, so each visible period is reported as a
        // start and a stop.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
