/*
 * A dialog for editing time periods under three day modes: workday, Saturday and Sunday. Each mode
 * keeps its own list, and one RecyclerView shows the selected mode through the shared adapterList.
 * loadHistory queries stored parameters and parses JSON arrays of "start-end" strings into the
 * three lists. Switching mode first writes the visible rows back into the previous mode's list and
 * then loads the new mode. Confirm writes back the current mode and hands all three lists to the
 * listener.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyriro.drawable.ColorBackgroundDrawable
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.protocol.PopupHelper
import com.valrevan.immediateposition.util.CommandEncoder
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.data.entity.command.StartAndEnd
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter
import com.valrevan.immediateposition.ui.adapter.command.StartAndEndAdapter
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import com.valrevan.immediateposition.ui.widget.view.CustomPeriodView

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 时间段点名设置
 *
 */
class PeriodModeSettingDialogFragment : DialogFragment() {
    /**
     * Index into modeList that also selects the list being edited: 0 is workDayList, 1 is
     * saturdayList and 2 is sundayList.
     */
    private var currentPosition = 0
    private val modeList = arrayListOf<String>()
    private val adapterList = arrayListOf<StartAndEnd>() // 在view展示的数据

    //各种模式下的数据，各自独立
    private val workDayList = arrayListOf<StartAndEnd>()
    private val saturdayList = arrayListOf<StartAndEnd>()
    private val sundayList = arrayListOf<StartAndEnd>()
    private var listener: OnClickerListener? = null
    private lateinit var rvView: RecyclerView
    private var periodAdapter: StartAndEndAdapter? = null
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView
    private lateinit var tvDateMode: TextView


    //数据分发
    private fun assignmentAdapterList(list: ArrayList<StartAndEnd>) {
        adapterList.clear()
        adapterList.addAll(list)
        if (adapterList.size < 3) {
            val addNum = 3 - adapterList.size
            repeat(addNum) {
                adapterList.add(StartAndEnd("", ""))
            }
        }
        // Before initRecyclerView runs, periodAdapter is null, so only adapterList is filled; the
        // adapter picks it up when it is created.
        periodAdapter?.setPeriods(adapterList)
        periodAdapter?.notifyDataSetChanged()
    }

    /**
     * Any position other than 0, 1 or 2 leaves the displayed rows unchanged.
     */
    private fun changeViewDataByPosition(position: Int) {
        when (position) {
            0 -> assignmentAdapterList(workDayList)
            1 -> assignmentAdapterList(saturdayList)
            2 -> assignmentAdapterList(sundayList)
        }
    }

    //获取UI上的数据
    private fun getRecyclerViewResultList(): ArrayList<StartAndEnd> {
        // Reads the child views currently attached to the RecyclerView, not adapterList. Each
        // child must be a LinearLayout containing period_view. Rows with a blank start or end are
        // skipped, so the padding rows never end up in the stored lists.
        val list = arrayListOf<StartAndEnd>()
        for (index in 0 until rvView.childCount) {
            val item = rvView.getChildAt(index) as LinearLayout
            val customView = item.findViewById<CustomPeriodView>(R.id.period_view)
            if (!TextUtils.isEmpty(customView.startTime) && !TextUtils.isEmpty(customView.getEndTime())) {
                list.add(StartAndEnd(customView.startTime, customView.getEndTime()))
            }
        }
        return list
    }

    private fun initData() {
        modeList.clear()
        // The order of this string array must match the 0/1/2 mapping used by
        // changeViewDataByPosition and updateListByPosition.
        modeList.addAll(resources.getStringArray(R.array.s309_date_range))

        // This runs from onCreateView before initView, so it only prepares adapterList.
        changeViewDataByPosition(currentPosition)
    }


    private fun initRecyclerView() {
        //设置布局管理器
        val layoutManager = LinearLayoutManager(context)
        rvView.layoutManager = layoutManager

        // 设置adapter
        periodAdapter = StartAndEndAdapter()
        periodAdapter?.setFragmentManager(fragmentManager)
        periodAdapter?.setContext(context)
        periodAdapter?.setPeriods(adapterList)
        periodAdapter?.setListener(object : StartAndEndAdapter.PeriodAddedListener {
            override fun onAdded(position: Int) {
                // After the adapter reports a row added at position, the view scrolls to the row
                // before it.
                rvView.smoothScrollToPosition(position - 1)
            }
        })
        rvView.adapter = periodAdapter
        periodAdapter?.notifyDataSetChanged()
    }

    private fun initView(view: View) {
        rvView = view.findViewById(R.id.rv_view)
        tvDateMode = view.findViewById(R.id.tv_mode)
        btnConfirm = view.findViewById(R.id.okBtn)
        btnCancel = view.findViewById(R.id.cancelBtn)
        // Depends on initData having run first; with an empty modeList this index would throw.
        tvDateMode.text = modeList[currentPosition]
        tvDateMode.setOnClickListener {
            context?.let { context ->
                val customSpinnerAdapter = CommandSpinnerAdapter(context, modeList)
                customSpinnerAdapter.setSelectedPosition(currentPosition)
                PopupHelper.showDropdown(
                    context, tvDateMode, 120, customSpinnerAdapter,
                    object : PopupHelper.OnItemClickListener {
                        override fun onClick(position: Int) {
                            tvDateMode.text = modeList[position]
                            customSpinnerAdapter.setSelectedPosition(position)

                            // The order matters here. The old mode's rows must be saved while
                            // currentPosition still names the old mode. Otherwise the edits would
                            // be written into the newly chosen list. Choosing the same mode saves
                            // and reloads it.
                            updateListByPosition(currentPosition)
                            currentPosition = position
                            //准备所选择的数据
                            changeViewDataByPosition(currentPosition)
                        }
                    })
            }
        }
        btnConfirm.setOnClickListener {
            // With no listener set, Confirm does nothing and the dialog stays open.
            listener?.let { l ->
                //更新数据
                updateListByPosition(currentPosition)
                // Passes the fragment's own list instances; currentPosition tells the receiver
                // which mode was showing.
                l.onClicked(workDayList, saturdayList, sundayList, currentPosition)
                dismissAllowingStateLoss()
            }
        }
        btnCancel.setOnClickListener {
            // Cancel keeps whatever the three lists held from the last load or mode switch;
            // unsaved edits to the visible rows are dropped.
            dismissAllowingStateLoss()
        }
        initRecyclerView()
    }

    //时间解析
    @Throws(JSONException::class)
    private fun parseJsonArrayString(arrayString: String): ArrayList<StartAndEnd> {
        // Expects a JSON array of strings such as ["08:00-12:00","00:00-00:00"]. Each string is
        // split at "-", and this example yields a single period, 08:00 to 12:00.
        val jsonArray = JSONArray(arrayString)
        val resultList = arrayListOf<StartAndEnd>()
        for (index in 0 until jsonArray.length()) {
            val item = jsonArray[index] as String
            val startAndEndArray = item.split("-") as ArrayList<String>
            // 开始或结束为00:00的时间段不加入
            if (startAndEndArray[0] == "00:00" || startAndEndArray[1] == "00:00") {
                continue
            }
            resultList.add(StartAndEnd(startAndEndArray[0], startAndEndArray[1]))
        }
        return resultList
    }

    /**
     * Replaces the chosen mode's list with the rows currently showing; indexes outside 0–2 are
     * ignored.
     */
    private fun updateListByPosition(position: Int) {
        when (position) {
            0 -> {
                workDayList.clear()
                workDayList.addAll(getRecyclerViewResultList())
            }
            1 -> {
                saturdayList.clear()
                saturdayList.addAll(getRecyclerViewResultList())
            }
            2 -> {
                sundayList.clear()
                sundayList.addAll(getRecyclerViewResultList())
            }
        }
    }

    fun loadHistory(carId: String, commandStrings: ArrayList<String>, deviceType: Int) {
        //collect the commands to query
        for (c in commandStrings) {
            // Each command string is turned into a parameter key and added to JsonCache.
            // drainKeysAsJson then supplies those keys as the query payload.
            JsonCache.addKey(CommandEncoder.toParamKey(c))
        }

        DeviceControlBase.queryParams(
            carId, JsonCache.drainKeysAsJson(), AddressResolver.getToken(),
            deviceType, object : DeviceControlBase.ParamQueryCallback {
                override fun onSuccess(type: Int, jsonObject: JSONObject?) {
                    // A null response changes nothing. Otherwise all three lists are cleared
                    // first, so a mode missing from the response ends up empty.
                    jsonObject?.let {
                        workDayList.clear()
                        saturdayList.clear()
                        sundayList.clear()
                        if (it.has("workday")) {
                            val arrayString = it.getString("workday")
                            // A JSONException from parsing is not caught inside this callback.
                            workDayList.addAll(parseJsonArrayString(arrayString))
                        }
                        if (it.has("saturday")) {
                            val arrayString = it.getString("saturday")
                            saturdayList.addAll(parseJsonArrayString(arrayString))
                        }
                        if (it.has("sunday")) {
                            val arrayString = it.getString("sunday")
                            sundayList.addAll(parseJsonArrayString(arrayString))
                        }
                        //加载当前选择的数据，渲染UI
                        changeViewDataByPosition(currentPosition)
                    }
                }

                // Failures are ignored, so the lists and the rows keep their current contents.
                override fun onFailure(t: Throwable?) {
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature is requested in onCreateView, before the inflated view becomes the
        // dialog's content.
        dialog?.requestWindowFeature(STYLE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorBackgroundDrawable(Color.TRANSPARENT))
        val view = inflater.inflate(R.layout.pop_period_mode_setting, container, false)
        initData()
        initView(view)
        return view
    }

    /**
     * Declared as a fun interface so callers can pass a lambda to setListener.
     */
    fun interface OnClickerListener {
        fun onClicked(
            workday: ArrayList<StartAndEnd>,
            saturday: ArrayList<StartAndEnd>,
            sunday: ArrayList<StartAndEnd>,
            currentPosition: Int
        )
    }

    fun setListener(listener:OnClickerListener){
        this.listener = listener
    }
}
