package com.evdevia.englishab.bean.engbeans

/**
 * 判断应用是否能更新
 * appCanUpdateVersion 应用更新的版本代码
 * appCanUpdateContent 应用更新内容
 *
 * @param isAppCanUpdate 是否能更新
 * @param isAppNeedUpdate 是否必须更新
 */
data class AppUpdate(
    val isAppCanUpdate: Boolean,
    val appCanUpdateVersion: String,
    val appCanUpdateContent: String,
    val isAppNeedUpdate: Boolean,
    val appUpdateUrl: String,
    val appUniversalLink: String
)
