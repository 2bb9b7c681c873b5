/*
 * Shows the pre-exam information page for a mock exam and decides how the exam starts. initData
 * asks the server for the MockPre of the subject held in the shared GlobalViewModel, then fills
 * the labels from it. It jumps straight into MockActivity when the server reports an unfinished
 * mock and isReset is false. Otherwise the start button goes through attemptStartMock, which
 * starts at once or first shows a rewarded-ad dialog. The actionInProgress flag blocks the back
 * button and repeat starts while that dialog or ad is open.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.MockPre
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.util.ADManager
import com.evdevia.englishab.util.AdAccessManager
import com.evdevia.englishab.util.DataPointUtils
import com.evdevia.englishab.util.DialogUtils
import com.evdevia.englishab.util.StringUtils
import com.evdevia.englishab.util.ad.AdProvider
import me.grantland.widget.AutofitTextView

/**
 * 模拟考试-->考前提示页
 */

class MockPreActivity : BaseActivity() {
    
    /**
     * Read from the "isReset" extra; when true, an unfinished mock reported by the server is not
     * resumed.
     */
    private var isReset : Boolean = false
    /**
     * Set only in the getMockPre success callback, so it stays uninitialized when there is no
     * local subject or no successful response.
     */
    lateinit var mockPre: MockPre
    lateinit var viewModel: GlobalViewModel

    /**
     * True from the moment the ad dialog opens until a reward, an ad failure or a dismissal of the
     * dialog clears it.
     */
    private var actionInProgress = false

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        isReset = intent.getBooleanExtra("isReset", false)
        // With no subject selected, no request is made and mockPre is never set.
        if (viewModel.localSubject.value != null)
            getMockPre(viewModel.localSubject.value!!.subjectOpenId)
        findViewById<TextView>(R.id.mockpre_start).setOnClickListener {
            val map = HashMap<String, String>()
            map["\$title"] = "考前信息页面"
            map["\$element_content"] = "开始考试"
            DataPointUtils.addSensorsButtonClick(map)
            // Guards against a tap that comes before getMockPre has returned.
            if (!this::mockPre.isInitialized) {
                showToast("无考试信息")
                return@setOnClickListener
            }
            attemptStartMock()
        }
        findViewById<ImageView>(R.id.mockpre_toolbar_back).setOnClickListener {
            if (actionInProgress) return@setOnClickListener
            finish()
        }

        findViewById<TextView>(R.id.mockpre_explain).setOnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            val tv = v as TextView
            val layout = tv.layout
            // The top of the line after the last one is the full text height, or 0 when there is
            // no layout yet. Example: 1200 px of text in a 400 px view hides the arrow once
            // scrollY reaches 800.
            val contentHeight = layout?.getLineTop(layout.lineCount) ?: 0
            val viewHeight = tv.height

            // 向下滚动到底部时箭头隐藏，向上滚动时重新显示
            if (scrollY > oldScrollY) {
                if (scrollY >= contentHeight - viewHeight) {
                    findViewById<ImageView>(R.id.bottom_zd).visibility = View.INVISIBLE
                }
            } else {
                // Any scroll that is not downward, including an unchanged position, shows the
                // arrow again.
                findViewById<ImageView>(R.id.bottom_zd).visibility = View.VISIBLE
            }
        }
    }

    private fun attemptStartMock() {
        // Ignores repeat taps while the dialog or ad is still pending.
        if (actionInProgress) return

        // Ad-free users skip the ad gate.
        if (AdAccessManager.isAdFree()) {
            startMockInternal()
            return
        }

        // Skips the ad when AdAccessManager.isTodayFirstOpenMockPre() returns true.
        if (AdAccessManager.isTodayFirstOpenMockPre()) {
            startMockInternal()
            return
        }

        // Set before the dialog appears so the back button and further start taps are ignored.
        actionInProgress = true
        DialogUtils.showViewAdDialog(
            this,
            {
                ADManager.showWatchAd(this, AdAccessManager.REWARD_SLOT_ID,
                    object : AdProvider.WatchAdResult {
                        override fun onRewarded() {
                            actionInProgress = false
                            startMockInternal()
                        }

                        // A failed ad closes the page instead of starting the exam.
                        override fun onRewardFailed(reason: String) {
                            actionInProgress = false
                            finish()
                        }
                    }
                )
            },
            {
                // Declining the dialog also closes the page.
                actionInProgress = false
                finish()
            }
        )
    }

    internal fun startMockInternal() {
        // Finishing after launching MockActivity keeps this page off the back stack.
        MockActivity.start(this)
        finish()
    }

    /**
     * 重新测试时需要传isReset参数
     */
    companion object instance {
        fun start(context: Context) {
            // Adds no extra, so initData reads isReset as false.
            context.startActivity(Intent(context, MockPreActivity::class.java))
        }

        fun start(context: Context, isReset: Boolean) {
            context.startActivity(Intent(context, MockPreActivity::class.java).apply {
                putExtra("isReset", isReset)
            })
        }
    }


    /**
     * 获取模拟考试相关信息，如模拟考试名称，考试时间、分数等信息
     */
    private fun getMockPre(subjectOpenId: String) {
        val map = HashMap<String, String>()
        map["subjectOpenId"] = subjectOpenId
        addSubscription(apiStores().getMockPre(map),
            object : ApiCallback<HttpResponse<*>>(this) {
                override fun onSuccess(model: String) {
                    val type = object : TypeToken<MockPre>() {}.type
                    // The callback delivers the body as a raw JSON string, which is parsed here
                    // into MockPre.
                    val pre = Gson().fromJson<MockPre>(model, type)
                    // Clearing incompleteMock here means both the view model and the check below
                    // see the reset state.
                    if (isReset)
                        pre.incompleteMock = false
                    mockPre = pre
                    viewModel.setMockPre(pre)
                    findViewById<AutofitTextView>(R.id.mockpre_name).text = pre.name
                    // duration is divided by 60000, so a value of 5400000 shows as "90分钟".
                    findViewById<TextView>(R.id.mockpre_kssj).text = "${pre.duration / 60000}分钟"
                    findViewById<TextView>(R.id.mockpre_sjzf).text = "${pre.score}分"
                    findViewById<TextView>(R.id.mockpre_tmsl).text = "${pre.num}道"
                    // A blank explanation shows "无". Otherwise the text gets a scrolling movement
                    // method, so the scroll listener in initData can track it.
                    if (StringUtils.isBlank(pre.explain))
                        findViewById<TextView>(R.id.mockpre_explain).text = "无"
                    else {
                        findViewById<TextView>(R.id.mockpre_explain).movementMethod = ScrollingMovementMethod.getInstance()
                        findViewById<TextView>(R.id.mockpre_explain).text = pre.explain
                    }
                    // An unfinished mock resumes at once and bypasses the ad gate in
                    // attemptStartMock.
                    if (pre.incompleteMock && !isReset) {
                        MockActivity.start(this@MockPreActivity)
                        finish()
                    }
                }
            })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_mock_pre
    }
}
