/*
 * Shows a static about page with a title and version text, and the toolbar icon closes it.
 */
package com.evdevia.englishab.ui.activity.mine

import android.content.Context
import android.content.Intent

import com.evdevia.englishab.R
import com.evdevia.englishab.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    companion object instance {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }
    }

    override fun initData() {
        toolbar_title.text = "关于我们"
        // The version is a fixed string, not read from the package info, so it must be edited by
        // hand.
        aboutus_version.text = "软件版本：1.2.1"

        toolbar_subtitle_img.setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
