/*
 * Lets a dealer renew many devices at once by spending cards of a chosen type, taking device IMEIs
 * typed in, scanned from a QR code, picked in ContactDeviceActivity, or handed over through the
 * launching Intent. When submit runs, the IMEIs are split into 15-character chunks and
 * deduplicated, and the presenter is asked to look them up. Its answer comes back as message 3,
 * and the matching car ids are then sent for renewal. The presenter reports card balances, renewal
 * results and error codes through handleErrorMessage, keyed by msg.what. The fields failedImeis,
 * queriedImeis and imeiList carry state between submit, the query result and the result dialogs,
 * and failedImeis is cleared once a dialog is shown.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.protocol.ClickTracker
import com.valrevan.immediateposition.command.codec.PermissionUtils
import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.data.entity.dealer.DealerImeiQueryCarids
import com.valrevan.immediateposition.data.entity.dealer.DealerSearchDevice
import com.valrevan.immediateposition.data.entity.dealer.customer.DealerCustomerBalance
import com.valrevan.immediateposition.data.entity.user.DealerUser
import com.valrevan.immediateposition.storage.cache.UserCache
import com.valrevan.immediateposition.event.ContentEvent
import com.valrevan.immediateposition.presenter.devicemanagement.BatchRenewalPresenter
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity
import com.valrevan.immediateposition.ui.widget.pop.BatchRenewSuccessDialog
import com.valrevan.immediateposition.ui.widget.pop.ErrorDialogTip
import com.valrevan.immediateposition.ui.widget.pop.RenewalPointTypeChosePop
import com.valrevan.immediateposition.ui.widget.view.GradientTextView
import com.uuzuche.lib_zxing.activity.CaptureActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Screen state lives in plain fields, so a second submit before a result arrives works on the same
 * failedImeis and imeiList lists.
 */
class BatchRenewalKotlinActivity : CustomBaseMPActivity<BatchRenewalPresenter>() {

    override fun getLayoutId() = R.layout.activity_batch_renewal_kotlin

    lateinit var yearCardCountTV: GradientTextView
    lateinit var lifeCardCountTV: GradientTextView
    lateinit var cardTypeChoseLayout: LinearLayout
    lateinit var targetCardTypeTV: TextView
    lateinit var gotoChoseDevicesIV: ImageView
    lateinit var gotoScanDeviceIV: ImageView
    lateinit var imeiEditText: EditText
    lateinit var okButton: Button

    /**
     * Loaded in initView from a string array, and indexed by cardTypeIndex to label the chosen
     * card type.
     */
    private var cardTypeNames: Array<String>? = null
    private var cardTypeIndex = 0
    private var cardCount = 0
    /**
     * Starts at 3 so that it matches cardTypeIndex 0. The picker sets 3 or 4, and submit refuses
     * 0.
     */
    private var cardType = 3
    /**
     * IMEIs the server matched in its message-3 reply. filterFailedImeis removes them from
     * imeiList.
     */
    private var queriedImeis = ArrayList<String>()
    /**
     * IMEIs that will be reported as not renewed. These are leftover characters from splitting
     * plus IMEIs the server did not match.
     */
    private var failedImeis = ArrayList<String>()
    /**
     * Deduplicated 15-character IMEIs from the last submit, in input order.
     */
    private var imeiList = ArrayList<String>()
    /**
     * Filled only when the Intent carries the open_batch_device_renew bundle. In that case submit
     * renews these ids directly, with no lookup.
     */
    private var carIds = ""
    private var originImeis = ""
    private var userId = UserCache.getInstance().extraId
    /**
     * Set by handleIntentData when car ids come from the Intent. It switches submit to the direct
     * car-id path.
     */
    private var fromCarIds = false
    private var dealerSearchDevice: DealerSearchDevice? = null

    private var successDialog: BatchRenewSuccessDialog? = null
    private var errorDialog: ErrorDialogTip? = null

    override fun createPresenter(): BatchRenewalPresenter {
        return BatchRenewalPresenter()
    }

    override fun initListener() {
        // The popup gets the current index so it can mark the selection. Position 0 maps to
        // cardType 3 and the year-card balance, and position 1 maps to cardType 4 and the
        // life-card balance.
        cardTypeChoseLayout.setOnClickListener {
            val pop = RenewalPointTypeChosePop(this, getString(R.string.card_type), cardTypeIndex)
            pop.setChoseListener(object : RenewalPointTypeChosePop.OnChoseListener {

                override fun onClick(position: Int) {
                    when (position) {
                        0 -> {
                            cardTypeIndex = 0
                            cardType = 3
                            cardTypeNames?.let { targetCardTypeTV.setText(it[0]) }
                            // Falls back to 0 if the balance text is not an integer,
                            // for example before message 1 has filled it in.
                            cardCount = yearCardCountTV.text.toString().toIntOrNull() ?: 0
                        }
                        1 -> {
                            cardTypeIndex = 1
                            cardType = 4
                            cardTypeNames?.let { targetCardTypeTV.setText(it[1]) }
                            cardCount = lifeCardCountTV.text.toString().toIntOrNull() ?: 0
                        }
                    }
                }
            })
            pop.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        }

        gotoChoseDevicesIV.setOnClickListener {
            // The current input is stored on the DealerUser singleton and sent as an extra.
            // Devices picked there come back through DealerUser.instance().list, which onResume
            // reads.
            DealerUser.instance().activityType = 4
            DealerUser.instance().batchRenewalImeis = imeiEditText.text.toString()
            ClickTracker.resetStatisticsFlags()
            val intent = Intent(this, ContactDeviceActivity::class.java)
            intent.putExtra("ActivityName", getString(R.string.customer))
            intent.putExtra("dealer", "123")
            intent.putExtra("imeis", imeiEditText.text.toString())
            intent.putExtra("name", AddressResolver.getUser().currentName)
            intent.putExtra("cardType", cardType.toString())
            intent.putExtra("userId", userId)
            startActivity(intent)
        }

        gotoScanDeviceIV.setOnClickListener { scanQrCode() }

        okButton.setOnClickListener { submit() }
    }

    override fun initView() {
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = getString(R.string.batch_renewal_device)
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.visibility = View.VISIBLE
        ivBack.setOnClickListener { onBackPressed() }

        yearCardCountTV = findViewById(R.id.year_card_count)
        lifeCardCountTV = findViewById(R.id.life_card_count)
        cardTypeChoseLayout = findViewById(R.id.card_type_chose_layout)
        targetCardTypeTV = findViewById(R.id.target_card_type)
        gotoChoseDevicesIV = findViewById(R.id.goto_chose_devices)
        gotoScanDeviceIV = findViewById(R.id.goto_scan_device)
        imeiEditText = findViewById(R.id.et_keyword)
        okButton = findViewById(R.id.btn_ok)

        // The array must hold at least two entries, because the picker reads indexes 0 and 1.
        cardTypeNames = resources.getStringArray(R.array.array_batch_renew_dealer_user_card_type)
        targetCardTypeTV.text = cardTypeNames!![0]
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Balances are reloaded on every resume, so they reflect spending done elsewhere. The
        // result arrives as message 1.
        presenter.loadCustomerBalance()
        val dealerCustomerUserName = DealerUser.instance().list
        // A non-empty list means devices were picked in ContactDeviceActivity. Clearing the list
        // afterwards stops the same devices from being inserted again on the next resume.
        if (dealerCustomerUserName.isNotEmpty()) {
            val imeis = java.lang.StringBuilder()
            for (id in DealerUser.instance().list) {
                imeis.append(id).append("\n")
            }
            imeiEditText.setText(imeis)
            imeiEditText.setSelection(imeis.length)
            DealerUser.instance().list.clear()
        }
    }

    /**
     * Single callback for every presenter result. Message 1 carries balances, 2 means renewal
     * finished, 3 carries query results, 4 means some devices failed, and 5 carries a server error
     * code in arg1.
     */
    override fun handleErrorMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val data = msg.obj as DealerCustomerBalance
                yearCardCountTV.text = data.yearCardCount
                lifeCardCountTV.text = data.lifeCardCount
            }
            2 -> {
                hideLoading()
                val failedImeiBuilder = StringBuilder()
                for (imei in failedImeis) {
                    failedImeiBuilder.append(imei).append(",")
                }
                // Counts the 15-character pieces of the input (the watcher strips commas; a shorter
                // tail is one more) minus the failures. For example, 5 pieces with 2 failures shows 3.
                val successCount =
                    (imeiEditText.text.toString().trim().length + 14) / 15 - failedImeis.size
                successDialog = BatchRenewSuccessDialog(this, successCount, failedImeis, 4)
                // Closing the success dialog returns result code 2 with the failed IMEIs joined by
                // commas, for example "A,B,", plus originImeis, and then finishes.
                successDialog!!.setOnDismissListener {
                    val intent = Intent()
                    intent.putExtra("failImeis", failedImeiBuilder.toString())
                    intent.putExtra("originImeis", originImeis)
                    setResult(2, intent)
                    finish()
                }
                // The dialog is anchored to the window's decor view.
                val anchor = window.decorView
                successDialog?.showAsDropDown(anchor, Gravity.CENTER, 0, 0)
                failedImeis.clear()
            }
            3 -> {
                // Each entry pairs a carId with the imei the server matched. An empty list means
                // none of the input was found, and nothing is renewed.
                val obj = msg.obj as ArrayList<DealerImeiQueryCarids>
                if (obj.isEmpty()) {
                    /*未搜索到相应的设备*/
                    Toast.makeText(this, getString(R.string.search_no_device), Toast.LENGTH_LONG)
                        .show()
                } else {
                    // Shadows the carIds field. Only the ids from this query are sent.
                    val carIds = java.lang.StringBuilder()
                    queriedImeis.clear()
                    for (item in obj) {
                        carIds.append(item.carId).append(',')
                        queriedImeis.add(item.imei)
                    }
                    // Must run before renewByQueriedCarIds so that failedImeis already holds the
                    // unmatched IMEIs when message 2 or 4 arrives.
                    filterFailedImeis()
                    renewByQueriedCarIds(carIds.toString())
                }
            }
            4 -> {
                hideLoading()
                errorDialog = ErrorDialogTip(
                    this,
                    (imeiEditText.text.toString().trim().length + 14) / 15 - failedImeis.size,
                    failedImeis,
                    4
                )
                val anchor = window.decorView
                errorDialog?.showAsDropDown(anchor, Gravity.CENTER, 0, 0)
                failedImeis.clear()
            }
            5 -> {
                hideLoading()
                val error = msg.arg1
                // Only these three error codes produce a message. Any other code just hides the
                // loading indicator.
                if (error == -10082) {
                    Toast.makeText(this, getString(R.string.not_perms), Toast.LENGTH_SHORT).show()
                    return
                }
                if (error == -10018) {
                    Toast.makeText(this, getString(R.string.input_correct_imei), Toast.LENGTH_LONG).show()
                    return
                }
                if (error == -10013) {
                    Toast.makeText(this, getString(R.string.no_imei), Toast.LENGTH_LONG).show()
                    return
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must pair with the unregister in onDestroy. It lets onReceive get
        // ContentEvent code 4.
        EventBus.getDefault().register(this)
        // Runs after super.onCreate, which is expected to have called initView, because it touches
        // views bound there.
        handleIntentData()
        // The watcher is attached after handleIntentData fills in text, so the first filtering
        // happens on later edits.
        addImeiTextWatcher()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelRequests()
        // Open dialogs are dismissed so they do not outlive the Activity window.
        if (successDialog != null && successDialog!!.isShowing) {
            successDialog!!.dismiss()
            successDialog = null
        }
        if (errorDialog != null && errorDialog!!.isShowing) {
            errorDialog!!.dismiss()
            errorDialog = null
        }
        // Resets a shared singleton value so it does not carry over to the next time this screen
        // is opened.
        DealerUser.instance().userNameRenewal = ""
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        val bundle = data.extras
        if (bundle != null) {
            // Handles the scanner started with request code 1. result_type 1 carries the decoded
            // text, and 2 means decoding failed.
            when (bundle.getInt("result_type")) {
                1 -> appendScannedImei(bundle.getString("result_string") ?: "")
                2 -> showMessage(getString(R.string.camera_analysis_failed))
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(event: ContentEvent) {
        // Replaces the whole input, not appending to it.
        if (event.code == 4) {
            imeiEditText.setText(event.content)
        }
    }

    //region 私有方法
    private fun handleIntentData() {
        val intent = intent ?: return

        // This bundle locks the screen to a fixed device set. Picking and scanning are hidden, the
        // IMEI field becomes read-only, and submit takes the car-id path.
        val bundle = intent.getBundleExtra("open_batch_device_renew")
        if (null != bundle) {
            carIds = bundle.getString("carIds") ?: ""
            originImeis = bundle.getString("imeis") ?: ""
            gotoScanDeviceIV.visibility = View.GONE
            gotoChoseDevicesIV.visibility = View.GONE
            imeiEditText.setText(originImeis)
            imeiEditText.isFocusable = false
            imeiEditText.isCursorVisible = false
            fromCarIds = true
        } else if (null != intent.getParcelableExtra<Parcelable>("dealer_device")) {
            dealerSearchDevice = intent.getParcelableExtra("dealer_device")
            dealerSearchDevice?.imei?.let {
                originImeis = it
                imeiEditText.setText(it)
            }
        } else {
            fillImeisFromIntent(intent)
        }
    }

    private fun fillImeisFromIntent(intent: Intent) {
        val imeis = intent.getStringExtra("imeis")
        if (imeis == null) {
            imeiEditText.setText("")
        } else {
            imeiEditText.setText(imeis)
        }
    }

    private fun appendScannedImei(imei: String) {
        val inputLength = imeiEditText.text.toString().length
        // A 15-character scan is put in front of any existing text, with no separator. Into an
        // empty field, any scan is accepted. A scan of another length is refused when text is
        // already present.
        if (inputLength > 0 && imei.length == 15) {
            val result = imei + imeiEditText.text.toString()
            imeiEditText.setText(result)
            imeiEditText.setSelection(result.length)
        } else if (inputLength == 0) {
            imeiEditText.setText(imei)
            imeiEditText.setSelection(imei.length)
        } else {
            showMessage(getString(R.string.imei_not_null_hint))
        }
    }

    private fun scanQrCode() {
        val permissions = PermissionUtils.getPermissions(this)
        // The scanner opens only when PermissionUtils reports nothing missing. Otherwise
        // permissions are requested with code 100, and the user must tap again.
        if (permissions.isEmpty()) {
            startActivityForResult(Intent(this, CaptureActivity::class.java), 1)
        } else {
            ActivityCompat.requestPermissions(this, permissions, 100)
        }
    }

    private fun submit() {
        // The car ids from the Intent are sent as they are. IMEI validation and lookup are
        // skipped.
        if (fromCarIds) {
            if (cardType == 0) {
                showMessage(getString(R.string.select_renewal_point_type))
                return
            }
            renewByCarIds(carIds)
            return
        }
        //如果从服务器请求数据
        if (cardType == 0) {
            showMessage(getString(R.string.select_renewal_point_type))
        } else if (imeiEditText.text.toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.please_input_device_imei), Toast.LENGTH_LONG).show()
        } else if (imeiEditText.text.toString().length < 15) {
            Toast.makeText(this, getString(R.string.imei_length), Toast.LENGTH_LONG).show()
        } else {
            // The input has no separators because the watcher strips them, so IMEIs are taken by
            // position. For 32 characters, two 15-character chunks use 30, and the 2-character
            // tail is recorded as failed.
            val imeis = CommonUtils.splitByLength(imeiEditText.text.toString(), 15)
            failedImeis.clear()
            if (imeiEditText.text.toString().length > imeis.size * 15) {
                failedImeis.add(imeiEditText.text.toString().substring(imeis.size * 15))
            }
            imeiList.clear()
            for (i in imeis) {
                // Duplicates are dropped while input order is kept, so each device is looked up
                // once.
                if (!imeiList.contains(i)) {
                    imeiList.add(i)
                }
            }
            val sbs = StringBuilder()
            for (id in imeiList) {
                sbs.append(id).append(',')
            }
            // The joined list ends with a trailing comma, for example "A,B,". The query result
            // arrives as message 3.
            renewByImeis(sbs.toString())
        }
    }

    private fun renewByImeis(imeis: String) {
        presenter.queryRenewalByImeis(imeis, cardType)
    }

    private fun renewByQueriedCarIds(carIds: String) {
        showLoading()
        // The last argument is 4 on the queried path and 2 on the direct car-id path.
        presenter.renewDevices(carIds, cardType, 4)
    }

    private fun renewByCarIds(carIds: String) {
        showLoading()
        presenter.renewDevices(carIds, cardType, 2)
    }

    private fun filterFailedImeis() {
        // Maps each IMEI to its position so matched ones can be marked by index in one pass. For
        // example, imeiList [A,B,C] with queried [A,C] leaves [B].
        val map = HashMap<String, Int>()
        var index = 0
        for (imei in imeiList) {
            map[imei] = index
            index++
        }
        for (s in queriedImeis) {
            if (map.containsKey(s)) {
                val index = map[s]
                // The literal "null" marks a removed entry. An input IMEI spelled exactly "null"
                // cannot occur, because the watcher keeps only digits and Z.
                imeiList[index!!] = "null"
            }
        }
        val temp = ArrayList<String>()
        for (s in imeiList) {
            if (s != "null") {
                temp.add(s)
            }
        }
        imeiList.clear()
        imeiList.addAll(temp)
        // Appends to any tail already added by submit rather than replacing it.
        failedImeis.addAll(imeiList)
    }

    private fun addImeiTextWatcher() {
        imeiEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val data = imeiEditText.text.toString()
                // Everything except digits and uppercase Z is removed, including the newlines
                // written in onResume, spaces and commas. The input therefore becomes one
                // continuous string.
                val p = Pattern.compile("[^Z0-9]")
                val m = p.matcher(data)
                val inputData = m.replaceAll("").trim()
                // Text is reset only when the filtered result differs. This stops setText from
                // triggering this listener endlessly, since the second pass finds nothing to
                // change.
                if (data != inputData) {
                    imeiEditText.setText(inputData)
                    imeiEditText.setSelection(inputData.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
    //endregion
}
