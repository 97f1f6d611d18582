/*
 * Immutable record pairing a star level string and name with an integer grade.
 */
package com.zennorel.lemapay.ui.demand.model

data class StarLevel(
    val id :String,
    val star_level :String,
    val grade :Int,
    val name :String

)
