package com.valrevan.immediateposition.ui.widget.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.PieChart

/**
 * 报警类型饼图（布局中使用的 PieChart）
 */
class MyPieChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PieChart(context, attrs)
