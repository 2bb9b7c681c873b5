/*
 * Shows the wrong-answer book for the currently selected subject. getWrong requests the data with
 * that subject's subjectOpenId, parses the JSON into a Wrong and hands it to the app-wide
 * GlobalViewModel. The observer registered in initData turns each Wrong it receives into counts
 * and a list, or into the empty view. Both initData and onResume trigger the fetch, and the two
 * buttons open ExerciseActivity in recent or all mode.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.WrongAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Wrong
import com.evdevia.englishab.bean.oldbeans.ErrorBean
import com.evdevia.englishab.ui.GlobalViewModel
import kotlinx.android.synthetic.main.activity_wrong.*

class WrongActivity : BaseActivity() {

    companion object instance {
        fun start(context: Context) {
            context.startActivity(Intent(context, WrongActivity::class.java))
        }
    }

    lateinit var viewModel: GlobalViewModel
    private lateinit var wrong: Wrong
    // Stays empty when localSubject has no value, and in that case no request is sent.
    private var subjectOpenId = ""

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel

        toolbar_title.text = "错题本"

        // With a null localSubject nothing is fetched, so the observer only fires if the shared
        // view model already holds or later receives a Wrong.
        viewModel.localSubject.value?.let {
            subjectOpenId = it.subjectOpenId
            getWrong(subjectOpenId)
        }

        //创建观察者
        viewModel.wrong.observe(this){
            wrong = it

            // A zero count shows the empty state and returns early, so the old counts and adapter
            // stay in place but hidden.
            if (wrong.wrongNum == 0) {
                wrong_empty.visibility = View.VISIBLE
                wrong_head.visibility = View.GONE
                wrong_text.visibility = View.GONE
                ctb_listview.visibility = View.GONE
                return@observe
            }

            // For example, wrongNum 5 is shown as "5道".
            wrong_num.text = it.wrongNum.toString() + "道"
            wrong_recent_num.text = it.wrongRecentNum.toString() + "道"

            // Builds a new adapter on every emission instead of updating the existing one.
            setWrongData(it.list)

            wrong_empty.visibility = View.GONE
            wrong_head.visibility = View.VISIBLE
            wrong_text.visibility = View.VISIBLE
            ctb_listview.visibility = View.VISIBLE
        }

        toolbar_subtitle_img.setOnClickListener { finish() }

        // 最近错题
        wrong_recent_btn.setOnClickListener {
            // The mode string is passed at start, and the title is set statically right after.
            ExerciseActivity.start(this, "WRONG_NUMBER_RECENT_ENTER")
            ExerciseActivity.setProcessTitle("最近错题")
        }

        // 全部错题
        wrong_num_btn.setOnClickListener {
            ExerciseActivity.start(this, "WRONG_NUMBER_ENTER")
            ExerciseActivity.setProcessTitle("全部错题")
        }

        wrong_empty_button.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()

        // Fetches again on every resume, so coming back from ExerciseActivity reloads the counts.
        viewModel.localSubject.value?.let {
            subjectOpenId = it.subjectOpenId
            getWrong(subjectOpenId)
        }
    }

    private fun setWrongData(data: List<Wrong.Wrong_listitem>) {
        val layoutManager = LinearLayoutManager(this)
        val myAdapter = WrongAdapter(
            this@WrongActivity,
            ctb_listview,
            data,
            R.layout.item_wrong
        )

        ctb_listview.layoutManager = layoutManager
        ctb_listview.adapter = myAdapter
    }

    private fun getWrong(subjectOpenId: String) {
        addSubscription(
            apiStores().getWrong(subjectOpenId), object : ApiCallback<HttpResponse<*>?>(this@WrongActivity) {
                override fun onSuccess(model: String) {
                    // Parses the raw body string into Wrong rather than using the HttpResponse
                    // wrapper.
                    val type = object : TypeToken<Wrong?>() {}.type
                    val wrong = Gson().fromJson<Wrong>(model, type)
                    viewModel.setWrong(wrong)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // A network failure hides the list the same way a zero count does.
                    wrong_empty.visibility = View.VISIBLE
                    wrong_head.visibility = View.GONE
                    wrong_text.visibility = View.GONE
                    ctb_listview.visibility = View.GONE
                }

                override fun onBusinessError(code: String?, metadata: ErrorBean?, errorMsg: String?) {
                    super.onBusinessError(code, metadata, errorMsg)
                    // A business error closes the screen after the base handling has run.
                    finish()
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wrong
    }

}
