// Stand-in for AAChartCore-Kotlin (not served here): the chart's named kinds, as the screens pick them.
package com.github.aachartmodel.aainfographics.aachartcreator

enum class AAChartType(val value: String) {
    Area("area")
}

enum class AAChartLineDashStyleType(val value: String) {
    ShortDash("ShortDash")
}

enum class AAChartSymbolType(val value: String) {
    Circle("circle")
}

enum class AAChartAlignType(val value: String) {
    Center("center")
}
