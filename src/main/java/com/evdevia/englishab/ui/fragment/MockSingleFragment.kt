/*
 * Shows one single-choice mock exam question built from the exercise's A to E options and records
 * the chosen option code. init_ (run from initData) restores any answer already stored on the
 * exercise, and start (run on every onStart) rebuilds the option list and highlights that answer.
 * A tap saves the code to preferences and the shared answer sheet, then, unless it comes too soon
 * after the last accepted tap, moves the host activity to the next question. The multiple-choice
 * subclass reuses the options list, adapter, preferences and view model set up here.
 */
package com.evdevia.englishab.ui.fragment

import android.text.Spanned
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.OptionsAdapter
import com.evdevia.englishab.base.BaseFragment
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Answer
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.bean.engbeans.OptionBean
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.ui.activity.MockActivity
import com.evdevia.englishab.util.HtmlFromUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.StringUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 单选题型
 */
open class MockSingleFragment(val exercise: ExerciseDatabaseBean, val activity_: MockActivity):BaseFragment() {
	/**
	 * Shared with the subclass, which fills it in its own start.
	 */
	val options: MutableList<OptionBean> = ArrayList()
	lateinit var optionsAdapter: OptionsAdapter
	var isAnswered = false
	/**
	 * Holds "none" until an answer is known, so no option code matches it and nothing is
	 * highlighted on restore.
	 */
	private var localAnswer = "none"
	lateinit var sharedPreferencesUtils: SharedPreferencesUtils
	lateinit var viewModel: GlobalViewModel
	lateinit var linearLayoutManager: LinearLayoutManager
	private val minClickInterval: Long = 500L // 500毫秒的点击间隔阈值
	private var lastClickTime: Long = 0L // 上一次点击的时间戳
	override fun getLayoutId(): Int {
		return R.layout.fragment_single_type
	}

	override fun onStart() {
		super.onStart()
		start()
	}


	open protected fun init_ (){
		viewModel = BaseApplication.getInstance().globalViewModel
		sharedPreferencesUtils = SharedPreferencesUtils(activity_,
			AppConfig.SUBJECT_OPENID + "MockExerciseRemembered")
		if (!StringUtils.isBlank(exercise.answer)){
			isAnswered = true
			// The stored answer is a single option code, used later to find the option to
			// highlight.
			localAnswer = exercise.answer!!
		}
	}
	override fun initData() {
		init_()
	}
	open protected fun start(){
		var type = ExerciseType.NONE
		for (t in ExerciseType.values()){
			if (t.typeId == exercise.typeExplain) type = t
		}
		requireView().findViewById<TextView>(R.id.exercise_index).text = "${exercise.sort + 1}.  "
		requireView().findViewById<TextView>(R.id.single_type).text = type.typeName
		requireView().findViewById<TextView>(R.id.single_type).visibility = View.VISIBLE
		HtmlFromUtils.setTextFromHtml(activity_,requireView().findViewById(R.id.single_question),exercise.question,"${exercise.sort + 1}. ")
		requireView().findViewById<TextView>(R.id.single_question).visibility = View.VISIBLE
		options.clear()
		if (!StringUtils.isBlank(exercise.optionA)) options.add(OptionBean("A", exercise.optionA.toString()))
		if (!StringUtils.isBlank(exercise.optionB)) options.add(OptionBean("B", exercise.optionB.toString()))
		if (!StringUtils.isBlank(exercise.optionC)) options.add(OptionBean("C", exercise.optionC.toString()))
		if (!StringUtils.isBlank(exercise.optionD)) options.add(OptionBean("D", exercise.optionD.toString()))
		if (!StringUtils.isBlank(exercise.optionE)) options.add(OptionBean("E", exercise.optionE.toString()))

		linearLayoutManager = LinearLayoutManager(activity_)
		optionsAdapter = OptionsAdapter(activity_,
			requireView().findViewById(R.id.single_options),options, R.layout.item_options, isMock = true)

		// Each tap is saved before the debounce check, so even a rapid second tap changes the
		// recorded answer and only skips the move to the next question.
		optionsAdapter.setItemListener { view, i ->
			isAnswered = true
			localAnswer = options[i].code
			sharedPreferencesUtils.put(exercise.exerciseOpenId,localAnswer)
			addToAnswerSheet()
			optionsAdapter.setMockSingle(i)

			// 获取当前时间的时间戳
			val currentTime = System.currentTimeMillis()
			// 判断当前点击与上一次点击的时间间隔是否小于阈值
			if (currentTime < lastClickTime + minClickInterval) {
				return@setItemListener // 直接返回，不再跳到下一题
			}
			// 更新上一次点击的时间戳为当前时间
			lastClickTime = currentTime
			// Runs on the main thread: it calls lockViewPager2 with false, waits 500 ms, calls it
			// with true and then asks the activity to show the next question.
			GlobalScope.launch(Dispatchers.Main) {
				activity_.lockViewPager2(false)
				delay(500)
				activity_.lockViewPager2(true)
				activity_.moveToNext()
			}
		}
		requireView().findViewById<RecyclerView>(R.id.single_options).layoutManager = linearLayoutManager
		requireView().findViewById<RecyclerView>(R.id.single_options).adapter = optionsAdapter

		// Highlights the option whose code equals the restored answer; if no code matches, nothing
		// is highlighted.
		if (isAnswered)
			for ((index, i) in options.withIndex()){
				if (i.code == localAnswer) optionsAdapter.setMockSingle(index)
			}
	}

	fun parseHtml(data: String): Spanned {
		// With this flag, HtmlCompat separates block elements with a single line break instead of
		// a blank line.
		val flags = HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
		return HtmlCompat.fromHtml(data, flags)
	}
	protected open fun addToAnswerSheet(){
			// When the collection is null the answer is not recorded; otherwise all earlier
			// entries for this exercise are removed in place, so the list keeps one entry per
			// exercise holding the latest code.
			if (viewModel.answerCollection.value != null){
				val list = viewModel.answerCollection.value!!
				val iterator = list.iterator()
				while (iterator.hasNext()) {
					val answer = iterator.next()
					if (answer.openId == exercise.exerciseOpenId) {
						iterator.remove() // 移除当前元素
					}
				}
				viewModel.answerCollection.value?.add(Answer(exercise.exerciseOpenId,localAnswer))
			}
	}
}
