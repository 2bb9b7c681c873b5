/*
 * Holds read-only user data: openId, mobile, token and a registered-account flag.
 */
package com.evdevia.englishab.bean.engbeans

data class User (
    val openId: String,
    val mobile: String,
    val token: String,
    val isRegisterAccount: Boolean
)
