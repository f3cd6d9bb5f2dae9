/*
 * Paints a TextView's glyphs with a linear gradient, either horizontal or vertical, and can slide
 * that gradient along the text in a loop. Colours, direction, the animation flag and the speed
 * come from styled attributes in the constructor. onSizeChanged builds the shader once the view
 * has a size, and onDraw installs it on the paint before the text is drawn. When animating, each
 * onDraw shifts the shader's local matrix and schedules another draw.
 */
package com.valrevan.immediateposition.ui.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Shader
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import net.velvarex.R

/**
 * @Description: 渐变色自定义TextView
 */
class GradientTextView : AppCompatTextView {
    private var gradient: LinearGradient? = null

    private var translateOffset = 0f
    private val gradientMatrix = Matrix()

    private val horizontalOrientation = 1
    private val verticalOrientation = 2
    private var startColor = 0
    private var endColor = 0
    var translateAnimate = false
    private var translateSpeed = 0
    private var orientation = 0

    @ColorInt
    lateinit var colors: IntArray

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        if (attrs != null) {
            // Attributes are read by their index within the GradientTextView styleable;
            // translateSpeed defaults to 10 and orientation defaults to horizontal.
            val ta = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView)
            startColor = ta.getColor(4, resources.getColor(R.color.default_gradient_start))
            endColor = ta.getColor(2, resources.getColor(R.color.default_gradient_end))
            translateAnimate = ta.getBoolean(0, false)
            translateSpeed = ta.getInt(3, 10)
            orientation = ta.getInt(1, horizontalOrientation)
            if (translateAnimate) {
                // Because positions is null, the five colours sit evenly at 0, 0.25, 0.5, 0.75 and
                // 1, which gives one end-colour band near the first quarter on a start-colour
                // background.
                colors = intArrayOf(startColor, endColor, startColor, startColor, startColor)
            }
            ta.recycle()
        }
    }

    private fun updateGradient() {
        // Before measuring there is no span to stretch the gradient over, so gradient stays
        // unchanged; an orientation other than 1 or 2 also leaves it unset.
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            return
        }
        if (orientation == horizontalOrientation) {
            gradient = if (translateAnimate) {
                LinearGradient(
                    0f, 0f, measuredWidth.toFloat(), 0f,
                    colors, null, Shader.TileMode.CLAMP
                )
            } else {
                LinearGradient(
                    0f, 0f, measuredWidth.toFloat(), 0f,
                    startColor, endColor, Shader.TileMode.CLAMP
                )
            }
        } else if (orientation == verticalOrientation) {
            gradient = if (translateAnimate) {
                LinearGradient(
                    0f, 0f, 0f, measuredHeight.toFloat(),
                    colors, null, Shader.TileMode.CLAMP
                )
            } else {
                LinearGradient(
                    0f, 0f, 0f, measuredHeight.toFloat(),
                    startColor, endColor, Shader.TileMode.CLAMP
                )
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Putting the shader on the TextView's own paint makes super.onDraw draw the text in the
        // gradient.
        paint.shader = gradient
        super.onDraw(canvas)

        //动态文字的动画效果核心就是invalidate()
        if (translateAnimate) {
            if (orientation == horizontalOrientation) {
                // This is integer division: with width 300 and speed 10, the gradient moves 30 px
                // per frame and wraps to 0 once the offset passes 300. CLAMP fills the uncovered
                // edge with the edge colour.
                translateOffset += (measuredWidth / translateSpeed).toFloat()
                if (translateOffset > measuredWidth) {
                    translateOffset = 0f
                }
                gradientMatrix.setTranslate(translateOffset, 0f)
            } else {
                translateOffset += (measuredHeight / translateSpeed).toFloat()
                if (translateOffset > measuredHeight) {
                    translateOffset = 0f
                }
                gradientMatrix.setTranslate(0f, translateOffset)
            }
            gradient?.setLocalMatrix(gradientMatrix)
            // Each draw schedules the next one about 100 ms later, so the slide continues.
            postInvalidateDelayed(100)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateGradient()
    }
}
