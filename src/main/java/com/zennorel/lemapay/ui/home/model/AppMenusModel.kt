/*
 * Immutable data holders for a home-screen menu payload: the user's apps, recommended apps and a
 * rotation chart whose items and switching time travel together, plus a state string.
 */
package com.zennorel.lemapay.ui.home.model

data class AppMenusModel(
    val my_app: List<MyApp>,
    val recommend_app: List<RecommendApp>,
    val rotation_chart: RotationChart,
    val state: String
) {
    data class MyApp(
        val icon: String,
        val title: String,
        val type: String,
        val url: String,
        val num: Int
    ) {
        companion object {
            /**
             * Shared instance with blank strings and num zero; data-class equality makes any
             * identical entry equal to it.
             */
            val EMPTY = MyApp("", "", "", "", 0)
        }
    }

    data class RecommendApp(
        val icon: String,
        val short_title: String,
        val title: String,
        val url: String,
        val show: Int,
        val package_name: String
    )

    data class RotationChart(
        val list: List<Chart>,
        val switching_time: String
    )

    data class Chart(
        val id: String,
        val image: String,
        val sort: String,
        val title: String,
        val url: String,
        val url_type: String
    )
}
