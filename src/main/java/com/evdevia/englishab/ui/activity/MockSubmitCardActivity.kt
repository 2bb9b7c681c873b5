/*
 * Shows the answer card for a mock exam that MockActivity is running, then submits the exam.
 * initData reads the exercises held by that activity, splits them into runs of the same type and
 * hands the runs to MockSubmitCardOutAdapter. The submit button opens a dialog showing answered
 * and unanswered counts taken from the shared GlobalViewModel. Confirming sends the answers and
 * the remaining time to the server. When the reply parses, the result goes into the view model,
 * MockResultActivity starts, the saved mock state is wiped and both this screen and the exam
 * screen finish.
 */
package com.evdevia.englishab.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.MockSubmitCardOutAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Answer
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.MockSubmit
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.util.SharedPreferencesUtils

class MockSubmitCardActivity:BaseActivity()  {
    /**
     * Set from MockActivity.getInstance_() in initData. When it is null, no card is built and the
     * submit button does nothing.
     */
    var mockActivity:MockActivity?= null
    lateinit var viewModel: GlobalViewModel

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        this.findViewById<TextView>(R.id.toolbar_title).text = "答题卡"
        mockActivity = MockActivity.getInstance_()
        this.findViewById<TextView>(R.id.mock_submit_title).text = "英语AB级小牛题库"
        mockActivity?.let {
            // group consecutive exercises of the same type
            var scopeType = it.listOfExercise[0].type
            val listOfList = arrayListOf<List<ExerciseDatabaseBean>>()
            var group = arrayListOf<ExerciseDatabaseBean>()
            for (i in it.listOfExercise) {
                if (scopeType == i.type){
                    group.add(i)
                }else{
                    scopeType = i.type
                    listOfList.add(group)
                    group = arrayListOf()
                    group.add(i)
                }
            }
            // The last run is never closed inside the loop, so it is added here.
            listOfList.add(group)
            val layoutManager = LinearLayoutManager(this)
            val mockSubmitCardOutAdapter= MockSubmitCardOutAdapter(this, this.findViewById(R.id.single_card), listOfList, R.layout.item_card_out)
            findViewById<RecyclerView>(R.id.single_card).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.single_card).adapter = mockSubmitCardOutAdapter
        }
        this.findViewById<TextView>(R.id.mock_submit).setOnClickListener {
            // Without the exam activity there is nothing to submit, so the click is ignored.
            mockActivity?:return@setOnClickListener
            showSubmitDialog()
        }

        this.findViewById<ImageView>(R.id.toolbar_subtitle_img).setOnClickListener {
            finish()
        }
    }
    private fun showSubmitDialog(){
        val view: View = View.inflate(this, R.layout.dialog_mock_submit, null)
        val dialog = Dialog(this, R.style.NormalDialogStyle)
        val cancel = view.findViewById<TextView>(R.id.dialog_mock_exit_back)
        val submit= view.findViewById<TextView>(R.id.dialog_mock_exit_continue)
        val answered=view.findViewById<TextView>(R.id.answered)
        val notAnswered= view.findViewById<TextView>(R.id.not_answered)
        // The answered count is the size of the collected answers, or 0 when the collection has no
        // value yet.
        val answerList = viewModel.answerCollection.value
        if(answerList != null){
            answered.text = answerList.size.toString()
        }else{
            answered.text = "0"
        }
        mockActivity?.run {
            // Unanswered is total questions minus answered, parsed back from the label just set.
            // For example, 50 questions and 12 answers show 38.
            notAnswered.text = (mock.mock.size - answered.text.toString().toInt()).toString()
        }

        // The back button closes both the dialog and this screen without submitting.
        cancel.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        submit.setOnClickListener {
            dialog.dismiss()
            // Local copies let the null checks smart-cast. If either is missing, the screen just
            // closes.
            val mockActivity = mockActivity
            val answerCollection = viewModel.answerCollection.value
            if(mockActivity!=null&&answerCollection!=null){
                submitMock(mockActivity.mock.mockOpenId ,answerCollection,mockActivity.restTime)
            }else{
                finish()
            }

        }
        dialog.setContentView(view)
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mock_submit_card
    }
    /**
     * Sends the exam openId, the answers and the remaining time (as a string) to submitMock. The
     * type defaults to SUBMIT.
     */
    private fun submitMock(openId:String ,submitAnswer:List<Answer>, remainder:Long ,type:String = "SUBMIT"){

        val hashMap=HashMap<String, Any>()
        hashMap["openId"] = openId  //下发试卷的OpenId
        hashMap["type"] = type  //固定值
        hashMap["submitAnswer"] = submitAnswer
        hashMap["remainder"] = remainder.toString()//剩余时间

        this.addSubscription(this.apiStores().submitMock(hashMap), object :ApiCallback<HttpResponse<*>>(this){
            override fun onSuccess(model: String) {
                val type=object: TypeToken<MockSubmit>() {}.type
                val mockSubmit = Gson().fromJson<MockSubmit>(model, type)

                // The reply is parsed as MockSubmit. Its openId is set from the request, and it is
                // stored in the view model before MockResultActivity starts.
                mockSubmit?.let {
                    it.openId = openId
                    viewModel.setMockSubmit(it)
                    MockResultActivity.instance.start(this@MockSubmitCardActivity)
                    // Saved mock data is cleared only after the result is stored. Then the exam
                    // screen and this screen are closed.
                    clearTemData()
                    MockActivity.instance.finish()
                    finish()
                }

                finish()
            }
        })
    }

    /**
     * Empties the mock, the mock preview and the answer collection in the view model. It also
     * clears both preference files whose names are AppConfig.SUBJECT_OPENID plus the
     * MockExerciseRemembered suffixes.
     */
    internal fun clearTemData(){
        viewModel.clearMock()
        viewModel.clearMockPre()
        viewModel.clearAnswerCollection()

        val sharedPreferencesUtils = SharedPreferencesUtils(this, AppConfig.SUBJECT_OPENID + "MockExerciseRemembered")
        val sharedPreferencesUtilsFill = SharedPreferencesUtils(this,  AppConfig.SUBJECT_OPENID + "MockExerciseRemembered_Fill")

        sharedPreferencesUtils.clear()
        sharedPreferencesUtilsFill.clear()
    }
    companion object instance{
        /**
         * Launches this screen with no extras. The exam data comes from MockActivity, not from the
         * intent.
         */
        fun start(context: Context){
            context.startActivity(Intent(context, MockSubmitCardActivity::class.java))
        }
    }

}
