/*
 * Shows the mock exam result by observing mockSubmit in the app-wide GlobalViewModel. For each
 * result it picks pass or fail artwork and titles, then fills the score and count labels. Its
 * buttons close the page or go back to MockPreActivity for a new attempt. Another opens
 * ExerciseActivity in MOCK_REVIEW mode, using data taken from the running MockActivity instance.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.evdevia.englishab.R
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.ui.GlobalViewModel

/**
 * 模拟考试提交后的结果
 */

class MockResultActivity : BaseActivity() {

    lateinit var viewModel: GlobalViewModel

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        // The observer is tied to this activity's lifecycle and receives the current value as soon
        // as it starts observing.
        viewModel.mockSubmit.observe(this) {
            // A value flagged ini is skipped, so the labels keep their layout defaults until a
            // value with ini false arrives.
            if (it.ini) return@observe
            // Both branches fill the same four labels; only the background image and the two
            // titles differ.
            if (it.pass) {
                findViewById<ImageView>(R.id.mock_result_bg).setBackgroundResource(R.mipmap.bg_transcript_qualified_normal)
                findViewById<TextView>(R.id.mock_result_title1).text = "恭喜"
                findViewById<TextView>(R.id.mock_result_title2).text = "成绩合格"
                // Appending "" turns the number into a String for setText.
                findViewById<TextView>(R.id.mock_result_score).text = it.gotScore.toString() + ""
                findViewById<TextView>(R.id.mock_result_totalscore).text = it.totalScore.toString() + ""
                findViewById<TextView>(R.id.mock_result_totalcount).text = it.totalNum.toString() + ""
                findViewById<TextView>(R.id.mock_result_rightcount).text = it.passNum.toString() + ""
            } else {
                findViewById<ImageView>(R.id.mock_result_bg).setBackgroundResource(R.mipmap.bg_transcript_unqualified_normal)
                findViewById<TextView>(R.id.mock_result_title1).text = "很遗憾"
                findViewById<TextView>(R.id.mock_result_title2).text = "成绩不合格"
                findViewById<TextView>(R.id.mock_result_score).text = it.gotScore.toString() + ""
                findViewById<TextView>(R.id.mock_result_totalscore).text = it.totalScore.toString() + ""
                findViewById<TextView>(R.id.mock_result_totalcount).text = it.totalNum.toString() + ""
                findViewById<TextView>(R.id.mock_result_rightcount).text = it.passNum.toString() + ""
            }
        }
        findViewById<ImageView>(R.id.mock_result_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.mock_result_again).setOnClickListener {
            // Starts a fresh pre-exam page without the isReset extra, then closes this result
            // page.
            MockPreActivity.start(this)
            finish()
        }
        findViewById<TextView>(R.id.mock_result_check).setOnClickListener {
            // Nothing happens when getInstance_() returns null. Otherwise, the review uses that
            // instance's mockOpenId and its MockPre name as the screen title.
            MockActivity.getInstance_()?.also {
                ExerciseActivity.start(this, "MOCK_REVIEW", it.mock.mockOpenId, true)
                ExerciseActivity.setProcessTitle(it.mockPre.name)
            }
        }
    }

    companion object instance {
        fun start(context: Context) {
            context.startActivity(Intent(context, MockResultActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mock_result
    }
}
