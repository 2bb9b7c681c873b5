/*
 * Sets, reads and removes a flag in the EquityCard preferences, keyed by the logged-in user's
 * openid.
 */
package com.evdevia.englishab.util

import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.baseapp.UserInfo

/**
 * Remembers, per user, whether the membership card is open.
 */
object EquityCardManager {
    private fun store() = SharedPreferencesUtils(BaseApplication.getContext(), "EquityCard")

    /**
     * The key is rebuilt on every call, so after a user change each call uses that user's entry.
     */
    private fun key() = "open_" + UserInfo.getUserInfo(BaseApplication.getContext()).openid

    fun isOpenEquityCard(): Boolean = store().getBoolean(key())

    fun saveUserOpenEquityCard() = store().put(key(), true)

    fun deleteUserOpenEquityCard() = store().remove(key())
}
