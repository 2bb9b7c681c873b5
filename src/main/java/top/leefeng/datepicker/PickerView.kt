/*
 * A vertical RecyclerView that snaps an item to the center. On each draw it scales, fades, tilts
 * and shifts every child by its distance from the middle, which gives a wheel look.
 */
package top.leefeng.datepicker

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.pow

open class PickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)  : RecyclerView(context, attrs, defStyleAttr) {

    init {
        layoutManager = LinearLayoutManager(context)
        overScrollMode = View.OVER_SCROLL_NEVER
        LinearSnapHelper().attachToRecyclerView(this)
    }

    var enableAlpha = true

    interface DrawListener {
        fun drawBelow(canvas: Canvas, width: Int, height: Int, cellHeight: Int)
        fun drawOver(canvas: Canvas, width: Int, height: Int, cellHeight: Int)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        for (child in children) {
            // per is the child's center over half the view height: 1 at the middle, 0 at the top,
            // 2 at the bottom. With height 400, a center of 300 gives 1.5, which is folded to 0.5.
            var per = (child.top + child.bottom) / 2f / (measuredHeight /2f)
            val isup = per>1
            if (isup){per = 2-per}
            // Runs from 0.7 at an edge to 1 at the middle, so per 0.5 gives 0.85.
            val scale = .7f + .3f*per
            //尚未测量高度时比例无效，停止绘制
            if (scale.isNaN()) break
            child.scaleX = scale
            child.scaleY = scale
            if (enableAlpha)child.alpha = .3f+.7f*per
            // 0 degrees at the middle and 90 at an edge. The sign flips below the middle so that
            // rows on both sides tilt away.
            val degree = 90 -per*90
            child.rotation
            child.rotationX = if (isup){-degree}else{degree}
            if (degree < 90){
                // The angle is truncated to whole degrees, and the shift is the cube of this
                // fraction times the height. At 45 degrees that is 0.125 of the row height.
                val perY = degree.toInt()/90f
                child.translationY = if (isup){-perY.pow(3f) * child.height}else{perY.pow(3f) * child.height}
            }else{
                child.translationY = (if (isup){child.height}else{-child.height}) /1f
            }
            // Drawn after the transforms so each child shows its new scale, alpha and rotation.
            drawChild(canvas,child,drawingTime)
            child.invalidate()
        }
    }
}
