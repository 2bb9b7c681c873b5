/*
 * Describes one node of a layer tree: each layer may hold nullable child layers, with mutable
 * expansion and progress fields.
 */
package com.evdevia.englishab.bean.engbeans

data class Layer(
    val layersOpenId: String,
    var layersName: String,
    val layersNum: Int,
    var childLayers: List<Layer>?,
    var isExpanded: Boolean = false, // UI状态，默认不展开
    /**
     * 记录已经刷过的题目数量
     */
    var numOfDone: Int = 0,

    /**
     * 用来记录最原本状态下的标题文本
     */
    var originalName: String? = "",

    )
