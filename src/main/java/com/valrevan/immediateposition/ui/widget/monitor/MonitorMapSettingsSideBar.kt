/*
 * A side panel that lets the user pick a normal or a satellite map and flip up to four map overlay
 * switches, reporting each change to an optional listener. On construction it inflates its layout,
 * reads the saved map type and three switch states from SharedPrefs, builds the switch list from
 * those values, paints the map-type selection, and then wires the grid and the click handlers.
 * That order matters because the list is built from the cached fields and the adapter is built
 * from the list. The mapType and boolean fields mirror the switchChose flags in mapSettings, and a
 * tap updates both. Hosts can reload saved state, remove single switches or set the cluster state
 * from outside.
 */
package com.valrevan.immediateposition.ui.widget.monitor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makeramen.roundedimageview.RoundedImageView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.util.DensityUtil
import com.valrevan.immediateposition.data.entity.monitor.MapSettingBean
import com.valrevan.immediateposition.core.prefs.SharedPrefs
import com.valrevan.immediateposition.ui.adapter.monitor.MapSettingAdapter
import java.util.ArrayList

class MonitorMapSettingsSideBar(ctx: Context, attrs: AttributeSet) :
    LinearLayout(ctx, attrs), View.OnClickListener {

    /**
     * Map-type callbacks fire only when the type actually changes, after the panel is repainted;
     * switch callbacks receive the state as it is after the toggle.
     */
    interface OnComponentClickListener {
        fun onNormalMapSelected()
        fun onSatelliteSelected()
        fun onRoadConditionChanged(isChecked: Boolean)
        fun onPoiChanged(isChecked: Boolean)
        fun onShowDeviceNameChanged(isChecked: Boolean)
        fun onClusterChanged(isChecked: Boolean)
    }

    /**
     * May stay null; taps still update the panel, but nobody is notified.
     */
    var mOnComponentClickListener: OnComponentClickListener? = null

    private val tvMapTypeTitle: TextView by lazy {
        findViewById(R.id.tv_map_type_title)
    }

    private val rlNormalMapChoseContainer: RelativeLayout by lazy {
        findViewById(R.id.rl_normal_map_chose_container)
    }

    private val rlSatelliteMapChoseContainer: RelativeLayout by lazy {
        findViewById(R.id.rl_satellite_map_chose_container)
    }

    private val tvNormalMap: TextView by lazy {
        findViewById(R.id.tv_normal_map)
    }

    private val tvSatelliteMap: TextView by lazy {
        findViewById(R.id.tv_satellite_map)
    }

    private val rivFloorPlan: RoundedImageView by lazy {
        findViewById(R.id.riv_floor_plan)
    }

    private val rivSatelliteImagery: RoundedImageView by lazy {
        findViewById(R.id.riv_satellite_imagery)
    }

    /**
     * Grid of switch tiles, filled from mapSettings through the adapter.
     */
    private val switchRecyclerView: RecyclerView by lazy {
        findViewById(R.id.switch_recycler_view)
    }

    /**
     * Created during init in initSwitchRecyclerView, so every public method that refreshes the
     * adapter relies on construction having finished.
     */
    private lateinit var adapter: MapSettingAdapter

    // 1：普通地图，2：卫星地图
    private var mapType = 1
    /**
     * These flags mirror the tiles' switchChose values; clusterOn is not read from the prefs cache
     * and changes only by a tap or by setClusterStatus.
     */
    private var roadConditionOn = false
    private var poiOn = false
    private var showDeviceNameOn = false
    private var clusterOn = false

    /**
     * The position of a tile in this list is the adapter position passed to onSwitchClick, and
     * removing a tile shifts every later position down by one.
     */
    private val mapSettings = ArrayList<MapSettingBean>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_monitor_map_settings_side_bar, this)
        // tvMapTypeTitle 的 topMargin 留出状态栏的高度
        val statusBarHeight = QMUIDisplayHelper.getStatusBarHeight(context)
        // These params replace the ones the title got from the XML. For example, a 24 px status
        // bar plus 10 dp at density 2 gives a 44 px top margin.
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        layoutParams.topMargin = statusBarHeight + DensityUtil.dp2px(context, 10)
        layoutParams.marginStart = context.resources.getDimensionPixelSize(R.dimen.dp_labels_half)
        layoutParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.dp_labels_fwd)
        tvMapTypeTitle.layoutParams = layoutParams

        // The cache must be read first because initMapSettings copies these fields into the tiles
        // and setMapTypeStatus paints from mapType.
        getUserLocalSettingCache()
        initMapSettings()
        setMapTypeStatus(mapType)
        initSwitchRecyclerView()
        initClickListeners()
    }

    /**
     * Reloads the map type and three switch flags into the fields without touching any view;
     * callers repaint afterwards.
     */
    private fun getUserLocalSettingCache() {
        mapType = SharedPrefs.getInt("map_layer_type")
        // 除卫星地图外一律按普通地图处理
        if (mapType != 2) {
            mapType = 1
        }
        roadConditionOn = SharedPrefs.getBoolean("road_condition_setting")
        poiOn = SharedPrefs.getBoolean("my_poi_setting")
        showDeviceNameOn = SharedPrefs.getBoolean("show_device_name_setting")
    }

    /**
     * Only the two map-type containers are wired here; switch taps arrive through the adapter
     * listener instead.
     */
    private fun initClickListeners() {
        findViewById<LinearLayout>(R.id.ll_normal_map_container).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_satellite_map_container).setOnClickListener(this)
    }

    // 开关类型：1 路况，2 我的 POI，3 显示设备名称，4 聚合
    private fun initMapSettings() {
        // Adds tiles in a fixed order (road, POI, device name, cluster), so until one is removed,
        // positions 0 to 3 hold types 1 to 4; each tile starts with its field's current value.
        val roadCondition = context.getString(R.string.road_conditions)
        mapSettings.add(
            MapSettingBean(
                1,
                R.drawable.selector_map_road_condition,
                roadCondition,
                roadConditionOn
            )
        )

        val poi = context.getString(R.string.poi)
        mapSettings.add(
            MapSettingBean(
                2,
                R.drawable.selector_my_poi,
                poi,
                poiOn
            )
        )

        val showDeviceName = context.getString(R.string.show_device_name)
        mapSettings.add(
            MapSettingBean(
                3,
                R.drawable.selector_show_device_name,
                showDeviceName,
                showDeviceNameOn
            )
        )

        val cluster = context.getString(R.string.cluster)
        mapSettings.add(
            MapSettingBean(
                4,
                R.drawable.selector_cluster,
                cluster,
                clusterOn
            )
        )

    }

    /**
     * With three columns, the four tiles fill one row and wrap the cluster tile onto a second row.
     */
    private fun initSwitchRecyclerView() {
        val gridLayoutManager =
            GridLayoutManager(context, 3)
        switchRecyclerView.layoutManager = gridLayoutManager
        adapter = MapSettingAdapter(context)
        adapter.setData(mapSettings)
        adapter.listener = (object : MapSettingAdapter.OnSwitchClickListener {
            override fun onSwitchClick(bean: MapSettingBean, posi: Int) {
                // Flips the tapped tile and then, below, the matching field, so the two stay equal
                // as long as they matched before the tap; the field value is what the listener
                // receives.
                mapSettings[posi].switchChose = !mapSettings[posi].switchChose
                // Hands the same list to the adapter again before a full redraw of every tile.
                adapter.setData(mapSettings)
                adapter.notifyDataSetChanged()
                // Dispatches on the bean's type rather than its position, so it still picks the
                // right flag after tiles have been removed.
                when (bean.switchType) {
                    1 -> {
                        roadConditionOn = !roadConditionOn
                        mOnComponentClickListener?.onRoadConditionChanged(roadConditionOn)
                    }
                    2 -> {
                        poiOn = !poiOn
                        mOnComponentClickListener?.onPoiChanged(poiOn)
                    }
                    3 -> {
                        showDeviceNameOn = !showDeviceNameOn
                        mOnComponentClickListener?.onShowDeviceNameChanged(showDeviceNameOn)
                    }
                    4 -> {
                        clusterOn = !clusterOn
                        mOnComponentClickListener?.onClusterChanged(clusterOn)
                    }
                }
            }
        })
        switchRecyclerView.adapter = adapter
    }

    /**
     * A selected option gets a blue border and darker text, an unselected one a light grey border
     * and lighter text; setSatelliteMapBorderColor applies the same pair to the satellite option.
     */
    private fun setFlatMapBorderColor(selected: Boolean) {
        if (selected) {
            rivFloorPlan.setBorderColor(context.resources.getColor(R.color.material_blue_700))
            tvNormalMap.setTextColor(context.resources.getColor(R.color.material_grey_900))
        } else {
            rivFloorPlan.setBorderColor(context.resources.getColor(R.color.material_grey_350))
            tvNormalMap.setTextColor(context.resources.getColor(R.color.material_grey_800))
        }
    }

    /**
     * INVISIBLE keeps the hidden check overlay's space, so the layout does not shift; any value
     * other than 1 or 2 leaves the views unchanged.
     */
    private fun setMapTypeStatus(mapType: Int) {
        when (mapType) {
            1 -> {
                rlNormalMapChoseContainer.visibility = VISIBLE
                rlSatelliteMapChoseContainer.visibility = INVISIBLE
                setFlatMapBorderColor(true)
                setSatelliteMapBorderColor(false)
            }
            2 -> {
                rlNormalMapChoseContainer.visibility = INVISIBLE
                rlSatelliteMapChoseContainer.visibility = VISIBLE
                setFlatMapBorderColor(false)
                setSatelliteMapBorderColor(true)
            }
        }
    }

    private fun setSatelliteMapBorderColor(selected: Boolean) {
        if (selected) {
            rivSatelliteImagery.setBorderColor(context.resources.getColor(R.color.material_blue_700))
            tvSatelliteMap.setTextColor(context.resources.getColor(R.color.material_grey_900))
        } else {
            rivSatelliteImagery.setBorderColor(context.resources.getColor(R.color.material_grey_350))
            tvSatelliteMap.setTextColor(context.resources.getColor(R.color.material_grey_800))
        }
    }

    /**
     * Re-applies saved settings to the panel without calling the listener. Only tiles of types 1
     * to 3 are reset, so the cluster tile keeps its current state.
     */
    fun getLocalMapLayerSettings() {
        getUserLocalSettingCache()
        setMapTypeStatus(mapType)
        for (mapSettingBean in mapSettings) {
            if (mapSettingBean.switchType == 1) {
                mapSettingBean.switchChose = roadConditionOn
            } else  if (mapSettingBean.switchType == 2) {
                mapSettingBean.switchChose = poiOn
            } else  if (mapSettingBean.switchType == 3) {
                mapSettingBean.switchChose = showDeviceNameOn
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * With isShow false, removes the first cluster tile if one exists; with true, the list is only
     * pushed to the adapter again and no tile is added back.
     */
    fun setClusterVisible(isShow: Boolean) {
        if (!isShow) {
            // 按下标遍历移除元素，用 for-in 遍历时移除会抛出 ConcurrentModificationException
            for (i in mapSettings.indices) {
                if (mapSettings[i].switchType == 4) {
                    // The index range was fixed before the removal, so the loop must stop here;
                    // going on would read past the shortened list.
                    mapSettings.removeAt(i)
                    break
                }
            }
        }
        adapter.setData(mapSettings)
        adapter.notifyDataSetChanged()
    }

    fun setShowDeviceNameVisible(isShow: Boolean) {
        if (!isShow) {
            for (i in mapSettings.indices) {
                if (mapSettings[i].switchType == 3) {
                    mapSettings.removeAt(i)
                    break
                }
            }
        }
        adapter.setData(mapSettings)
        adapter.notifyDataSetChanged()
    }

    /**
     * A tap on the type already chosen returns early, so the listener hears only real changes;
     * otherwise the state, the visuals and then the listener are updated in that order.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_normal_map_container -> {
                if (mapType == 1) return
                mapType = 1
                setMapTypeStatus(1)
                mOnComponentClickListener?.onNormalMapSelected()
            }
            R.id.ll_satellite_map_container -> {
                if (mapType == 2) return
                mapType = 2
                setMapTypeStatus(2)
                mOnComponentClickListener?.onSatelliteSelected()
            }
        }
    }

    /**
     * Same removal pattern as setClusterVisible, for the POI tile (type 2).
     */
    fun setPoiVisible(isShow: Boolean) {
        if (!isShow) {
            for (i in mapSettings.indices) {
                if (mapSettings[i].switchType == 2) {
                    mapSettings.removeAt(i)
                    break
                }
            }
        }
        adapter.setData(mapSettings)
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets the field and any cluster tile without calling the listener; if the tile was removed,
     * only the field changes.
     */
    fun setClusterStatus(isOn: Boolean) {
        clusterOn = isOn
        for (i in mapSettings.indices) {
            if (mapSettings[i].switchType == 4) {
                mapSettings[i].switchChose = clusterOn
            }
        }
        adapter.setData(mapSettings)
        adapter.notifyDataSetChanged()
    }
}
