/*
 * Shows the course tab. Each onStart sets the toolbar title and stops the pull-to-refresh spinner,
 * and a refresh gesture does the same. initWeb prepares a ScrollWebView and allows pull-to-refresh
 * only while the page reports scroll position 0.
 */
package com.evdevia.englishab.ui.fragment

import android.webkit.WebSettings
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evdevia.englishab.R
import com.evdevia.englishab.base.BaseFragment
import com.evdevia.englishab.widget.ScrollWebView
import com.quick.qt.spm.SpmAgent

class CourseFragment: BaseFragment() {

    private var webUrl = ""

    override fun onStart() {
        super.onStart()
        view!!.findViewById<TextView>(R.id.toolbar_title).text = "课程"
        getListOfType()

        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            getListOfType()
        }
    }

    private fun initWeb(webView: ScrollWebView, url: String) {

        SpmAgent.attach(webView)
        webView.settings.domStorageEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.setOnScrollListener {
            // Any non-zero value disables the swipe layout, so a downward drag scrolls the page
            // instead of starting a refresh.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isEnabled = it == 0
        }
        webView.loadUrl(url)
    }

    override fun initData() {
    }

    fun getListOfType(){
        // This only clears the spinner, so each pull ends as soon as it starts.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
    }

    override fun getLayoutId(): Int = R.layout.fragment_course
}
