/*
 * Shows one single-choice exercise inside ExerciseActivity. It builds lettered options from fields
 * A to E and either reveals the answers (recite mode, an earlier answer, or a MOCK_REVIEW entry)
 * or waits for a tap. A tap stores the answer in the activity and in shared preferences and
 * reports the result to the server. A wrong pick is added to the wrong-answer book, and a right
 * pick advances to the next exercise after a short pause. init_ must run before start, because
 * start reads isAnswered and localAnswer and the tap handler uses sharedPreferencesUtils.
 */
package com.evdevia.englishab.ui.fragment

import android.annotation.SuppressLint
import android.text.Spanned
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.OptionsAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseFragment
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.bean.engbeans.OptionBean
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.util.HtmlFromUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.StringUtils
import kotlinx.android.synthetic.main.fragment_single_type.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("ValidFragment")
open class SingleTypeFragment(val exercise : ExerciseDatabaseBean, val isRecite:Boolean,val activity_: ExerciseActivity) : BaseFragment(){
    lateinit var optionsAdapter: OptionsAdapter
    /**
     * Set when a submitted answer is restored or an option is tapped; start then re-highlights
     * that answer, shows the analysis and returns early.
     */
    protected var isAnswered = false
    lateinit var linearLayoutManager : LinearLayoutManager

    /**
     * Holds the chosen option code such as "B", or stays empty while nothing has been answered.
     */
    protected var localAnswer :String = ""

    private var lastClickTime = 0L

    private val minClickInterval = 1000L

    /**
     * Rebuilt on every start; start clears it first so that repeated onStart calls don't duplicate
     * options.
     */
    protected val options = mutableListOf<OptionBean>()

    protected lateinit var sharedPreferencesUtils: SharedPreferencesUtils

    override fun initData() {

        init_()
    }

    open fun init_(){
        // The file name joins the subject id with a fixed suffix, so remembered answers are kept
        // per subject, keyed by exerciseOpenId.
        sharedPreferencesUtils = SharedPreferencesUtils(activity,AppConfig.SUBJECT_OPENID+"ExerciseRemembered")

        // A non-blank submitted answer counts as answered, so the answer and analysis appear
        // without a new tap.
        if (!StringUtils.isBlank(exercise.submitAnswer)){
            isAnswered = true

            localAnswer = exercise.submitAnswer.toString()
        }
    }



    override fun onStart() {
        super.onStart()

        start()
    }


    open fun start(){

        var exerciseType = ExerciseType.NONE

        // The loop doesn't break, so the last matching type wins; with no match the type stays
        // NONE.
        for (item in ExerciseType.values()){
            if (item.typeId == exercise.typeExplain){
                exerciseType = item
            }
        }

        // sort is zero-based, so sort 0 shows "1.  ".
        exercise_index.text = (exercise.sort+1).toString()+".  "
        single_type.text = exerciseType.typeName
        single_type.visibility = View.VISIBLE

        HtmlFromUtils.setTextFromHtml(activity_, single_question, exercise.question, (exercise.sort+1).toString()+". ")
        single_question.visibility = View.VISIBLE

        setAnalysis()

        // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its own
        // size first.
        val drawable = resources.getDrawable(R.mipmap.icon_stlx_stjx_normal,null)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        single_stjx.setCompoundDrawables(drawable, null, null, null)


        options.clear()

        // Blank options are skipped, so list positions can differ from letters. If A is blank and
        // the answer is "C", C lands at index 1 and is flagged isRight.
        if (!StringUtils.isBlank(exercise.optionA)) {
            val op = OptionBean("A", exercise.optionA.toString())
            if ("A" == exercise.answer.toString()){
                op.isRight =true
            }
            options.add(op)
        }

        if (!StringUtils.isBlank(exercise.optionB)) {
            val op = OptionBean("B", exercise.optionB.toString())
            if ("B" == exercise.answer.toString()){
                op.isRight =true
            }
            options.add(op)

        }
        if (!StringUtils.isBlank(exercise.optionC)) {
            val op = OptionBean("C", exercise.optionC.toString())
            if ("C" == exercise.answer.toString()){
                op.isRight =true
            }
            options.add(op)
        }
        if (!StringUtils.isBlank(exercise.optionD)) {
            val op = OptionBean("D", exercise.optionD.toString())
            if ("D" == exercise.answer.toString()){
                op.isRight =true
            }
            options.add(op)
        }
        if (!StringUtils.isBlank(exercise.optionE)) {
            val op = OptionBean("E", exercise.optionE.toString())
            if ("E" == exercise.answer.toString()){
                op.isRight =true
            }
            options.add(op)
        }


        linearLayoutManager = LinearLayoutManager(activity_)

        optionsAdapter = OptionsAdapter(activity_, single_options, options, R.layout.item_options)

        // Only non-recite mode accepts taps; recite mode shows the answers and analysis at once.
        if (!isRecite){
            optionsAdapter.setItemListener { view: View, position: Int ->
                isAnswered = true

                // position indexes options in the same order the adapter shows them.
                localAnswer = options[position].code

                setActionLog(exercise.answer == localAnswer)

                activity_.setSubmitAns(exercise.exerciseOpenId, localAnswer)

                sharedPreferencesUtils.put(exercise.exerciseOpenId,localAnswer)


                val lastExerciseOpenId = SpStore.getLastExerciseOpenId(activity_)

                // Only the LOCAL source records this exercise as the place to resume.
                if (activity_.from ==AppConfig.LOCAL){
                    lastExerciseOpenId.put("localPosition",exercise.exerciseOpenId )
                }


                // A wrong pick is sent to the wrong-answer book unless the exercise was opened
                // from one of the wrong-answer entry points.
                if (exercise.answer!=localAnswer&&activity_.from!= "WRONG_ENTER"
                        && activity_.from!="WRONG_NUMBER_ENTER"
                        && activity_.from!= "WRONG_NUMBER_RECENT_ENTER"){
                    //添加错题
                    if (!StringUtils.isBlank(exercise.layersOpenId)){

                        // The blank check above guards the non-null assertion; otherwise an empty
                        // layer id is sent.
                        wrong(true,exercise.layersOpenId!!, exercise.exerciseOpenId)
                    }else {

                        wrong(true,"", exercise.exerciseOpenId)

                    }
                }

                //添加解析显示
                setAnalysis()
                // setAnalysis runs again here because localAnswer has just changed, which adds the
                // "your answer" line.
                single_analysis_view.visibility = View.VISIBLE

                //设置答题情况
                activity_.addExerceseDone(exercise.exerciseOpenId,localAnswer)

                // Marks the tapped option in the adapter.
                optionsAdapter.setSingle(position)

                if(exercise.answer==localAnswer){
                    activity_.addToListOfRight(exercise)

                    // lock paging briefly, then move on to the next exercise
                    GlobalScope.launch(Dispatchers.Main) {
                        activity_.lockViewPager2(false)
                        delay(500)
                        activity_.lockViewPager2(true)
                        activity_.moveToNext()
                    }

                }

            }
        }else{
            optionsAdapter.showAns()

            single_analysis_view.visibility = View.VISIBLE

        }


        // The layout manager and adapter are attached only after the adapter is fully set up for
        // either mode.
        single_options.layoutManager = linearLayoutManager
        single_options.adapter = optionsAdapter





        // Finds the option whose code matches localAnswer and selects its index; the return skips
        // the MOCK_REVIEW branch below.
        if (isAnswered){
            var index = 0
            for(item in options){
               if (item.code == localAnswer){
                   optionsAdapter.setSingle(index)
               }
                index+=1
            }

            single_analysis_view.visibility = View.VISIBLE

            return
        }


        // Mock review reveals the answers even when this exercise was never answered.
        if (activity_.from == "MOCK_REVIEW"){
            optionsAdapter.showAns()

            single_analysis_view.visibility = View.VISIBLE

        }

    }

    /**
     * Turns HTML into styled text, with paragraphs separated by a single line break.
     */
    protected fun parseHtml(data: String): Spanned {

        return HtmlCompat.fromHtml(data, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_single_type
    }

    /**
     * Builds the request form from the flag, layer id, exercise id and current subject id; success
     * shows a toast confirming the wrong-answer book entry.
     */
    protected fun wrong(operateType:Boolean,layersOpenId:String,openId:String){
        val params = HashMap<String, String>()
        params["operateType"] = operateType.toString()
        params["layersOpenId"] = layersOpenId
        params["openId"] = openId
        params["disciplineOpenId"] = AppConfig.SUBJECT_OPENID

        val observable = apiStores().wrong(params)
        addSubscription(observable, object : ApiCallback<HttpResponse<*>>(activity) {

            override fun onSuccess(model: String) {
                showToast("已添加错题本")
            }
        })
    }


    private fun setActionLog(result:Boolean){

        // Reports the exercise id, its layer and whether the pick was right; the response is
        // ignored.
        val observable = apiStores().setActionLog(AppConfig.MAJOR_OPENID,"practice",exercise.exerciseOpenId,result, exercise.layersOpenId)
        addSubscription(observable, object : ApiCallback<HttpResponse<*>>(activity) {

            override fun onSuccess(model: String) {

            }


        })
    }

    /**
     * Chooses one of four texts. With an answer, your answer and the correct answer lead the
     * analysis; without one, only the correct answer does. A blank analysis is replaced by a fixed
     * waiting message.
     */
    private fun setAnalysis(){
        if (!StringUtils.isBlank(localAnswer)){
            if (StringUtils.isBlank(exercise.analysis)){
                single_analysis.text = "你的答案："+localAnswer+"\n正确答案："+exercise.answer+"\n本题暂无解析，老师正在整理补充，请耐心等待~"
            }else{
                HtmlFromUtils.setTextFromHtml(activity, single_analysis, exercise.analysis.toString(), "你的答案："+localAnswer+"\n正确答案："+exercise.answer+"\n")
            }
        }else{
            if (StringUtils.isBlank(exercise.analysis)){
                single_analysis.text = "正确答案："+exercise.answer+"\n本题暂无解析，老师正在整理补充，请耐心等待~"
            }else {
                HtmlFromUtils.setTextFromHtml(activity, single_analysis, exercise.analysis.toString(), "正确答案："+exercise.answer+"\n")
            }
        }
    }

}
