/*
 * A row built in code that inflates a title text and a trailing arrow image into itself; callers
 * set the title and can reach the image directly through endImageView.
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
 * @Description # 标题+跳转箭头
 */
class ArrowItemView(cxt: Context) : ConstraintLayout(cxt) {

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_arrow_item_view, this, true)
    }

    /**
     * These lookups depend on the init block above running first, because Kotlin runs initializers
     * in source order.
     */
    private val titleView = this.findViewById<TextView>(R.id.tv_title)
    val endImageView = this.findViewById<ImageView>(R.id.iv_right)
    private val separatorView = this.findViewById<View>(R.id.v_middle_separator)

    fun setTitle(title: String) {
        titleView.text = title
    }

}
