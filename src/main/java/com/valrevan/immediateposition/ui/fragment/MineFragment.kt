/*
 * Shows the user's "Mine" screen in one of two layouts, chosen by a role check, and fades a
 * toolbar in as the content scrolls. onViewCreated attaches the presenter, installs the scroll and
 * refresh listeners and works out isNormalUser. Each onResume then asks the presenter for the
 * avatar, the recent track and, for dealers only, the overview, balance, platform info and
 * profile. The public show and set methods push those results into the matching widgets. The
 * companion flag firstLoad, shared by every instance, lets the layout switch run once per view
 * creation, and the two listeners share headerOffset and scrollOffset to move the parallax image.
 */
package com.valrevan.immediateposition.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import com.cyriro.ui.view.MvpView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.api.AddressResolver as PosClient
import com.valrevan.immediateposition.common.util.date.DateUtils
import com.valrevan.immediateposition.core.base.BaseFragment
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfromInfo
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.me.CustomerProfileData
import com.valrevan.immediateposition.data.entity.me.DealerDataOverviewBean
import com.valrevan.immediateposition.data.entity.me.SingleCarData
import com.valrevan.immediateposition.data.entity.user.AvatarRep
import com.valrevan.immediateposition.presenter.MinePresenter
import com.valrevan.immediateposition.ui.activity.me.SettingActivity
import com.valrevan.immediateposition.ui.widget.me.AssetManagementItemView
import com.valrevan.immediateposition.ui.widget.me.CustomerManagementItemView
import com.valrevan.immediateposition.ui.widget.me.DealerStatisticsView
import com.valrevan.immediateposition.ui.widget.me.DeviceManagementItemView
import com.valrevan.immediateposition.ui.widget.me.MineDealerDataOverView
import com.valrevan.immediateposition.ui.widget.me.MineNormalUserTop
import com.valrevan.immediateposition.ui.widget.me.MoreFeaturesItemView
import com.valrevan.immediateposition.ui.widget.me.StatisticsNormalCustomer
import com.valrevan.immediateposition.ui.widget.pop.ShareWindow
import com.umeng.analytics.MobclickAgent
import kotlin.math.min
import net.velvarex.R

/**
 * Acts as the MVP view for MinePresenter and receives the share click from the more-features item.
 */
class MineFragment : BaseFragment(), MvpView<MinePresenter>,
    MoreFeaturesItemView.AppSharedClickListener {
    private var presenter: MinePresenter? = null
    private lateinit var mContext: Context
    private var shareWindow: ShareWindow? = null
    /**
     * Set in initData: true for role 5, role 2 or a test user. It decides which layout applies and
     * whether the dealer-only loads run.
     */
    private var isNormalUser: Boolean = false
    /**
     * Id of the item the next placed dealer item is laid out below. placeFeatureItem reads and
     * writes it across successive calls.
     */
    private var anchorId: Int = 0
    /**
     * Last pull offset reported by the refresh header, in pixels.
     */
    private var headerOffset: Int = 0
    /**
     * Scroll position clamped to at most endScrollY. It is subtracted from headerOffset to get the
     * parallax translation.
     */
    private var scrollOffset: Int = 0

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances. setFirstLoad(true) makes the
         * next onResume lay the items out again.
         */
        private var firstLoad = true

        fun setFirstLoad(firstLoad: Boolean) {
            MineFragment.firstLoad = firstLoad
        }
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    /**
     * Order matters: the presenter must exist before the listeners use it, and initData sets
     * firstLoad to true so the onResume that follows applies the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresenter()
        initView()
        setupSettingButton()
        initData()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(mContext)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(mContext)
        refreshUserViews()
        // Runs only while firstLoad is true. applyFeatureLayout clears the flag, so later resumes
        // skip the relayout.
        if (firstLoad) applyFeatureLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released and detached, then nulled, so initPresenter creates a fresh
        // one when the view is recreated.
        presenter?.let {
            it.release()
            it.detach()
        }
        presenter = null
    }

    private fun setupSettingButton() {
        view?.findViewById<ImageView>(R.id.iv_setting)?.setOnClickListener {
            startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    private fun initPresenter() {
        if (presenter == null) presenter = createPresenter()
        // Attaches only when not already attached, so a repeated call does not attach twice.
        presenter?.let { if (!it.isAttached()) it.attach(this) }
    }

    private fun applyFeatureLayout() {
        if (firstLoad) {
            if (!isNormalUser) {
                loadFeatureOrder()
                showDealerLayout()
            } else {
                showNormalUserLayout()
                // For normal users the more-features item is moved below the normal statistics
                // item and given the dp_120 dimension as its bottom margin. The !! throws if the
                // view is gone.
                val itemMoreFeatures = view?.findViewById<MoreFeaturesItemView>(R.id.item_more_features)!!
                val layoutParams = itemMoreFeatures.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.BELOW)
                layoutParams.addRule(RelativeLayout.BELOW, R.id.item_statistics_normal)
                layoutParams.bottomMargin = mContext.resources.getDimension(R.dimen.dp_120).toInt()
                val moreFeatures = view?.findViewById<MoreFeaturesItemView>(R.id.item_more_features)
                moreFeatures?.layoutParams = layoutParams
            }
            firstLoad = false
        }
    }

    private fun initData() {
        firstLoad = true
        // Role 5, role 2 and test users all count as normal users. Any other role gets the dealer
        // layout.
        isNormalUser = (PosApp.getInstance().role == 5) || PosClient.isTestUser() || PosApp.getInstance().role == 2
        bindCustomerItem()
        bindMoreFeaturesListener()
    }

    private fun initView() {
        // The toolbar title, settings icon and divider start fully transparent; the scroll
        // listener raises their alpha.
        view?.findViewById<TextView>(R.id.tv_mine)?.alpha = 0f
        view?.findViewById<ImageView>(R.id.iv_setting)?.alpha = 0f
        view?.findViewById<View>(R.id.v_toolbar_line)?.alpha = 0f
        view?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                // The parallax image moves by headerOffset minus scrollOffset. For example, a 100
                // px pull with no scroll shifts it down 100 px.
                headerOffset = offset
                view?.findViewById<ImageView>(R.id.parallax)?.translationY =
                    headerOffset.toFloat() - scrollOffset.toFloat()
                // Toolbar alpha is 1 minus the pull percent capped at 1. A percent of 0.4 gives
                // 0.6, and a full pull gives 0.
                view?.findViewById<Toolbar>(R.id.toolbar)?.alpha = 1 - percent.coerceAtMost(1f)
            }
        })

        // Fades the toolbar in while the content scrolls up to the header height
        view?.findViewById<NestedScrollView>(R.id.scrollView)?.apply {
            val baseColor = 0x00ffffff
            // The fade completes after 241 dp of scroll, converted to pixels.
            val endScrollY = ConvertUtils.dp2px(241f)
            // Captured by the listener. Updates run only while the previous position was below
            // endScrollY. Once it reaches endScrollY, updates stop until the raw scroll drops back
            // below it.
            var lastScrollY = 0
            setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    nsv: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    var curScrollY = scrollY
                    if (lastScrollY < endScrollY) {
                        curScrollY = min(endScrollY, curScrollY)
                        scrollOffset = if (curScrollY > endScrollY) endScrollY else curScrollY
                        // The alpha byte is 255 * scrollOffset / endScrollY in integer math,
                        // shifted into the top byte over white RGB. At half of endScrollY it gives
                        // 127, a half-transparent white.
                        view?.findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(
                            (255 * scrollOffset / endScrollY).shl(24) or baseColor
                        )
                        view?.findViewById<TextView>(R.id.tv_mine)?.alpha =
                            scrollOffset.toFloat() / endScrollY
                        view?.findViewById<ImageView>(R.id.iv_setting)?.alpha =
                            scrollOffset.toFloat() / endScrollY
                        view?.findViewById<View>(R.id.v_toolbar_line)?.alpha =
                            scrollOffset.toFloat() / endScrollY
                        view?.findViewById<ImageView>(R.id.parallax)?.translationY =
                            headerOffset.toFloat() - scrollOffset.toFloat()

                        // The toolbar is hidden when fully transparent. Otherwise it is shown only
                        // for dealers and stays hidden for normal users.
                        if (view?.findViewById<TextView>(R.id.tv_mine)?.alpha == 0f) {
                            view?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
                        } else {
                            if (isNormalUser) {
                                view?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.GONE
                            } else {
                                view?.findViewById<Toolbar>(R.id.toolbar)?.visibility = View.VISIBLE
                            }

                        }
                    }
                    // A value stored here while above endScrollY is the raw scroll. A stored value
                    // is clamped only when the update branch ran.
                    lastScrollY = curScrollY
                }
            })
        }
    }

    fun showAvatar(avatarRep: AvatarRep) {
        // The avatar goes to whichever top widget matches the current role.
        if (isNormalUser) view?.findViewById<MineNormalUserTop>(R.id.v_mine_normal_user_top)
            ?.setUserAvatar(avatarRep)
        else view?.findViewById<MineDealerDataOverView>(R.id.v_mine_dealer_data_overview)
            ?.setUserAvatar(avatarRep)
    }

    private fun requestRecentTrack() {
        // Reads the car id that showCarData saved under the uid string. It falls back to an empty
        // string when nothing has been saved yet.
        val carId = SPUtils.getInstance().getString(PosApp.getInstance().uid.toString(), "")
        // The window starts at the value from daysAgoStartOfDay(6) with ":00" appended and ends at
        // the current time. Both bounds pass through localToUTC before reaching the presenter.
        val startTime = DateUtils.daysAgoStartOfDay(6) + ":00"
        val endTime = DateUtils.currentDateTime()
        //获取车辆信息
        presenter?.loadCarInfo(
            carId,
            DateUtils.localToUTC(startTime),
            DateUtils.localToUTC(endTime)
        )
    }

    /**
     * Runs on every resume, so the screen refetches each time it comes back. The overview,
     * balance, platform and profile loads run only for dealers.
     */
    private fun refreshUserViews() {
        presenter?.loadAvatar()
        requestRecentTrack()
        if (!isNormalUser) {
            presenter?.loadOverview()
            presenter?.loadBalance()
            presenter?.loadPlatformInfo()
            presenter?.loadProfile()
        }
        // A test user always sees the logged-out top. Otherwise the name and user name go to the
        // top widget for the role, and nothing is shown when getCurrentUser() returns null.
        if (PosClient.isTestUser())
            view?.findViewById<MineNormalUserTop>(R.id.v_mine_normal_user_top)?.showLoggedOut()
        else
            PosClient.getCurrentUser()?.let {
                if (isNormalUser) view?.findViewById<MineNormalUserTop>(R.id.v_mine_normal_user_top)
                    ?.showLoggedIn(it.name, it.userName)
                else view?.findViewById<MineDealerDataOverView>(R.id.v_mine_dealer_data_overview)
                    ?.setUserInfo(it.name, it.userName)
            }
    }

    // Lays the dealer items out in the order saved for this user
    private fun loadFeatureOrder() {
        // Reads the order saved under "rank1_" plus the uid and defaults to "1,2,3,4,5". Each
        // entry must parse as an Int or toInt throws; numbers other than 1 to 5 match no branch in
        // placeFeatureItem.
        val order = SPUtils.getInstance()
            .getString("rank1_${PosApp.getInstance().uid}", "1,2,3,4,5")
            .split(",")
        // Trace for the default order: index 0 is first, indices 1 to 3 have both flags false, and
        // index 4 sets last. So item 1 anchors, items 2 to 4 each go below the previous one, and
        // item 5 goes below item 4.
        var first = false
        var last = false
        order.forEachIndexed { index, s ->
            if (index == 0) {
                first = true
            } else if (index == order.size - 1) {
                last = true
            } else {
                first = false
            }
            placeFeatureItem(
                s.toInt(),
                first,
                last
            )
        }
    }

    /**
     * Each branch first removes any BELOW rule. The first item gets no new rule and becomes the
     * anchor. A middle item goes below the anchor and becomes the new anchor. The last item goes
     * below the anchor and leaves it unchanged. Reassigning layoutParams makes the change take
     * effect.
     */
    private fun placeFeatureItem(key: Int, first: Boolean, last: Boolean) {

        when (key) {
            1 -> {
                val itemAssetManagement = view?.findViewById<AssetManagementItemView>(R.id.item_asset_management)!!
                val layoutParams = itemAssetManagement.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.BELOW)

                if (first) {
                    anchorId = R.id.item_asset_management
                } else if (last) {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                    anchorId = R.id.item_asset_management
                }

                itemAssetManagement.layoutParams = layoutParams
            }
            2 -> {
                val itemDeviceManagement = view?.findViewById<DeviceManagementItemView>(R.id.item_device_management)!!
                val layoutParams = itemDeviceManagement.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.BELOW)

                if (first) {
                    anchorId = R.id.item_device_management
                } else if (last) {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                    anchorId = R.id.item_device_management
                }

                itemDeviceManagement.layoutParams = layoutParams
            }
            3 -> {
                val itemCustomerManagement = view?.findViewById<CustomerManagementItemView>(R.id.item_customer_management)!!
                val layoutParams = itemCustomerManagement.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.BELOW)

                if (first) {
                    anchorId = R.id.item_customer_management
                } else if (last) {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                    anchorId = R.id.item_customer_management
                }

                itemCustomerManagement.layoutParams = layoutParams
            }
            4 -> {
                val itemStatisticsDealer = view?.findViewById<DealerStatisticsView>(R.id.item_statistics_dealer)!!
                val layoutParams = itemStatisticsDealer.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.BELOW)

                if (first) {
                    anchorId = R.id.item_statistics_dealer
                } else if (last) {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                    anchorId = R.id.item_statistics_dealer
                }

                itemStatisticsDealer.layoutParams = layoutParams
            }
            5 -> {
                val itemMoreFeatures = view?.findViewById<MoreFeaturesItemView>(R.id.item_more_features)!!
                val layoutParams = itemMoreFeatures.layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.BELOW)

                if (first) {
                    anchorId = R.id.item_more_features
                } else if (last) {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                } else {
                    layoutParams.addRule(RelativeLayout.BELOW, anchorId)
                    anchorId = R.id.item_more_features
                }

                itemMoreFeatures.layoutParams = layoutParams
            }
        }
    }

    /**
     * Hands the current user's name and uid to the customer item as both the transfer target and
     * the current parent.
     */
    private fun bindCustomerItem() {
        view?.findViewById<CustomerManagementItemView>(R.id.item_customer_management)?.setTransferTarget(
            PosClient.getCurrentUser().name,
            PosApp.getInstance().uid
        )
        view?.findViewById<CustomerManagementItemView>(R.id.item_customer_management)?.setCurrentParent(
            PosClient.getCurrentUser().name,
            PosApp.getInstance().uid
        )
    }

    /**
     * Registers this fragment so that onAppShared runs when sharing is chosen in the more-features
     * item.
     */
    private fun bindMoreFeaturesListener() {

        view?.findViewById<MoreFeaturesItemView>(R.id.item_more_features)
                ?.setAppSharedClickedListener(this)

    }

    /**
     * Dealer layout: hides the normal-user top and normal statistics and shows the dealer
     * overview, the three management items and dealer statistics.
     */
    private fun showDealerLayout() {
        view?.findViewById<MineNormalUserTop>(R.id.v_mine_normal_user_top)?.visibility = View.GONE
        view?.findViewById<MineDealerDataOverView>(R.id.v_mine_dealer_data_overview)?.visibility =
            View.VISIBLE
        view?.findViewById<AssetManagementItemView>(R.id.item_asset_management)?.visibility =
            View.VISIBLE
        view?.findViewById<DeviceManagementItemView>(R.id.item_device_management)?.visibility =
            View.VISIBLE
        view?.findViewById<CustomerManagementItemView>(R.id.item_customer_management)?.visibility =
            View.VISIBLE
        view?.findViewById<StatisticsNormalCustomer>(R.id.item_statistics_normal)?.visibility =
            View.GONE
        view?.findViewById<DealerStatisticsView>(R.id.item_statistics_dealer)?.visibility =
            View.VISIBLE
    }

    /**
     * Normal-user layout: the inverse of showDealerLayout, except that the normal statistics item
     * is shown only when it has data.
     */
    private fun showNormalUserLayout() {
        view?.findViewById<MineNormalUserTop>(R.id.v_mine_normal_user_top)?.visibility =
            View.VISIBLE
        view?.findViewById<MineDealerDataOverView>(R.id.v_mine_dealer_data_overview)?.visibility =
            View.GONE
        view?.findViewById<AssetManagementItemView>(R.id.item_asset_management)?.visibility =
            View.GONE
        view?.findViewById<DeviceManagementItemView>(R.id.item_device_management)?.visibility =
            View.GONE
        view?.findViewById<CustomerManagementItemView>(R.id.item_customer_management)?.visibility =
            View.GONE
        view?.findViewById<DealerStatisticsView>(R.id.item_statistics_dealer)?.visibility =
            View.GONE
        // The item is hidden when isOverviewEmpty() reports true. The !! throws if the view or
        // item is missing.
        view?.findViewById<StatisticsNormalCustomer>(R.id.item_statistics_normal)?.visibility =
            if (view?.findViewById<StatisticsNormalCustomer>(R.id.item_statistics_normal)
                    ?.isOverviewEmpty()!!
            ) View.GONE else View.VISIBLE
    }

    fun setDealerOverview(bean: DealerDataOverviewBean) {
        view?.findViewById<MineDealerDataOverView>(R.id.v_mine_dealer_data_overview)
            ?.setDataOverView(bean)
    }

    /**
     * The same car data feeds both the normal-user top and the dealer statistics, whichever is
     * visible.
     */
    fun showCarData(bean: SingleCarData) {
        view?.findViewById<MineNormalUserTop>(R.id.v_mine_normal_user_top)?.setDataOverView(bean)
        view?.findViewById<DealerStatisticsView>(R.id.item_statistics_dealer)?.setDeviceData(bean)
        // Stores the car id under the uid, so the next requestRecentTrack asks for this same car.
        SPUtils.getInstance().put(PosApp.getInstance().uid.toString(), bean.carId.toString())
    }

    override fun onAppShared() {
        // The share window is created once and reused. It is shown at the bottom of the activity's
        // decor view only when not already showing.
        if (shareWindow == null) shareWindow = ShareWindow(activity)
        if (!shareWindow!!.isShowing) {
            // Below API 24 the activity is dereferenced with !!. From API 24 a null decor view is
            // passed through as is.
            if (Build.VERSION.SDK_INT < 24)
                shareWindow!!.showAtLocation(activity!!.window.decorView, Gravity.BOTTOM, 0, 0)
            else
                shareWindow!!.showAtLocation(activity?.window?.decorView, Gravity.BOTTOM, 0, 0)
        }
    }

    fun showDeviceCounts(bean: DealerPlatfromInfo) {
        // Both platform counts are converted to Int before reaching the device item.
        view?.findViewById<DeviceManagementItemView>(R.id.item_device_management)
            ?.setCounts(bean.allCount.toInt(), bean.underCount.toInt())
    }

    /**
     * The import counts and the renewal-card counts go to the asset item as two separate pairs.
     */
    fun showAssetCounts(bean: DealerCustomerBalance) {
        view?.findViewById<AssetManagementItemView>(R.id.item_asset_management)
            ?.setImportCardCounts(bean.commonImportCount.toInt(), bean.lifeImportCount.toInt())
        view?.findViewById<AssetManagementItemView>(R.id.item_asset_management)
            ?.setRenewalCardCounts(bean.yearCardCount.toInt(), bean.lifeCardCount.toInt())
    }

    /**
     * Passes the total and direct sub-account counts from the profile to the customer item.
     */
    fun showCustomerProfile(bean: CustomerProfileData) {
        view?.findViewById<CustomerManagementItemView>(R.id.item_customer_management)
                ?.setCounts(bean.subCount, bean.directSubCount)
    }
}
