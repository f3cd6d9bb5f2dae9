/*
 * A settings row built in code that inflates a title, a content text and a trailing image into
 * itself, with setters for the two texts and direct access to the image.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.velvarex.R

/**
 * @Description # 设置项（标题+内容+跳转箭头）
 */
class SettingRowView(cxt: Context) : ConstraintLayout(cxt) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_setting_view, this, true)
    }

    /**
     * These are declared after init so the inflated children already exist when findViewById runs.
     */
    private val titleView = this.findViewById<TextView>(R.id.tv_title)
    private val contentView = this.findViewById<TextView>(R.id.tv_content)
    val endImageView = this.findViewById<ImageView>(R.id.iv_right)
    private val separatorView = this.findViewById<View>(R.id.v_middle_separator)


    fun setContent(content: String) {
        contentView.text = content
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

}
