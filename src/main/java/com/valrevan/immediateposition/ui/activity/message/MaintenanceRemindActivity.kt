/*
 * Shows the detail of one maintenance reminder whose id arrives in the intent. start() stores the
 * id under "detailId", initData reads it and loadDetail shows a loading state while the presenter
 * fetches the record. showDetail fills the device name and two tip lines from the loaded bean.
 * onLoadError hides the indicator and shows a retry toast.
 */
package com.valrevan.immediateposition.ui.activity.message

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.message.MaintenanceRemindDetailBean
import com.valrevan.immediateposition.f.remind.MaintenanceRemindDetailPresenter
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.JvmStatic
import net.velvarex.R

class MaintenanceRemindActivity : CustomBaseMPActivity<MaintenanceRemindDetailPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_maintenance_reming

    override fun initListener() {
        // The fl_start frame acts as the back control and closes the screen.
        findViewById<FrameLayout>(R.id.fl_start).setOnClickListener { finish() }
    }

    /**
     * Every finish call also releases the presenter.
     */
    override fun finish() {
        super.finish()
        presenter.release()
    }

    override fun createPresenter(): MaintenanceRemindDetailPresenter = MaintenanceRemindDetailPresenter()

    override fun initData() {
        // A missing extra becomes an empty string, which is still sent to the presenter.
        val detailId = intent.getStringExtra("detailId").orEmpty()
        loadDetail(detailId)
    }

    override fun initView() {
        applyDarkStatusBar()
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.title_maintenance_remind)
    }

    private fun loadDetail(detailId: String) {
        showLoading()
        presenter.loadDetail(detailId)
    }

    fun showDetail(bean: MaintenanceRemindDetailBean) {
        hideLoading()
        findViewById<TextView>(R.id.tv_send_time).text = DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", bean.createTime)
        findViewById<TextView>(R.id.tv_device_name).text = String.format(getString(R.string.maintenance_remind_content1), bean.machineName)
        // Placeholders are filled in order: the date part of createTime, the machine name, then
        // mileages. The date part is the text before the first space of the formatted value, so
        // "yyyy-MM-dd HH:mm:ss" keeps only "yyyy-MM-dd".
        findViewById<TextView>(R.id.tv_maintenance_remind_tip1).text = String.format(
            getString(R.string.maintenance_remind_tip1),
            DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", bean.createTime).split(" ")[0],
            bean.machineName,
            bean.mileages
        )
        // Uses the same date-only trimming on preTime, followed by preMileage.
        findViewById<TextView>(R.id.tv_maintenance_remind_tip2).text = String.format(
            getString(R.string.maintenance_remind_tip2),
            DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", bean.preTime).split(" ")[0],
            bean.preMileage
        )
    }

    /**
     * Unlike the custom reminder screen, a failure here also shows a toast.
     */
    fun onLoadError() {
        hideLoading()
        showToast(getString(R.string.some_questions_please_try_again_later))
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    companion object {
        @JvmStatic
        fun start(ctx: Context, detailId: String) {
            ctx.startActivity(Intent(ctx, MaintenanceRemindActivity::class.java).apply {
                putExtra("detailId", detailId)
            })
        }
    }
}
