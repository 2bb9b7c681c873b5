/*
 * Immutable totals plus a list of nested records, each holding an id, a name and its own count.
 */
package com.evdevia.englishab.bean.engbeans

data class Collect(
    val collectRecentNum: Int,
    val collectNum: Int,
    val list: List<Collect_listitem>
){
    data class Collect_listitem(
       val layersOpenId: String,
        val layersName: String,
        val layersCollectNum: Int
    )
}
