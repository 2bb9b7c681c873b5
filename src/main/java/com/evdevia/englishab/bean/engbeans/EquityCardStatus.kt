/*
 * Every field has a default, so a no-argument instance has open false and price text 19.9.
 */
package com.evdevia.englishab.bean.engbeans

data class EquityCardStatus(
    val open: Boolean = false,
    val time: String = "",
    val price: String = "19.9"
)
