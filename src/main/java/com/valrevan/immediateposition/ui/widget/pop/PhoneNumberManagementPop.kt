/*
 * Collects up to three contact phone numbers in a dialog and hands them to a listener as a
 * comma-joined command string plus a JSON parameter payload built through JsonCache. initView, run
 * from onCreateView, binds the three fields and registers them in editViews in slot order, and
 * both the OK handler and loadHistory rely on that list. loadHistory reads the stored SOSnumber
 * list through DeviceControlBase and writes each entry into the matching field, so it needs the
 * view to exist first. OK reports either a delete-all or a normal result, then dismisses.
 */
package com.valrevan.immediateposition.ui.widget.pop

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valrevan.immediateposition.R
import com.valrevan.immediateposition.api.AddressResolver
import com.valrevan.immediateposition.command.codec.JsonCache
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase
import org.json.JSONArray
import org.json.JSONObject

class PhoneNumberManagementPop : DialogFragment() {
    private var listener: OnPopListener? = null
    private lateinit var etPhone1: EditText
    private lateinit var etPhone2: EditText
    private lateinit var etPhone3: EditText
    /**
     * Command string passed unchanged to onDeleteAll when all three fields are blank.
     */
    private val DEL_NUMBER = "SOS,A,,,#"
    private val maxNumber: Int = 3
    /**
     * Fields in slot order. initView is the only place that fills this list, so it stays empty
     * until the view is created.
     */
    private val editViews: MutableList<EditText> = ArrayList()

    private fun initView(rootView: View) {
        etPhone1 = rootView.findViewById<EditText>(R.id.etNum1)
        etPhone2 = rootView.findViewById<EditText>(R.id.etNum2)
        etPhone3 = rootView.findViewById<EditText>(R.id.etNum3)
        // The slot number is appended directly to the label text with no separator, so each hint
        // ends in 1, 2 or 3.
        etPhone1.hint = getString(R.string.contact_number) + 1
        etPhone2.hint = getString(R.string.contact_number) + 2
        etPhone3.hint = getString(R.string.contact_number) + 3

        editViews.add(etPhone1);
        editViews.add(etPhone2);
        editViews.add(etPhone3);

        rootView.findViewById<TextView>(R.id.btn_alarm_cancel).setOnClickListener { v: View? ->
            dismiss() }
        rootView.findViewById<TextView>(R.id.btn_alarm_ok).setOnClickListener {
            // With no listener set, tapping OK does nothing at all, not even dismissing.
            if (null != listener) {
                val phone1 = etPhone1.text.toString()
                val phone2 = etPhone2.text.toString()
                val phone3 = etPhone3.text.toString()

                // All three blank counts as clearing: an empty SOSnumber list is cached and
                // onDeleteAll is called instead of onResult.
                if (TextUtils.isEmpty(phone1) && TextUtils.isEmpty(phone2) && TextUtils.isEmpty(
                        phone3
                    )
                ) {
                    JsonCache.putValue("SOSnumber" , arrayListOf<String>())
                    val params = JsonCache.drainValuesAsJson()
                    listener?.onDeleteAll(DEL_NUMBER , params)
                }else{
                    // Blank fields are skipped, so filled values are compacted: entering only
                    // slots 1 and 3 yields a two-item list with no gap between them.
                    val inList = java.util.ArrayList<String>()
                    for (item in editViews){
                        if (!TextUtils.isEmpty(item.text.toString())){
                            inList?.add(item.text.toString())
                        }
                    }

                    var numStr = ""
                    for(str in inList){
                        numStr += str + ","
                    }
                    // Removes the trailing comma. The else branch guarantees at least one
                    // non-empty entry, so numStr is never empty here. For example, "123" and "456"
                    // give "123,456", and padding for the one missing slot then gives "123,456,".
                    numStr = numStr.substring(0 , numStr.length-1)


                    // pad with empty slots so the command always carries maxNumber fields
                    val appendNumSize = maxNumber - inList.size
                    for (i in 0 until appendNumSize) {
                        numStr += ","
                    }

                    // The cached SOSnumber value holds only the non-empty numbers, unpadded,
                    // unlike numStr.
                    JsonCache.putValue("SOSnumber" , inList)
                    val params = JsonCache.drainValuesAsJson()
                    listener?.onResult(numStr , params)
                }
                dismiss()
            }
        }
    }

    fun loadHistory(carId: String, deviceType: Int) {
        // Requests the SOS parameter. The success handler below reads SOSnumber from the response
        // as a JSON array string.
        JsonCache.addKey("SOS,")
        val params = JsonCache.drainKeysAsJson()
        DeviceControlBase.queryParam(
            carId,
            params,
            AddressResolver.getToken(),
            deviceType,
            object : DeviceControlBase.ParamQueryCallback {
                override fun onSuccess(type: Int, obj: JSONObject?) {
                    if (null != obj && obj.has("SOSnumber")) {
                        val sosNumbers = obj.getString("SOSnumber")
                        val sosArray = JSONArray(sosNumbers)
                        // Entry i goes to editViews[i], so the array order restores the slots.
                        // Fields beyond the array length keep their current text.
                        for (index in 0 until sosArray.length()) {
                            val phone = sosArray.get(index) as String
                            editViews[index].setText(phone)
                        }
                    }
                }

                // Query failures are ignored, leaving the fields as they are.
                override fun onFailure(t: Throwable?) {

                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar and makes the window background transparent, so only the inflated
        // layout is visible.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val rootView = inflater.inflate(R.layout.pop_phone_number_setting, container, false)
        initView(rootView)
        return rootView
    }

    fun setOnPopListener(popListener: OnPopListener) {
        this.listener = popListener
    }

    interface OnPopListener {
        fun onResult(phones: String , paramKv: String)
        fun onDeleteAll(paramName : String , paramKv: String)
    }
}
