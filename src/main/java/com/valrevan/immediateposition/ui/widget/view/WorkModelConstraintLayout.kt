/*
 * A work-mode row built in code: the mode name, a small image right after it (tapped for the
 * mode's explanation) and a state image at the row's end (checked or unselected).
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valrevan.immediateposition.R

/**
 * @Description # 工作模式项（内容+说明图标+选中图标）
 */
class WorkModelConstraintLayout(cxt: Context) : ConstraintLayout(cxt) {

    private val contentView = TextView(cxt)
    val contentRightImageView = ImageView(cxt)
    val rightImageView = ImageView(cxt)

    init {
        minHeight = resources.getDimensionPixelSize(R.dimen.dp_45)
        val margin = resources.getDimensionPixelSize(R.dimen.dp_15)
        contentView.id = View.generateViewId()
        contentRightImageView.id = View.generateViewId()
        rightImageView.id = View.generateViewId()
        rightImageView.setImageResource(R.drawable.icon_un_select)

        addView(contentView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = margin
        })
        addView(contentRightImageView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            startToEnd = contentView.id
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            marginStart = margin / 3
        })
        addView(rightImageView, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            marginEnd = margin
        })
    }

    fun setContent(content: String) {
        contentView.text = content
    }
}
