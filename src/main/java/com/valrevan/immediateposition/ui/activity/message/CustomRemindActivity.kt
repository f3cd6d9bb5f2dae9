/*
 * Shows the detail of one custom reminder, identified by an id passed in the intent. start() puts
 * the id under "detailId", initData reads it back and loadDetail shows a loading state while the
 * presenter fetches the record. showDetail and onLoadError are the public callbacks that end that
 * loading state: the first fills the text views, the second only hides the indicator.
 */
package com.valrevan.immediateposition.ui.activity.message

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.valrevan.immediateposition.command.codec.DateTimeUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.message.CustomRemindDetailBean
import com.valrevan.immediateposition.f.remind.CustomRemindDetailPresenter
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.JvmStatic
import net.velvarex.R

class CustomRemindActivity : CustomBaseMPActivity<CustomRemindDetailPresenter>() {
    override fun getLayoutId(): Int = R.layout.activity_custom_reming

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    /**
     * Releases the presenter on every finish call, including the back icon's listener.
     */
    override fun finish() {
        super.finish()
        presenter.release()
    }

    override fun createPresenter(): CustomRemindDetailPresenter = CustomRemindDetailPresenter()

    override fun initData() {
        // A missing extra becomes an empty string, which is still sent to the presenter.
        val detailId = intent.getStringExtra("detailId").orEmpty()
        loadDetail(detailId)
    }

    override fun initView() {
        applyDarkStatusBar()
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.custom_remind)
    }

    private fun loadDetail(detailId: String) {
        showLoading()
        presenter.loadDetail(detailId)
    }

    fun showDetail(bean: CustomRemindDetailBean) {
        hideLoading()
        // createTime is rendered with the "yyyy-MM-dd HH:mm:ss" pattern by
        // DateTimeUtils.convertToLocalString.
        findViewById<TextView>(R.id.tv_send_time).text =
            DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", bean.createTime)
        findViewById<TextView>(R.id.tv_big_title).text = bean.itemName
        // The reminder name fills the placeholder in the custom_remind_title string resource.
        findViewById<TextView>(R.id.tv_small_title).text = String.format(getString(R.string.custom_remind_title), bean.itemName)
        findViewById<TextView>(R.id.tv_expiration_time).text = String.format(
            getString(R.string.custom_remind_expiration_time),
            DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", bean.remindTime)
        )
        findViewById<TextView>(R.id.tv_remark_content).text = bean.remark

    }

    /**
     * No message is shown, and the views keep their layout defaults.
     */
    fun onLoadError() {
        hideLoading()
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
            ctx.startActivity(Intent(ctx, CustomRemindActivity::class.java).apply {
                putExtra("detailId", detailId)
            })
        }
    }
}
