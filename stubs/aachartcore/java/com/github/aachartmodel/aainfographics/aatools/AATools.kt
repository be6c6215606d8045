// Stand-in for AAChartCore-Kotlin (not served here): the colour helpers that the charts use.
package com.github.aachartmodel.aainfographics.aatools

object AAColor {
    /** No colour (transparent). */
    val clear = "rgba(0,0,0,0)"
}

/** The direction of a linear gradient: from (x1, y1) to (x2, y2), in parts of the plot area. */
enum class AALinearGradientDirection(val x1: Int, val y1: Int, val x2: Int, val y2: Int) {
    ToBottom(0, 0, 0, 1)
}

object AAGradientColor {
    /** A gradient fill from startColor to endColor, as the chart options take it. */
    fun linearGradient(direction: AALinearGradientDirection, startColor: String, endColor: String): Map<String, Any> =
        mapOf(
            "linearGradient" to mapOf("x1" to direction.x1, "y1" to direction.y1, "x2" to direction.x2, "y2" to direction.y2),
            "stops" to arrayOf(arrayOf(0, startColor), arrayOf(1, endColor))
        )
}
