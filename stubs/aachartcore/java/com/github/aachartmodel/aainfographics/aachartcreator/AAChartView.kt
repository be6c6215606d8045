// Stand-in for AAChartCore-Kotlin (not served here; its view is a WebView running a JavaScript chart): the chart drawn on the framework Canvas.
package com.github.aachartmodel.aainfographics.aachartcreator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import kotlin.math.roundToInt

/**
 * Draws the options' line or area chart: the y axis with its values, the x axis with ticks and
 * values, the plot lines with their text, each series as a line (filled for an area chart) with
 * its dots. Titles, tooltip and legend are not drawn.
 */
class AAChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var options: AAOptions? = null
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dp = resources.displayMetrics.density

    fun aa_drawChartWithChartOptions(chartOptions: AAOptions) {
        options = chartOptions
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val options = options ?: return
        val yAxis = options.yAxis
        val xAxis = options.xAxisArray?.firstOrNull()
        val series = options.series.orEmpty()
        val values = series.map { s -> s.data.orEmpty().map { (it as? Number)?.toFloat() } }
        val all = values.flatten().filterNotNull()
        val yMin = yAxis?.min ?: minOf(0f, all.minOrNull() ?: 0f)
        val yMax = maxOf(yAxis?.max ?: (all.maxOrNull() ?: 0f), yMin + 1f)
        val xMin = xAxis?.min ?: 0f
        val xMax = maxOf(xAxis?.max ?: (values.maxOfOrNull { it.size } ?: 0) - 1f, xMin + 1f)

        paint.textSize = 10 * dp
        val left = paddingLeft + paint.measureText(text(yMax)) + 8 * dp
        val right = width - paddingRight - 8 * dp
        val top = paddingTop + paint.textSize
        val bottom = height - paddingBottom - paint.textSize * 2
        fun px(x: Float) = left + (x - xMin) / (xMax - xMin) * (right - left)
        fun py(y: Float) = bottom - (y - yMin) / (yMax - yMin) * (bottom - top)

        if (yAxis?.visible != false) {
            // Without a tickInterval, the y range is cut into five equal steps. Highcharts instead
            // picks round tick values itself.
            val step = (yAxis?.tickInterval ?: 0).toFloat().takeIf { it > 0 } ?: (yMax - yMin) / 5
            var v = yMin
            while (v <= yMax + step / 100) {
                stroke(colorOf(yAxis?.gridLineColor, Color.LTGRAY), 1f)
                canvas.drawLine(left, py(v), right, py(v), paint)
                fill(Color.GRAY)
                paint.textAlign = Paint.Align.RIGHT
                canvas.drawText(text(v), left - 4 * dp, py(v) + paint.textSize / 3, paint)
                v += step
            }
            stroke(Color.GRAY, yAxis?.lineWidth ?: 0f)
            if (yAxis?.lineWidth ?: 0f > 0f) canvas.drawLine(left, top, left, bottom, paint)
        }
        if (xAxis?.visible != false) {
            stroke(Color.GRAY, xAxis?.lineWidth ?: 1f)
            canvas.drawLine(left, bottom, right, bottom, paint)
            val step = (xAxis?.tickInterval ?: 1).toFloat().coerceAtLeast(1f)
            val tick = (xAxis?.tickLength ?: 0f) * dp * if (xAxis?.tickPosition == "inside") -1 else 1
            var x = xMin
            while (x <= xMax + step / 100) {
                stroke(colorOf(xAxis?.gridLineColor, Color.TRANSPARENT), xAxis?.gridLineWidth ?: 0f)
                canvas.drawLine(px(x), top, px(x), bottom, paint)
                stroke(Color.GRAY, xAxis?.tickWidth ?: 0f)
                if (xAxis?.tickWidth ?: 0f > 0f) canvas.drawLine(px(x), bottom, px(x), bottom + tick, paint)
                if (xAxis?.labels?.enabled != false) {
                    fill(Color.GRAY)
                    paint.textAlign = Paint.Align.CENTER
                    canvas.drawText(text(x), px(x) + (xAxis?.labels?.x ?: 0f) * dp, bottom + paint.textSize * 1.5f, paint)
                }
                x += step
            }
        }

        val area = options.chart?.type == AAChartType.Area
        canvas.save()
        canvas.clipRect(left, 0f, right, height.toFloat())
        // Series are drawn in array order and zIndex is never read. Highcharts stacks series by
        // their zIndex.
        series.forEachIndexed { i, s ->
            val points = values[i].mapIndexedNotNull { x, y -> y?.let { px(x.toFloat()) to py(it) } }
            if (points.isEmpty()) return@forEachIndexed
            val line = Path().apply {
                moveTo(points[0].first, points[0].second)
                points.drop(1).forEach { lineTo(it.first, it.second) }
            }
            // Every series without a colour is drawn in plain blue. Highcharts would give each one
            // the next colour of its palette.
            val color = colorOf(s.color, Color.BLUE)
            if (area) {
                // An area series without a threshold is filled down to yMin, the bottom of the y
                // range. Highcharts fills an area down to 0 by default.
                val base = py((s.threshold ?: yMin).coerceIn(yMin, yMax))
                val shape = Path(line).apply {
                    lineTo(points.last().first, base)
                    lineTo(points[0].first, base)
                    close()
                }
                fill(colorOf(s.fillColor as? String, Color.argb(76, Color.red(color), Color.green(color), Color.blue(color))))
                paint.shader = gradient(s.fillColor, left, top, right, bottom)
                canvas.drawPath(shape, paint)
                paint.shader = null
            }
            stroke(color, s.lineWidth ?: 2f)
            canvas.drawPath(line, paint)
        }
        canvas.restore()
        series.forEachIndexed { i, s ->
            val marker = s.marker ?: return@forEachIndexed
            val radius = (marker.radius ?: 4f) * dp
            values[i].forEachIndexed { x, y ->
                if (y == null || x < xMin || x > xMax) return@forEachIndexed
                // A dot without a fillColor is white here, whereas Highcharts fills a marker with
                // its series colour.
                fill(colorOf(marker.fillColor, Color.WHITE))
                canvas.drawCircle(px(x.toFloat()), py(y), radius, paint)
                stroke(colorOf(marker.lineColor ?: s.color, Color.BLUE), marker.lineWidth ?: 0f)
                if (marker.lineWidth ?: 0f > 0f) canvas.drawCircle(px(x.toFloat()), py(y), radius, paint)
            }
        }

        yAxis?.plotLines.orEmpty().forEach { plotLine ->
            val y = py(plotLine.value ?: return@forEach)
            val color = colorOf(plotLine.color, Color.GRAY)
            stroke(color, plotLine.width ?: 1f)
            if (plotLine.dashStyle == AAChartLineDashStyleType.ShortDash) {
                paint.pathEffect = DashPathEffect(floatArrayOf(3 * paint.strokeWidth, paint.strokeWidth), 0f)
            }
            canvas.drawLine(left, y, right, y, paint)
            paint.pathEffect = null
            val label = plotLine.label ?: return@forEach
            fill(colorOf(label.style?.color, color))
            paint.textAlign = when (label.align) {
                "right" -> Paint.Align.RIGHT
                "center" -> Paint.Align.CENTER
                else -> Paint.Align.LEFT
            }
            val x = when (paint.textAlign) {
                Paint.Align.RIGHT -> right
                Paint.Align.CENTER -> (left + right) / 2
                else -> left
            }
            canvas.drawText(label.text.orEmpty(), x + (label.x ?: 0f) * dp, y + (label.y ?: 0f) * dp, paint)
        }
    }

    private fun stroke(color: Int, width: Float) {
        paint.style = Paint.Style.STROKE
        paint.color = color
        paint.strokeWidth = width * dp
    }

    private fun fill(color: Int) {
        paint.style = Paint.Style.FILL
        paint.color = color
    }

    private fun text(value: Float) = if (value % 1f == 0f) value.toInt().toString() else value.toString()

    /** "#RRGGBB", "rgb(r, g, b)" or "rgba(r, g, b, a)"; the default for none or an unknown one. */
    private fun colorOf(text: String?, default: Int): Int {
        val s = text?.trim() ?: return default
        return try {
            if (s.startsWith("rgb")) {
                val parts = s.substringAfter('(').substringBefore(')').split(',').map { it.trim().toFloat() }
                val alpha = if (parts.size > 3) (parts[3] * 255).roundToInt() else 255
                Color.argb(alpha, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
            } else Color.parseColor(s)
        } catch (e: RuntimeException) {
            default
        }
    }

    /** The shader of a gradient fill (a map from AAGradientColor) over the plot area, or null. */
    private fun gradient(fillColor: Any?, left: Float, top: Float, right: Float, bottom: Float): Shader? {
        val map = fillColor as? Map<*, *> ?: return null
        val direction = map["linearGradient"] as? Map<*, *> ?: return null
        val stops = (map["stops"] as? Array<*>)?.mapNotNull { it as? Array<*> } ?: return null
        fun at(key: String) = (direction[key] as? Number)?.toFloat() ?: 0f
        return LinearGradient(
            left + at("x1") * (right - left), top + at("y1") * (bottom - top),
            left + at("x2") * (right - left), top + at("y2") * (bottom - top),
            stops.map { colorOf(it[1] as? String, Color.TRANSPARENT) }.toIntArray(),
            stops.map { (it[0] as? Number)?.toFloat() ?: 0f }.toFloatArray(),
            Shader.TileMode.CLAMP
        )
    }
}
