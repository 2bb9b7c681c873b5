/*
 * Carries two counts plus a list of per-layer entries, each with its own id, name and count.
 */
package com.evdevia.englishab.bean.engbeans

/**
 * 错题反馈
 */

data class Wrong(
    val wrongRecentNum: Int,
    val wrongNum: Int,
    val list: List<Wrong_listitem>
) {
    data class Wrong_listitem(
        val layersOpenId: String,
        val layersName: String,
        val layersWrongNum: Int
    )
}
