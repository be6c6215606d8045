// Stand-in for AAChartCore-Kotlin (not served here): the parts of the chart options that the screens set.
package com.github.aachartmodel.aainfographics.aaoptionsmodel

import com.github.aachartmodel.aainfographics.aachartcreator.AAChartAlignType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartLineDashStyleType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType

class AAChart {
    var type: AAChartType? = null
    fun type(prop: AAChartType) = apply { type = prop }
}

class AATitle {
    var text: String? = null
    var x: Float? = null
    fun text(prop: String) = apply { text = prop }
    fun x(prop: Float) = apply { x = prop }
}

class AASubtitle {
    var text: String? = null
    fun text(prop: String) = apply { text = prop }
}

class AAStyle {
    var color: String? = null
    fun color(prop: String) = apply { color = prop }
}

/** The text of a plot line. */
class AALabel {
    var text: String? = null
    /**
     * Not read by this stub's drawing, so a plot line label is never rotated as Highcharts would
     * rotate it.
     */
    var rotation: Int? = null
    var align: String? = null
    var x: Float? = null
    var y: Float? = null
    var style: AAStyle? = null
    fun text(prop: String) = apply { text = prop }
    fun rotation(prop: Int) = apply { rotation = prop }
    fun align(prop: String) = apply { align = prop }
    fun x(prop: Float) = apply { x = prop }
    fun y(prop: Float) = apply { y = prop }
    fun style(prop: AAStyle) = apply { style = prop }
}

/** The values written along an axis. */
class AALabels {
    var enabled: Boolean? = null
    /**
     * Not read: the axis values are always centred on their tick, while Highcharts aligns them by
     * this setting.
     */
    var align: AAChartAlignType? = null
    var x: Float? = null
    fun enabled(prop: Boolean) = apply { enabled = prop }
    fun align(prop: AAChartAlignType) = apply { align = prop }
    fun x(prop: Float) = apply { x = prop }
}

/** A line across the plot at a value of the axis. */
class AAPlotLinesElement {
    var color: String? = null
    var value: Float? = null
    var width: Float? = null
    var dashStyle: AAChartLineDashStyleType? = null
    var label: AALabel? = null
    fun color(prop: String) = apply { color = prop }
    fun value(prop: Float) = apply { value = prop }
    fun width(prop: Float) = apply { width = prop }
    fun dashStyle(prop: AAChartLineDashStyleType) = apply { dashStyle = prop }
    fun label(prop: AALabel) = apply { label = prop }
}

class AAYAxis {
    var visible: Boolean? = null
    var title: AATitle? = null
    var lineWidth: Float? = null
    var max: Float? = null
    var min: Float? = null
    /**
     * Not read by this stub's drawing. Highcharts widens an axis to at least this range, whereas
     * here the range is only kept at least 1 wide.
     */
    var minRange: Int? = null
    var tickInterval: Int? = null
    var gridLineColor: String? = null
    var plotLines: Array<AAPlotLinesElement>? = null
    fun visible(prop: Boolean) = apply { visible = prop }
    fun title(prop: AATitle) = apply { title = prop }
    fun lineWidth(prop: Float) = apply { lineWidth = prop }
    fun max(prop: Float) = apply { max = prop }
    fun min(prop: Float) = apply { min = prop }
    fun minRange(prop: Int) = apply { minRange = prop }
    fun tickInterval(prop: Int) = apply { tickInterval = prop }
    fun gridLineColor(prop: String) = apply { gridLineColor = prop }
    fun plotLines(prop: Array<AAPlotLinesElement>) = apply { plotLines = prop }
}

class AAXAxis {
    var visible: Boolean? = null
    var title: AATitle? = null
    var lineWidth: Float? = null
    var tickWidth: Float? = null
    var tickLength: Float? = null
    var tickPosition: String? = null
    var max: Float? = null
    var min: Float? = null
    var minRange: Int? = null
    var tickInterval: Int? = null
    var gridLineColor: String? = null
    var gridLineWidth: Float? = null
    var labels: AALabels? = null
    fun visible(prop: Boolean) = apply { visible = prop }
    fun title(prop: AATitle) = apply { title = prop }
    fun lineWidth(prop: Float) = apply { lineWidth = prop }
    fun tickWidth(prop: Float) = apply { tickWidth = prop }
    fun tickLength(prop: Float) = apply { tickLength = prop }
    fun tickPosition(prop: String) = apply { tickPosition = prop }
    fun max(prop: Float) = apply { max = prop }
    fun min(prop: Float) = apply { min = prop }
    fun minRange(prop: Int) = apply { minRange = prop }
    fun tickInterval(prop: Int) = apply { tickInterval = prop }
    fun gridLineColor(prop: String) = apply { gridLineColor = prop }
    fun gridLineWidth(prop: Float) = apply { gridLineWidth = prop }
    fun labels(prop: AALabels) = apply { labels = prop }
}

class AATooltip {
    var enabled: Boolean? = null
    var headerFormat: String? = null
    var valueDecimals: Int? = null
    fun enabled(prop: Boolean) = apply { enabled = prop }
    fun headerFormat(prop: String) = apply { headerFormat = prop }
    fun valueDecimals(prop: Int) = apply { valueDecimals = prop }
}

class AALegend {
    var enabled: Boolean? = null
    fun enabled(prop: Boolean) = apply { enabled = prop }
}

/** The dot drawn at each point of a series. */
class AAMarker {
    var radius: Float? = null
    /**
     * Not read: every dot is drawn as a circle, whereas Highcharts draws the named symbol, such as
     * a square or a diamond.
     */
    var symbol: String? = null
    var fillColor: String? = null
    var lineWidth: Float? = null
    var lineColor: String? = null
    fun radius(prop: Float) = apply { radius = prop }
    fun symbol(prop: String) = apply { symbol = prop }
    fun fillColor(prop: String) = apply { fillColor = prop }
    fun lineWidth(prop: Float) = apply { lineWidth = prop }
    fun lineColor(prop: String) = apply { lineColor = prop }
}
