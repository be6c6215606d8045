package com.example.module_wrong.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * 雷达波纹: while started, a circle sets off from the centre every fifth of the duration, grows to
 * the nearer edge and fades out over the duration. stop() sends no new ones; those on the way
 * run out.
 */
class RadarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var color = Color.WHITE
    private var duration = 2000L
    private var interpolator: Interpolator = LinearInterpolator()
    private var running = false

    /** Start times of the circles on the way. */
    private val circles = ArrayList<Long>()

    private val next = object : Runnable {
        override fun run() {
            if (running) {
                circles.add(SystemClock.uptimeMillis())
                invalidate()
                postDelayed(this, duration / 5)
            }
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun setStyle(style: Paint.Style) {
        paint.style = style
    }

    fun setColor(color: Int) {
        this.color = color
        paint.color = color
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    fun start() {
        if (!running) {
            running = true
            next.run()
        }
    }

    fun stop() {
        running = false
        removeCallbacks(next)
    }

    override fun onDraw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()
        circles.removeAll { now - it >= duration }
        val max = Math.min(width, height) / 2f
        for (begun in circles) {
            val fraction = (now - begun).toFloat() / duration
            paint.alpha = (Color.alpha(color) * (1 - fraction)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, max * interpolator.getInterpolation(fraction), paint)
        }
        if (circles.isNotEmpty()) {
            postInvalidateOnAnimation()
        }
    }
}
