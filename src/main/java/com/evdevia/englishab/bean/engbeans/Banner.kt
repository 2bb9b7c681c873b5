/*
 * Holds one banner's text, picture URL and link settings on a SimpleBannerInfo base; getXBannerUrl
 * returns null rather than pictureUrl.
 */
package com.evdevia.englishab.bean.engbeans

import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * linkType 链接类型
 */
data class Banner(
    val openId: String,
    val bannerTitle: String,
    val bannerIntro: String,
    val pictureUrl: String,
    val linkType: String,
    val linkUrl: String,
    val needLogin: Boolean
) : SimpleBannerInfo() {
    override fun getXBannerUrl(): Any? = null
}
