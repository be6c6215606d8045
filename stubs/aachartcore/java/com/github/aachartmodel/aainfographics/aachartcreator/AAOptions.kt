// Stand-in for AAChartCore-Kotlin (not served here): the chart options and their series.
package com.github.aachartmodel.aainfographics.aachartcreator

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAChart
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALegend
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AASubtitle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATooltip
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAXAxis
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAYAxis

class AAOptions {
    var chart: AAChart? = null
    var title: AATitle? = null
    var subtitle: AASubtitle? = null
    var yAxis: AAYAxis? = null
    /**
     * Only the first x axis is drawn, though Highcharts can draw several.
     */
    var xAxisArray: Array<AAXAxis>? = null
    var tooltip: AATooltip? = null
    var legend: AALegend? = null
    var series: Array<AASeriesElement>? = null
    fun chart(prop: AAChart) = apply { chart = prop }
    fun title(prop: AATitle) = apply { title = prop }
    fun subtitle(prop: AASubtitle) = apply { subtitle = prop }
    fun yAxis(prop: AAYAxis) = apply { yAxis = prop }
    fun xAxisArray(prop: Array<AAXAxis>) = apply { xAxisArray = prop }
    fun tooltip(prop: AATooltip) = apply { tooltip = prop }
    fun legend(prop: AALegend) = apply { legend = prop }
    fun series(prop: Array<AASeriesElement>) = apply { series = prop }
}

/** One series: its values (numbers, the x of each is its index), line, dots and fill. */
class AASeriesElement {
    var name: String? = null
    var threshold: Float? = null
    /**
     * Only Number entries are plotted. Any other entry, such as a point object or an [x, y] pair
     * that Highcharts accepts, leaves a gap.
     */
    var data: Array<Any>? = null
    var lineWidth: Float? = null
    var zIndex: Int? = null
    var color: String? = null
    var marker: AAMarker? = null
    /** A colour, or a gradient from AAGradientColor. */
    var fillColor: Any? = null
    fun name(prop: String) = apply { name = prop }
    fun threshold(prop: Float) = apply { threshold = prop }
    fun data(prop: Array<Any>) = apply { data = prop }
    fun lineWidth(prop: Float) = apply { lineWidth = prop }
    fun zIndex(prop: Int) = apply { zIndex = prop }
    fun color(prop: String) = apply { color = prop }
    fun marker(prop: AAMarker) = apply { marker = prop }
    fun fillColor(prop: Any) = apply { fillColor = prop }
}
