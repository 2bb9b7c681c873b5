/*
 * Shows the activity_topic layout and has no data loading or behaviour of its own.
 */
package com.evdevia.englishab.ui.activity

import com.evdevia.englishab.R
import com.evdevia.englishab.base.BaseActivity

class TopicActivity :BaseActivity (){
    override fun getLayoutId(): Int {
        return R.layout.activity_topic
    }

    override fun initData() {
    }

}
