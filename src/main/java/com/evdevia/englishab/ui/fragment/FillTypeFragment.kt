/*
 * Shows one fill-in-the-blank exercise and records what the user types. initData picks a
 * preference file for normal or mock mode and restores an earlier answer. Each onStart rebuilds
 * the view and then runs setNormal or setRecite. In normal mode a TextWatcher saves every edit to
 * preferences, reports it to the host ExerciseActivity and keeps one entry per exercise in the
 * global view model's answerCollection. In recite mode the correct answer is shown locked.
 * submitAns later locks the field and reveals the analysis, telling the caller whether this was
 * the first reveal.
 */
package com.evdevia.englishab.ui.fragment

import android.graphics.Color
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.evdevia.englishab.R
import com.evdevia.englishab.base.BaseFragment
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Answer
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.util.HtmlFromUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.StringUtils

/**
 * isRecite shows the correct answer instead of an input. isMock switches the preference file and
 * treats exercise.answer as an earlier answer. When activity_ is null, all host callbacks are
 * skipped.
 */
class FillTypeFragment(val exercise: ExerciseDatabaseBean, val isRecite: Boolean, val isMock:Boolean=false,val activity_: ExerciseActivity? =null) : BaseFragment() {
    private lateinit var sharedPreferencesUtils: SharedPreferencesUtils
    private var isAnswered = false
    /**
     * localAnswer starts as "none" and is written into the field only when isAnswered is true.
     */
    private var localAnswer = "none"
    lateinit var viewModel: GlobalViewModel
    /**
     * isShown records whether the analysis panel has been revealed, so submitAns can tell the
     * first reveal from later calls.
     */
    var isShown = false
    private var fillWatcher: TextWatcher? = null
    override fun getLayoutId(): Int = R.layout.fragment_fill_type
    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel

        // Normal and mock answers are kept in separate preference files, both keyed by
        // AppConfig.SUBJECT_OPENID plus a suffix.
        if (!isMock){
            sharedPreferencesUtils =
                SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "ExerciseRemembered_Fill")
        }else{
            sharedPreferencesUtils =
                SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "MockExerciseRemembered_Fill")
        }

        if (!StringUtils.isBlank(exercise.answer) && isMock){
            isAnswered = true
            localAnswer = exercise.answer!!
        }
        // submitAnswer is checked after answer, so it wins: a mock exercise with answer "a" and
        // submitAnswer "b" ends with localAnswer "b".
        if (!StringUtils.isBlank(exercise.submitAnswer)){
            isAnswered = true
            localAnswer = exercise.submitAnswer.toString()
        }
    }

    override fun onStart() {
        super.onStart()

        var type = ExerciseType.NONE
        // The last matching typeId wins, and ExerciseType.NONE stays when nothing matches.
        for (item in ExerciseType.values()){
            if (item.typeId == exercise.typeExplain){
                type = item
            }
        }

        // sort is zero-based: sort 0 is shown as "1.  ".
        view!!.findViewById<TextView>(R.id.exercise_index).text = "${exercise.sort + 1}.  "
        view!!.findViewById<TextView>(R.id.fill_type).text = type.typeName
        view!!.findViewById<TextView>(R.id.fill_type).visibility = View.VISIBLE
        HtmlFromUtils.setTextFromHtml(activity, view!!.findViewById<TextView>(R.id.fill_question), exercise.question, "${exercise.sort + 1}. ")
        view!!.findViewById<TextView>(R.id.fill_question).visibility = View.VISIBLE
        HtmlFromUtils.setTextFromHtml(activity, view!!.findViewById<TextView>(R.id.fill_analysis), exercise.analysis.toString())
        view!!.findViewById<EditText>(R.id.fill_input).visibility = View.VISIBLE
        val drawable = resources.getDrawable(R.mipmap.icon_stlx_stjx_normal,null)
        // setCompoundDrawables draws with the drawable's existing bounds, so without setBounds the
        // icon would have no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view!!.findViewById<TextView>(R.id.fill_stjx).setCompoundDrawables(drawable,null, null, null)

        // Exactly one of the two acts, depending on isRecite.
        setNormal(isRecite)

        setRecite(isRecite)
    }

    private fun parseHtml(data: String): Spanned{
        return HtmlCompat.fromHtml(data, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
    }

    private fun setNormal(isRecite: Boolean){
        if (!isRecite) {
            view!!.findViewById<EditText>(R.id.fill_input).setBackgroundResource(R.drawable.edittext_stroke_grey)
            view!!.findViewById<EditText>(R.id.fill_input)
                .setTextColor(Color.parseColor("#111E36"))
            // One watcher at a time: onStart runs again each time the page comes back.
            view!!.findViewById<EditText>(R.id.fill_input).removeTextChangedListener(fillWatcher)
            fillWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    activity_?.let {
                        // For a host opened from AppConfig.LOCAL, this exercise's openId is stored
                        // as "localPosition".
                        val lastExerciseOpenId = SpStore.getLastExerciseOpenId(it)
                        if (it.from == AppConfig.LOCAL)  lastExerciseOpenId.put("localPosition", exercise.exerciseOpenId)
                    }

                    // Every edit, even clearing the field, saves the text and marks the exercise
                    // answered; an empty string still counts.
                    sharedPreferencesUtils.put(exercise.exerciseOpenId, s.toString())
                    localAnswer = s.toString()
                    activity_?.addExerceseDone(exercise.exerciseOpenId, localAnswer)
                    activity_?.setSubmitAns(exercise.exerciseOpenId, localAnswer)
                    isAnswered = true


                    //在viewmodel中添加操作
                    if (viewModel.answerCollection.value != null){
                        //在列表中删除当前已有的当前题目结果
                        val iterator = viewModel.answerCollection.value!!.iterator()
                        // All entries for this exercise are removed before one is added. After
                        // each edit the list holds exactly one answer for it.
                        while (iterator.hasNext()){
                            if (iterator.next().openId == exercise.exerciseOpenId){
                                iterator.remove()
                            }
                        }

                        //然后添加这次最新上报
                        viewModel.answerCollection.value?.add(Answer(exercise.exerciseOpenId, localAnswer))
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            }
            // The watcher is attached before the setText below, so restoring an answer fires
            // afterTextChanged and reports it again to the host and the view model.
            view!!.findViewById<EditText>(R.id.fill_input).addTextChangedListener(fillWatcher)

            if (isAnswered) {
                sharedPreferencesUtils.put(exercise.exerciseOpenId, localAnswer)
                view!!.findViewById<EditText>(R.id.fill_input).setText(localAnswer)
                // In mock mode the field stays editable and the analysis hidden. Otherwise the
                // field is locked and the analysis shown, and isShown is set so submitAns returns
                // true at once.
                if (!isMock) {
                    view!!.findViewById<EditText>(R.id.fill_input).setBackgroundResource(R.drawable.edittext_stroke_right)
                    view!!.findViewById<EditText>(R.id.fill_input)
                        .setTextColor(Color.parseColor("#1AB086"))
                    view!!.findViewById<EditText>(R.id.fill_input).isEnabled = false
                    view!!.findViewById<LinearLayout>(R.id.fill_analysis_view).visibility = View.VISIBLE
                    isShown = true
                }
            }else{
                // An unanswered exercise whose host came from "MOCK_REVIEW" shows the correct
                // answer locked with the analysis, just as recite mode does.
                if (activity_?.from == "MOCK_REVIEW"){
                    view!!.findViewById<EditText>(R.id.fill_input).setBackgroundResource(R.drawable.edittext_stroke_right)
                    view!!.findViewById<EditText>(R.id.fill_input)
                        .setTextColor(Color.parseColor("#1AB086"))
                    HtmlFromUtils.setTextFromHtml(activity, view!!.findViewById<TextView>(R.id.fill_input), exercise.answer.toString())
                    view!!.findViewById<LinearLayout>(R.id.fill_analysis_view).visibility = View.VISIBLE
                    view!!.findViewById<EditText>(R.id.fill_input).isEnabled = false
                }
            }
        }
    }

    private fun setRecite(isRecite: Boolean){
        if (isRecite) {
            view!!.findViewById<EditText>(R.id.fill_input)
                .setBackgroundResource(R.drawable.edittext_stroke_right)
            view!!.findViewById<EditText>(R.id.fill_input)
                .setTextColor(Color.parseColor("#1AB086"))
            HtmlFromUtils.setTextFromHtml(activity, view!!.findViewById<TextView>(R.id.fill_input), exercise.answer.toString())
            view!!.findViewById<LinearLayout>(R.id.fill_analysis_view).visibility = View.VISIBLE
            view!!.findViewById<EditText>(R.id.fill_input).isEnabled = false
        }
    }

    /**
     * With no answer this returns true and changes nothing. With an answer it locks the field and
     * shows the analysis. It returns false on the first reveal and true on every later call:
     * typing then calling twice gives false, then true.
     */
    fun submitAns(): Boolean{
        if (!isAnswered){
            return true
        }else {
            view!!.findViewById<EditText>(R.id.fill_input).setBackgroundResource(R.drawable.edittext_stroke_right)
            view!!.findViewById<EditText>(R.id.fill_input).setTextColor(Color.parseColor("#1AB086"))
            view!!.findViewById<EditText>(R.id.fill_input).isEnabled = false
            view!!.findViewById<LinearLayout>(R.id.fill_analysis_view).visibility = View.VISIBLE

            if (!isShown){
                isShown = true
                return false
            }else{
                return true
            }
        }

    }
}
