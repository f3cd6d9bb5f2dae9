/*
 * Edits one field of a device record, chosen by the oType extra, and submits it through the
 * presenter. initData reads the extras and shows the logo grid for type 1, the remark field for
 * type 7 or the single content field for other types, then sets the hint and title. The tick
 * button checks that the visible field is not empty, and submitUpdate builds HttpParams with carId
 * plus the one key for that type. A logo choice reaches carType through the adapter listener, and
 * showSuccessAndFinish or showError report the outcome.
 */
package com.valrevan.immediateposition.ui.adapter.monitor

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.HttpParams
import com.cyriro.util.StatusBarUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.presenter2.UpdateDeviceInfoPresenter
import com.umeng.analytics.MobclickAgent
import net.velvarex.R
import kotlin.properties.Delegates

class UpdateDeviceInfoActivity : CustomBaseMPActivity<UpdateDeviceInfoPresenter>() {

    private val logoAdapter by lazy { LogoAdapter(this) }
    private lateinit var carId: String
    // 1 logo, 2 device name, 3 SIM, 4 car number, 5 driver name, 6 driver phone, 7 remark
    private var oType by Delegates.notNull<Int>()
    /**
     * The logo type sent for oType 1. It starts at 3, matching the defaults of start and
     * LogoAdapter, and is overwritten by the intent extra and by each logo tap.
     */
    private var carType = 3
    /**
     * Assigned only when oType is not 1, so reading it on the logo path would throw.
     */
    private lateinit var content: String

    override fun createPresenter() = UpdateDeviceInfoPresenter()

    override fun getLayoutId(): Int {
        return R.layout.activity_update_device_info
    }

    override fun initData() {
        // Missing extras fall back: carId to an empty string and oType to 1, which opens the logo
        // editor.
        carId = intent.getStringExtra("carId") ?: ""
        oType = intent.getIntExtra("oType", 1)
        if (oType == 1) {
            carType = intent.getIntExtra("carType", 3)
            val rv = findViewById<RecyclerView>(R.id.rv_device_logo)
            rv.visibility = View.VISIBLE
            setupLogoGrid(rv)
        } else {
            content = intent.getStringExtra("content") ?: ""
            if (oType == 7) {
                findViewById<EditText>(R.id.et_remark_content).apply {
                    visibility = View.VISIBLE
                    setText(content)
                    // Places the cursor after the existing text so the user edits from its end.
                    setSelection(content.length)
                }
            } else {
                findViewById<EditText>(R.id.et_content).apply {
                    visibility = View.VISIBLE
                    setText(content)
                    setSelection(content.length)
                }
            }
            // Hints are set once the field is visible; the tick handler later reuses them as the
            // message for empty input.
            setHints()
        }
        showTitle(oType)
    }

    override fun initListener() {
        findViewById<FrameLayout>(R.id.fl_start).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_tick).setOnClickListener {
            // Logo updates skip validation because carType always has a value. For text types, an
            // empty field shows its own hint as a toast and returns from the click lambda without
            // submitting; for example, oType 3 shows update_sim.
            if (oType != 1) {
                if (oType != 7) {
                    findViewById<EditText>(R.id.et_content).apply {
                        if (text.toString().isEmpty()) {
                            showToast(hint.toString())
                            return@setOnClickListener
                        }
                    }
                } else {
                    findViewById<EditText>(R.id.et_remark_content).apply {
                        if (text.toString().isEmpty()) {
                            showToast(hint.toString())
                            return@setOnClickListener
                        }
                    }
                }
            }

            submitUpdate()
        }
    }

    override fun initView() {
        StatusBarUtils.setTranslucent(this, null)
        setStatusBarDarkMode(true)
        findViewById<ImageView>(R.id.iv_tick).visibility = View.VISIBLE
    }

    private fun setHints() {
        when (oType) {
            2 -> {
                findViewById<EditText>(R.id.et_content).apply {
                    hint = getString(R.string.update_device_info)
                }
            }

            3 -> {
                findViewById<EditText>(R.id.et_content).apply {
                    hint = getString(R.string.update_sim)
                    // Type 3 restricts the keyboard to digits and type 6 to phone input; the other
                    // types leave inputType unchanged.
                    inputType = InputType.TYPE_CLASS_NUMBER
                }
            }


            4 -> {
                findViewById<EditText>(R.id.et_content).apply {
                    hint = getString(R.string.update_device_number)
                }
            }

            5 -> {
                findViewById<EditText>(R.id.et_content).apply {
                    hint = getString(R.string.update_driver_name)
                }
            }

            6 -> {
                findViewById<EditText>(R.id.et_content).apply {
                    hint = getString(R.string.update_driver_phone)
                    inputType = InputType.TYPE_CLASS_PHONE
                }
            }

            7 -> {
                findViewById<EditText>(R.id.et_remark_content).apply {
                    hint = getString(R.string.update_device_remark)
                }
            }

            else -> {
            }
        }
    }

    private fun setupLogoGrid(rv: RecyclerView) {
        rv.layoutManager = GridLayoutManager(this, 5)
        // The selection is set before the adapter is attached, so the first bind already
        // highlights the current carType.
        logoAdapter.setSelectedType(carType)
        logoAdapter.setData(getPresenter().getDeviceLogos())
        rv.adapter = logoAdapter
        // Only carType is updated here; nothing is sent until the tick is pressed.
        logoAdapter.setListener(object : LogoAdapter.OnLogoClickListener {
            override fun onClick(type: Int) {
                carType = type
            }
        })
    }

    private fun submitUpdate() {
        val httpParams = HttpParams().apply {
            // carId is always sent. A type outside 1 to 7 adds no other key, so only carId is
            // submitted.
            put("carId", carId)

            when (oType) {

                1 -> {
                    put("carType", carType)
                }

                2 -> {
                    put("machineName", findViewById<EditText>(R.id.et_content).text.toString())
                }

                3 -> {
                    put("simNO", findViewById<EditText>(R.id.et_content).text.toString())
                }

                4 -> {
                    put("carNO", findViewById<EditText>(R.id.et_content).text.toString())
                }

                5 -> {
                    put("driverName", findViewById<EditText>(R.id.et_content).text.toString())
                }

                6 -> {
                    put("driverTel", findViewById<EditText>(R.id.et_content).text.toString())
                }

                7 -> {
                    put("remark", findViewById<EditText>(R.id.et_remark_content).text.toString())
                }

            }
        }

        submitParams(httpParams)
    }

    /**
     * The parameter shadows the field of the same name; unknown types give an empty title.
     */
    private fun showTitle(oType: Int) {
        val title = when (oType) {
            2 -> getString(R.string.m_title_device)
            4 -> getString(R.string.device_number_key)
            3 -> getString(R.string.device_sim)
            5 -> getString(R.string.driver_username_key)
            6 -> getString(R.string.driver_phone_key)
            7 -> getString(R.string.remark)
            1 -> getString(R.string.device_logo)
            else -> ""
        }
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun showSuccessAndFinish() {
        showToast(getString(R.string.operation_finished))
        finish()
    }

    private fun submitParams(httpParams: HttpParams) {
        getPresenter().updateCar(httpParams)
    }

    fun showError() {
        showToast(getString(R.string.network_error))
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // The presenter is released before the base class tears down the activity.
        getPresenter().release()
        super.onDestroy()
    }

    companion object Launcher {

        /**
         * Starts the editor with all four extras. content defaults to empty and carType to 3, so
         * callers for text types can omit carType and callers for the logo type can omit content.
         */
        fun start(
            ctx: Context,
            oType: Int,
            carId: String,
            content: String = "",
            carType: Int = 3,
        ) {
            Intent(ctx, UpdateDeviceInfoActivity::class.java).let {
                it.putExtra("oType", oType)
                it.putExtra("carId", carId)
                it.putExtra("content", content)
                it.putExtra("carType", carType)
                ctx.startActivity(it)
            }
        }

    }

}
