/*
 * Edits one profile field of the current user, chosen by the integer "type" extra (1 to 5) and
 * prefilled from the "content" extra. initView records the type and fills the title and editor,
 * and initListener wires the back, clear and submit buttons. Submit calls saveContent, which
 * checks the input for its type, puts the trimmed text into a HttpParams under a key for that type and
 * passes it to the presenter's uploadModifyInfo. The presenter reports back through onSaveResult,
 * and onDestroy releases it.
 */
package com.valrevan.immediateposition.ui.activity.me.personinfo

import android.text.Editable
import android.text.TextUtils
import android.util.Patterns
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import com.valrevan.immediateposition.command.codec.CommonUtils
import com.valrevan.immediateposition.command.codec.EmailValidator
import com.valrevan.immediateposition.core.base.CustomBaseMPActivity
import com.valrevan.immediateposition.presenter.ModifyInfoPresenter

import net.velvarex.R

class ModifyInfoActivity : CustomBaseMPActivity<ModifyInfoPresenter>() {
    /**
     * Read when submit is clicked, not when the listener is attached, so the click always uses the
     * type stored by initView.
     */
    private var currentType = 1

    override fun getLayoutId(): Int = R.layout.activity_modify_info

    override fun initView() {
        applyDarkStatusBar()
        // A missing extra falls back to 1, the name field, which is also the only type with a text
        // watcher and a required value.
        val type = intent.getIntExtra("type", 1)
        currentType = type
        val content = intent.getStringExtra("content")
        setupTitleAndContent(type, content ?: "")
    }

    override fun createPresenter(): ModifyInfoPresenter = ModifyInfoPresenter()

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Submit starts enabled for every type, even with empty text. For type 1 the watcher only
        // reacts to later edits, so saveContent still has to reject an empty name on the first
        // launch.
        applyEnabledSubmitStyle()

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            findViewById<EditText>(R.id.et_content).setText("")
        }
    }

    private fun setupTitleAndContent(type: Int, content: String) {
        // Empty content shows a hint instead of text. Non-empty content is set and the cursor
        // placed at its end: "abc" puts the cursor at index 3.
        when (content.isEmpty()) {
            true -> findViewById<EditText>(R.id.et_content).hint = getString(R.string.please_enter)
            false -> {
                findViewById<EditText>(R.id.et_content).setText(content)
                findViewById<EditText>(R.id.et_content).setSelection(content.length)
            }
        }

        // Types outside 1 to 5 leave the title as the layout sets it.
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = getString(R.string.person_info_tip1)
                addContentWatcher()
            }
            2 -> findViewById<TextView>(R.id.tv_title).text = getString(R.string.contact)
            3 -> findViewById<TextView>(R.id.tv_title).text = getString(R.string.dealer_string_phone)
            4 -> findViewById<TextView>(R.id.tv_title).text = getString(R.string.mailbox)
            5 -> findViewById<TextView>(R.id.tv_title).text = getString(R.string.person_info_tip2)
        }
    }

    private fun addContentWatcher() {
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // Reads the field again rather than using s. Empty text swaps submit to the disabled
            // drawable with a no-op listener, and any other text restores the saveContent
            // listener.
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_content).text.toString())) {
                    applyEnabledSubmitStyle()
                } else {
                    applyDisabledSubmitStyle()
                }
            }
        })
    }

    private fun applyEnabledSubmitStyle() {
        findViewById<TextView>(R.id.tv_submit).background = resources.getDrawable(R.drawable.bg_submit_enabled)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { saveContent(currentType) }
    }

    /**
     * The listener is replaced with an empty one rather than disabling the view, so the button
     * stays clickable but does nothing.
     */
    private fun applyDisabledSubmitStyle() {
        findViewById<TextView>(R.id.tv_submit).background = resources.getDrawable(R.drawable.bg_submit_disabled)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { }
    }

    private fun saveContent(type: Int) {
        val params = HttpParams()
        // Trimmed, so whitespace-only input counts as empty: "  " is rejected for type 1 and sent
        // as an empty value for types 2 to 5.
        var content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        when (type) {
            1 -> {
                if (content.isEmpty()) {
                    showToast(getString(R.string.please_enter_name))
                    return
                }
                params.put("name", content)
            }
            2 -> {
                params.put("linkMan", content)
            }
            3 -> {
                // For types 3 and 4, validation runs only on non-empty input, so an empty value
                // passes through and is sent.
                if (content.isNotEmpty() && Patterns.PHONE.matcher(content).matches().not()) {
                    showToast(getString(R.string.dealer_string_enter_error_phone))
                    return
                }
                params.put("linkPhone", content)
            }
            4 -> {
                if (content.isNotEmpty() && EmailValidator.isValid(content).not()) {
                    showToast(getString(R.string.email_format_not_right))
                    return
                }
                params.put("email", content)
            }
            5 -> {
                params.put("address", content)
            }
        }
        getPresenter().uploadModifyInfo(params)
    }

    /**
     * Failure keeps the screen open with the typed text for another try. Success closes it, and
     * PersonInfoActivity reloads the profile in onResume.
     */
    fun onSaveResult(isSuccess: Boolean) {
        if (isSuccess) {
            showToast(getString(R.string.modify_succeed))
            finish()
        } else {
            showToast(getString(R.string.modify_failed))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        getPresenter().release()
    }
}
