package com.evdevia.englishab.util

import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.bean.engbeans.EquityCardStatus
import com.evdevia.englishab.bean.engbeans.EquityCardUrl
import com.evdevia.englishab.bean.oldbeans.ErrorBean
import com.evdevia.englishab.ui.activity.WebActivity
import com.evdevia.englishab.util.ad.AdProvider
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Decides where ads and ad gates apply. Members, as the server reports them, and users inside the
 * 30-minute window earned by a reward ad see none. Daily marks are kept in preferences.
 */
object AdAccessManager {
    const val REWARD_SLOT_ID = "YOUR_REWARD_UP_ID"
    private const val AD_FREE_MILLIS = 30 * 60 * 1000L
    // At most three entry interstitials a day.
    private const val INTERSTITIAL_DAILY_CAP = 3

    // Only the server's card status sets this; it is kept in memory for the running process.
    private var vip = false

    private fun store() = SharedPreferencesUtils(BaseApplication.getContext(), "AdAccess")

    private fun today() = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())

    @JvmStatic
    fun isAdFree(): Boolean {
        if (vip && UserInfo.isLogin(BaseApplication.getContext())) return true
        return System.currentTimeMillis() < store().getLong("adFreeUntil", 0)
    }

    @JvmStatic
    fun markRewardSuccess() {
        store().put("adFreeUntil", System.currentTimeMillis() + AD_FREE_MILLIS)
    }

    /**
     * onDone runs once whatever the outcome, so callers waiting on it always go on.
     */
    fun prefetchVipStatus(host: BaseActivity, onDone: () -> Unit) {
        if (!UserInfo.isLogin(host)) {
            vip = false
            onDone()
            return
        }
        host.addSubscription(host.apiStores().getCardInfo(UserInfo.getUserInfo(host).openid),
            object : ApiCallback<HttpResponse<*>>(host) {
                override fun onSuccess(json: String) {
                    vip = Gson().fromJson(json, EquityCardStatus::class.java).open
                    if (vip) EquityCardManager.saveUserOpenEquityCard() else EquityCardManager.deleteUserOpenEquityCard()
                    onDone()
                }

                override fun onBusinessError(code: String?, metadata: ErrorBean?, message: String?) {
                    onDone()
                }

                override fun onError(e: Throwable) {
                    onDone()
                }
            })
    }

    /**
     * Calls back with the purchase page URL, or null when there is none to show.
     */
    fun fetchMembershipUrl(host: BaseActivity, callback: (String?) -> Unit) {
        if (!UserInfo.isLogin(host)) {
            callback(null)
            return
        }
        host.addSubscription(host.apiStores().getCardUrl(UserInfo.getUserInfo(host).openid),
            object : ApiCallback<HttpResponse<*>>(host) {
                override fun onSuccess(json: String) {
                    val cardUrl = Gson().fromJson(json, EquityCardUrl::class.java)
                    callback(if (cardUrl.hideOpenCard || cardUrl.url.isBlank()) null else cardUrl.url)
                }

                override fun onBusinessError(code: String?, metadata: ErrorBean?, message: String?) {
                    callback(null)
                }

                override fun onError(e: Throwable) {
                    callback(null)
                }
            })
    }

    fun openMembership(host: BaseActivity) {
        fetchMembershipUrl(host) { url ->
            if (url != null) WebActivity.start(host, url) else host.showToast("会员服务暂不可用")
        }
    }

    fun isTodayFirstOpenMockPre(): Boolean = firstOpenToday("mockPreDay")

    fun isTodayFirstOpenHistory(): Boolean = firstOpenToday("historyDay")

    // True once per calendar day for each key.
    private fun firstOpenToday(key: String): Boolean {
        val store = store()
        val today = today()
        if (store.getString(key) == today) return false
        store.put(key, today)
        return true
    }

    fun shouldShowInterstitialOnEnter(): Boolean = interstitialCountToday() < INTERSTITIAL_DAILY_CAP

    fun recordInterstitialShown() {
        val count = interstitialCountToday()
        store().put("interstitialDay", today())
        store().put("interstitialCount", count + 1)
    }

    private fun interstitialCountToday(): Int {
        val store = store()
        return if (store.getString("interstitialDay") == today()) store.getInt("interstitialCount", 0) else 0
    }

    // Every past paper is gated unless ads are off; one reward ad opens the ad-free window.
    fun requiresGateForExamTitle(title: String): Boolean = !isAdFree()

    fun badgeText(host: BaseActivity, title: String): String? =
        if (requiresGateForExamTitle(title)) "看广告解锁" else null

    fun requireExamAccess(host: BaseActivity, title: String, onGranted: () -> Unit) {
        if (!requiresGateForExamTitle(title)) {
            onGranted()
            return
        }
        DialogUtils.showViewAdDialog(host) {
            ADManager.showWatchAd(host, REWARD_SLOT_ID, object : AdProvider.WatchAdResult {
                override fun onRewarded() {
                    onGranted()
                }

                override fun onRewardFailed(message: String) {
                    host.showToast("广告加载失败，请稍后重试")
                }
            })
        }
    }
}
