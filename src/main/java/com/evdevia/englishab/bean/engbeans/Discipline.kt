/*
 * Record whose mutable isSelected flag defaults to false and still counts in equals and hashCode.
 */
package com.evdevia.englishab.bean.engbeans

data class Discipline(
    val disciplineOpenId: String,
    val disciplineName: String,
    var isSelected: Boolean = false  // 用于表示该学科是否被选中
)
