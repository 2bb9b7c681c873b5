/*
 * Shows one multiple-choice mock exam question and keeps the set of ticked option codes in step
 * across the option list, saved preferences and the shared answer sheet. The class reuses the
 * single-choice parent's fields and lifecycle, so init_ runs first and rebuilds a stored answer
 * into per-letter codes, and start runs on every onStart to rebuild the option list. Each tap
 * toggles a code and then calls submitAns, which writes the sorted codes to the answer sheet and
 * to preferences keyed by the exercise's open id.
 */
package com.evdevia.englishab.ui.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.OptionsAdapter
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Answer
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.bean.engbeans.OptionBean
import com.evdevia.englishab.ui.activity.MockActivity
import com.evdevia.englishab.util.HtmlFromUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.StringUtils

/**
 * 多选题型
 */
class MockMultipleFragment(exercise: ExerciseDatabaseBean, activity_: MockActivity) : MockSingleFragment(exercise, activity_) {
	private val answerList = ArrayList<String>()
	private val localAnswerList = ArrayList<String>()
	override fun init_(){
		viewModel = BaseApplication.getInstance().globalViewModel
		sharedPreferencesUtils = SharedPreferencesUtils(activity,
			AppConfig.SUBJECT_OPENID + "MockExerciseRemembered")

		// A stored answer string such as "AC" becomes the codes "A" and "C", one per character;
		// the emptiness check keeps a second init_ from adding them twice.
		if (!StringUtils.isBlank(exercise.answer)){
			isAnswered = true
			val rightAnswerArray = exercise.answer?.toCharArray()
			if (!StringUtils.isBlank(rightAnswerArray) && StringUtils.isBlank(localAnswerList)){
				for (ans in rightAnswerArray!!){
					localAnswerList.add(ans.toString())
				}
			}
		}
	}
	override fun start(){
		// Falls back to NONE when no type id matches; if several matched, the last one in enum
		// order would win.
		var type = ExerciseType.NONE
		for (t in ExerciseType.values()){
			if (t.typeId == exercise.typeExplain) type = t
		}
		requireView().findViewById<TextView>(R.id.exercise_index).text = "${exercise.sort + 1}.  "
		requireView().findViewById<TextView>(R.id.single_type).text = type.typeName
		requireView().findViewById<TextView>(R.id.single_type).visibility = View.VISIBLE
		HtmlFromUtils.setTextFromHtml(activity_,requireView().findViewById(R.id.single_question),exercise.question,"${exercise.sort + 1}. ")
		requireView().findViewById<TextView>(R.id.single_question).visibility = View.VISIBLE
		// start runs on every onStart, so the list is cleared to avoid duplicate options; only
		// non-blank options are added, keeping letter order A to E.
		options.clear()
		if (!StringUtils.isBlank(exercise.optionA)) {
			val optionBean = OptionBean("A", exercise.optionA.toString())
			if (answerList.contains("A")) optionBean.isRight = true
			 options.add(optionBean)
		}
		if (!StringUtils.isBlank(exercise.optionB)) {
			val optionBean = OptionBean("B", exercise.optionB.toString())
			if (answerList.contains("B")) optionBean.isRight = true
			options.add(optionBean)
		}
		if (!StringUtils.isBlank(exercise.optionC)) {
			val optionBean = OptionBean("C", exercise.optionC.toString())
			if (answerList.contains("C")) optionBean.isRight = true
			options.add(optionBean)
		}
		if (!StringUtils.isBlank(exercise.optionD)) {
			val optionBean = OptionBean("D", exercise.optionD.toString())
			if (answerList.contains("D")) optionBean.isRight = true
			options.add(optionBean)
		}
		if (!StringUtils.isBlank(exercise.optionE)) {
			val optionBean = OptionBean("E", exercise.optionE.toString())
			if (answerList.contains("E")) optionBean.isRight = true
			options.add(optionBean)
		}

		linearLayoutManager = LinearLayoutManager(activity_)
		optionsAdapter = OptionsAdapter(activity_,
			requireView().findViewById(R.id.single_options),options, R.layout.item_options, isMock = true, isMultiple = true)

		// setMultiple's result decides the branch: true adds the tapped code and false removes it,
		// and the contains checks keep each code in the list at most once.
		optionsAdapter.setItemListener { view, i ->
			if (optionsAdapter.setMultiple(i)){
				if (!localAnswerList.contains(options[i].code))localAnswerList.add(options[i].code)
			}
			else{
				if (localAnswerList.contains(options[i].code))localAnswerList.remove(options[i].code)
			}
			submitAns()
		}
		requireView().findViewById<RecyclerView>(R.id.single_options).layoutManager = linearLayoutManager
		requireView().findViewById<RecyclerView>(R.id.single_options).adapter = optionsAdapter

		// Restores a previous selection by replaying setMultiple for each stored code, then saves
		// again so the answer sheet matches the stored codes.
		if (isAnswered){
			for ((index, i) in options.withIndex()){
				if (localAnswerList.contains(i.code)) optionsAdapter.setMultiple(index)
			}
			submitAns()
		}
	}

	/**
	 * Sorting makes the saved string independent of tap order, so ticking C then A stores "AC"; if
	 * every option is cleared, an empty string is stored.
	 */
	fun submitAns(){
		isAnswered = true
		localAnswerList.sort()
		val ans = StringBuilder()
		for (i in localAnswerList){
			ans.append(i)
		}
		addToAnswerSheet()
		sharedPreferencesUtils.put(exercise.exerciseOpenId,ans.toString())
	}

	/**
	 * Rebuilds the same sorted string, since this override is also called on its own by the shared
	 * logic it overrides.
	 */
	override fun addToAnswerSheet(){
		localAnswerList.sort()
		val ans = StringBuilder()
		for (i in localAnswerList){
			ans.append(i)
		}
		// When the collection is null nothing is recorded; otherwise every entry for this exercise
		// is removed in place before one fresh entry is appended, so each exercise has exactly one
		// entry.
		if (viewModel.answerCollection.value != null){
			val list = viewModel.answerCollection.value!!
			val iterator = list.iterator()
			while (iterator.hasNext()) {
				val answer = iterator.next()
				if (answer.openId == exercise.exerciseOpenId) {
					iterator.remove()
				}
			}
			viewModel.answerCollection.value?.add(Answer(exercise.exerciseOpenId,ans.toString()))
		}
	}

	/**
	 * Equal sizes plus mutual containment means order is ignored, so [A, C] and [C, A] compare
	 * equal.
	 */
	fun <T> listsAreEqual(list1: List<T>, list2: List<T>): Boolean {
		return list1.size == list2.size && list1.containsAll(list2) && list2.containsAll(list1)
	}
}
