/*
 * Every field has a default, so a no-argument instance holds empty strings and false.
 */
package com.evdevia.englishab.bean.engbeans

data class EquityCardUrl(
    val url: String = "",
    val userCardUrl: String = "",
    val hideOpenCard: Boolean = false
)
