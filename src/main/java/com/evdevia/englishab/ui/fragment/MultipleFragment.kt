/*
 * Shows one multiple-choice exercise whose answer is a string of option letters, lets the learner
 * toggle options, and grades the whole set on submission. init_ splits the stored submitted answer
 * and the correct answer into one-letter lists, and start reads both to build the question, the A
 * to E options and any earlier picks. submitAns then grades, saves and reports the pick once,
 * while showAns only displays and reports an exercise already answered. localAnswerList is the
 * selection state shared by the click listener, setAnalysis, showAns and submitAns.
 */
package com.evdevia.englishab.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.OptionsAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.bean.engbeans.OptionBean
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.util.HtmlFromUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.StringUtils

/**
 * Extends SingleTypeFragment, which supplies options, optionsAdapter, isAnswered and
 * sharedPreferencesUtils; isRecite makes it read-only, with answers shown at once.
 */
class MultipleFragment(
    exercise: ExerciseDatabaseBean, 
    isRecite: Boolean, 
    activity_: ExerciseActivity
) : SingleTypeFragment(exercise, isRecite, activity_) {
    /**
     * Correct option letters, one per character of exercise.answer, filled by init_.
     */
    private val answerList = mutableListOf<String>()
    /**
     * The learner's picked letters, seeded from submitAnswer and changed by option clicks; their
     * order follows the clicks until showAns or submitAns sorts them.
     */
    private val localAnswerList = mutableListOf<String>()
    /**
     * Set by any option click; while it is false, submitAns grades nothing.
     */
    private var isClicked = false
    /**
     * Stops grading twice: set once answers are shown, either when start restores an answer or in
     * submitAns.
     */
    private var isShown = false

    /**
     * Must run before start, since start marks the correct options from answerList. A non-blank
     * submitAnswer marks the exercise answered, so "AD" gives localAnswerList [A, D].
     */
    override fun init_() {
        sharedPreferencesUtils = 
            SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "ExerciseRemembered")
        val submitAnswer = exercise.submitAnswer
        if (!StringUtils.isBlank(submitAnswer)) {
            isAnswered = true
            val answer_chars = submitAnswer?.toCharArray()
            // The blank-list check keeps a repeat call from adding the letters a second time.
            if (!StringUtils.isBlank(answer_chars) &&
                StringUtils.isBlank(localAnswerList)
            ) {
                for (c in answer_chars!!) {
                    localAnswerList.add(c.toString())
                }
            }
        }
        val answer = exercise.answer
        if (!StringUtils.isBlank(answer)) {
            val answer_chars = answer?.toCharArray()
            if (!StringUtils.isBlank(answer_chars) &&
                StringUtils.isBlank(answerList)
            ) {
                for (c in answer_chars!!) {
                    answerList.add(c.toString())
                }
            }
        }
    }

    override fun start() {
        // Keeps the last ExerciseType whose typeId matches typeExplain, or NONE when none matches.
        var exType = ExerciseType.NONE
        for (eType in ExerciseType.values()) {
            if (eType.typeId == exercise.typeExplain) {
                exType = eType
            }
        }

        // sort counts from zero, so sort 0 shows as "1.  ".
        requireView().findViewById<TextView>(
            R.id.exercise_index
        ).text = (exercise.sort + 1).toString() + "." + "  "
        requireView().findViewById<TextView>(
            R.id.single_type
        ).text = exType.typeName
        requireView().findViewById<TextView>(
            R.id.single_type
        ).visibility = View.VISIBLE

        HtmlFromUtils.setTextFromHtml(
            activity,
            requireView().findViewById<TextView>(
                R.id.single_question
            ),
            exercise.question,
            (exercise.sort + 1).toString() + ". "
        )
        requireView().findViewById<TextView>(
            R.id.single_question
        ).visibility = View.VISIBLE

        setAnalysis()
        val drawable = resources.getDrawable(R.mipmap.icon_stlx_stjx_normal, null)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        requireView().findViewById<TextView>(
            R.id.single_stjx
        ).setCompoundDrawables(drawable, null, null, null)
        // Cleared first so a repeat start does not duplicate options. Each non-blank option A to E
        // becomes a bean, flagged right when its letter is in answerList; with answer "ACD", beans
        // A, C and D are right and B and E are not.
        options.clear()
        if (!StringUtils.isBlank(exercise.optionA)) {
            val bean = OptionBean("A", exercise.optionA.toString())
            if (answerList.contains("A")) {
                bean.isRight = true
            }
            options.add(bean)
        }
        if (!StringUtils.isBlank(exercise.optionB)) {
            val bean = OptionBean("B", exercise.optionB.toString())
            if (answerList.contains("B")) {
                bean.isRight = true
            }
            options.add(bean)
        }
        if (!StringUtils.isBlank(exercise.optionC)) {
            val bean = OptionBean("C", exercise.optionC.toString())
            if (answerList.contains("C")) {
                bean.isRight = true
            }
            options.add(bean)
        }
        if (!StringUtils.isBlank(exercise.optionD)) {
            val bean = OptionBean("D", exercise.optionD.toString())
            if (answerList.contains("D")) {
                bean.isRight = true
            }
            options.add(bean)
        }
        if (!StringUtils.isBlank(exercise.optionE)) {
            val bean = OptionBean("E", exercise.optionE.toString())
            if (answerList.contains("E")) {
                bean.isRight = true
            }
            options.add(bean)
        }
        linearLayoutManager = LinearLayoutManager(activity_)
        optionsAdapter =
            OptionsAdapter(
                activity_,
                requireView().findViewById<RecyclerView>(R.id.single_options),
                options,
                R.layout.item_options,
                false,
                true
            )
        // Only non-recite mode takes clicks; recite mode shows the answers and the analysis
        // straight away.
        if (!isRecite) {
            optionsAdapter.setItemListener { v: View, position: Int ->
                isClicked = true
                SpStore
                    .getLastExerciseOpenId(activity_)
                    .apply {
                        // For the local source, each click also saves the exercise id under
                        // localPosition.
                        if (activity_.from == AppConfig.LOCAL){
                            put("localPosition", exercise.exerciseOpenId)
                        }

                    }
                // A true result from setMultiple is treated as the option now being selected, so
                // its letter is added once; otherwise the letter is removed.
                if (optionsAdapter.setMultiple(position)) {
                    if (!localAnswerList.contains(options[position].code)) {
                        localAnswerList.add(options[position].code)
                    }
                } else {
                    if (localAnswerList.contains(options[position].code)) {
                        localAnswerList.remove(options[position].code)
                    }
                }
            }
        } else {
            optionsAdapter.showAns(isRecite)
            requireView().findViewById<LinearLayout>(
                R.id.single_analysis_view
            ).visibility = View.VISIBLE
        }
        requireView().findViewById<RecyclerView>(
            R.id.single_options
        ).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(
            R.id.single_options
        ).adapter = optionsAdapter

        // An earlier submission is restored by reselecting its letters by index and showing the
        // answers; isShown then makes submitAns return at once.
        if (isAnswered) {
            var index = 0
            for (bean in options) {
                if (localAnswerList.contains(bean.code)) {
                    optionsAdapter.setMultiple(index)
                }
                index += 1
            }
            showAns()
            isShown = true
        } else {
            // A mock review shows the answers and analysis even when nothing was submitted.
            if (activity_.from == "MOCK_REVIEW") {
                optionsAdapter.showAns(true)
                requireView().findViewById<LinearLayout>(
                    R.id.single_analysis_view
                ).visibility = View.VISIBLE
            }
        }
        // Reselects picks still held in localAnswerList when the exercise is not yet answered,
        // such as when start runs again.
        if (!StringUtils.isBlank(localAnswerList) && !isAnswered) {
            for ((index, bean) in options.withIndex()) {
                if (localAnswerList.contains(bean.code)) {
                    optionsAdapter.setMultiple(index)
                }
            }
        }
    }

    /**
     * Display only: sorts the pick into a string such as "AD" and reports it to the activity as
     * done, without grading or saving.
     */
    fun showAns() {
        optionsAdapter.showAns()
        localAnswerList.sort()
        val str_builder = StringBuilder()
        for (ans in localAnswerList) {
            str_builder.append(ans)
        }
        requireView().findViewById<LinearLayout>(
            R.id.single_analysis_view
        ).visibility = View.VISIBLE
        activity_.addExerceseDone(exercise.exerciseOpenId, str_builder.toString())
    }

    /**
     * Returns whether the pick matches the answer. With no click it returns true and records
     * nothing; once the answers are shown it returns true without grading again.
     */
    fun submitAns(): Boolean {
        if (!isClicked) {
            return true
        }
        if (isShown) {
            return isShown
        } else {
            isShown = true
            optionsAdapter.showAns()
            isAnswered = true
            // Sorting makes the saved string independent of click order, so picking D then A saves
            // "AD".
            localAnswerList.sort()
            val str_builder = StringBuilder()
            for (ans in localAnswerList) {
                str_builder.append(ans)
            }
            // The result is logged to the server before setAnalysis rewrites the analysis text to
            // include the pick.
            setActionLog(listsAreEqual(localAnswerList, answerList))
            setAnalysis()
            requireView().findViewById<LinearLayout>(
                R.id.single_analysis_view
            ).visibility = View.VISIBLE
            // Saved under the exercise id in the per-subject remembered store that init_ opened.
            sharedPreferencesUtils.put(exercise.exerciseOpenId, str_builder.toString())

            activity_.setSubmitAns(exercise.exerciseOpenId, str_builder.toString())
            // A wrong pick is reported through wrong unless the exercise came from one of the
            // three wrong-question sources; a blank layersOpenId is passed as an empty string.
            if (!listsAreEqual(localAnswerList, answerList) && activity_.from != "WRONG_ENTER"
                && activity_.from != "WRONG_NUMBER_ENTER" && activity_.from != "WRONG_NUMBER_RECENT_ENTER"
            ) {
                if (!StringUtils.isBlank(exercise.layersOpenId)) {
                    wrong(true, exercise.layersOpenId!!, exercise.exerciseOpenId)
                } else
                    wrong(true, "", exercise.exerciseOpenId)
            }
            if (listsAreEqual(localAnswerList, answerList)) {
                activity_.addToListOfRight(exercise)
            }
            activity_.addExerceseDone(exercise.exerciseOpenId, str_builder.toString())
            return listsAreEqual(localAnswerList, answerList)
        }
    }

    /**
     * The success callback does nothing with the response.
     */
    private fun setActionLog(isRight: Boolean){
        val observable = apiStores().setActionLog(
            AppConfig.MAJOR_OPENID, "practice", exercise.exerciseOpenId, isRight, exercise.layersOpenId
        )
        val callback: ApiCallback<HttpResponse<*>> =
            object : ApiCallback<HttpResponse<*>>(activity) {
                override fun onSuccess(model: String) {
                }
            }
        addSubscription(observable, callback)
    }

    /**
     * Comparing sizes and then checking containment both ways ignores order: [A, D] equals [D, A],
     * while [A, D] against [A, C, D] fails on size.
     */
    fun <T> listsAreEqual(list1: List<T>, list2: List<T>): Boolean {
        if (list1.size != list2.size) {
            return false
        }

        // 检查每个元素是否相等
        return list1.containsAll(list2) && list2.containsAll(list1)
    }

    /**
     * Shows the learner's answer and the correct answer, joined with commas, before the analysis,
     * and leaves out the learner's answer when nothing is picked; a blank analysis is replaced by
     * a note that none is available yet.
     */
    private fun setAnalysis() {
        if (!StringUtils.isBlank(localAnswerList)) {
            if (StringUtils.isBlank(exercise.analysis)) {
                requireView().findViewById<TextView>(
                    R.id.single_analysis
                ).text =
                    "你的答案：${localAnswerList.joinToString(",")}\n正确答案：${answerList.joinToString(",")}\n" +
                            "本题暂无解析，老师正在整理补充，请耐心等待~"
            } else {
                HtmlFromUtils.setTextFromHtml(
                    activity,
                    requireView().findViewById<TextView>(
                        R.id.single_analysis
                    ),
                    exercise.analysis.toString(),
                    "你的答案：${localAnswerList.joinToString(",")}\n正确答案：${answerList.joinToString(",")}" + "\n"
                )
            }
        } else {
            if (StringUtils.isBlank(exercise.analysis)) {
                requireView().findViewById<TextView>(
                    R.id.single_analysis
                ).text =
                    "正确答案：${answerList.joinToString(",")}\n" +
                            "本题暂无解析，老师正在整理补充，请耐心等待~"
            } else {
                HtmlFromUtils.setTextFromHtml(
                    activity,
                    requireView().findViewById<TextView>(
                        R.id.single_analysis
                    ),
                    exercise.analysis.toString(),
                    "正确答案：${answerList.joinToString(",")}" + "\n"
                )
            }
        }
    }
}
