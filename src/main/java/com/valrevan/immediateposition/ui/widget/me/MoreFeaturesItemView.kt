/*
 * Shows the "more features" section as a four-column grid, with entries chosen by permission and
 * built once at construction. Taps arrive through DeviceOverviewAdapter.OverviewListener
 * callbacks, and each callback checks the account flags on PosApp before opening a screen or
 * showing a no-authority toast. The app-share action is passed on to an optional
 * AppSharedClickListener that the host registers after construction.
 */
package com.valrevan.immediateposition.ui.widget.me

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.data.entity.device.DeviceManagementOverviewBean
import com.valrevan.immediateposition.ui.activity.me.PointInterestActivity
import com.valrevan.immediateposition.ui.activity.me.fence.ElectronicFenceManagementActivity
import com.valrevan.immediateposition.ui.activity.me.helpfeedback.HelpFeedbackActivity
import com.valrevan.immediateposition.ui.adapter.deviceoverview.DeviceOverviewAdapter

/**
 * The view registers itself as the adapter's listener, so all four action callbacks below are
 * invoked by DeviceOverviewAdapter.
 */
class MoreFeaturesItemView(ctx: Context, attr: AttributeSet) : LinearLayout(ctx, attr), DeviceOverviewAdapter.OverviewListener {

    private val rvMoreFeatures: RecyclerView by lazy {
        findViewById(R.id.rvMoreFeatures)
    }

    init {
        // The two-argument inflate with a non-null root attaches the section's children directly
        // to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_more_features_section, this)

        init()
    }

    /**
     * Permissions are read only here, at construction, so permissions that change later are not
     * reflected until a new view is created. The list holds one to three entries, since only the
     * last one is added without a permission check.
     */
    private fun setupFeatureList() {
        val data = mutableListOf<DeviceManagementOverviewBean>()
        if (PermissionUtils.hasPermission("fence:list")) {
            data.add(
                DeviceManagementOverviewBean(
                    0,
                    R.drawable.icon_green_electronic_fence,
                    R.string.mine_electronic_fence_text
                )
            )
        }

        if (PermissionUtils.hasPermission("place:group:list")) {
            data.add(
                DeviceManagementOverviewBean(
                    1,
                    R.drawable.icon_green_point_of_interest,
                    R.string.mine_point_interest_text
                )
            )
        }
        // 开放应用写死
        data.add(
            DeviceManagementOverviewBean(
                2,
                R.drawable.icon_green_common_place,
                R.string.app_access_text
            )
        )

        val deviceOverviewAdapter = DeviceOverviewAdapter(context).apply {
            setListener(this@MoreFeaturesItemView)
        }
        deviceOverviewAdapter.setData(data)
        // With four columns and at most three entries, the grid always fits in a single row.
        rvMoreFeatures.layoutManager = GridLayoutManager(context,4)
        rvMoreFeatures.adapter = deviceOverviewAdapter
        rvMoreFeatures.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun init() {
        setupFeatureList()
    }

    /**
     * Limited accounts may open fence management only when fenceEnabled is true and otherwise get
     * the no-authority toast. All other accounts open it directly.
     */
    override fun onPrimaryAction() {
        if (PosApp.getInstance().limitedAccount) {
            if (PosApp.getInstance().fenceEnabled) {
                context.startActivity(Intent(context, ElectronicFenceManagementActivity::class.java))
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.no_authority_text),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            context.startActivity(Intent(context, ElectronicFenceManagementActivity::class.java))
        }
    }

    /**
     * Unlike the fence action, no feature flag is checked here: every limited account is refused.
     */
    override fun onSecondaryAction() {
        if (!PosApp.getInstance().limitedAccount) {
            context.startActivity(Intent(context, PointInterestActivity::class.java))
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.no_authority_text),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * If no listener has been registered, the tap does nothing.
     */
    override fun onThirdAction() {
        listener?.onAppShared()
    }

    override fun onFourthAction() {
        context.startActivity(Intent(context, HelpFeedbackActivity::class.java))
    }

    /**
     * This initializer runs after the init block, so a listener can only be set by calling the
     * setter once construction has finished.
     */
    private var listener: AppSharedClickListener? = null

    fun setAppSharedClickedListener(listener: AppSharedClickListener) {
        this.listener = listener
    }

    interface AppSharedClickListener {
        fun onAppShared()
    }
}
