/*
 * Draws the numbered answer-card cells for one group of exercises, colouring each cell by the
 * answer saved in shared preferences. Normal mode marks cells unanswered, right or wrong, while
 * mock mode only marks them answered or not. Tapping a cell jumps the pager to that exercise and
 * closes the dialog. The preference stores are chosen per subject and per mode on every bind, so
 * the colour helpers always read the store matching the current mode.
 */
package com.evdevia.englishab.adapter

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evdevia.englishab.R
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.StringUtils
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class ExCardDialogAdapter(val activity: AppCompatActivity, mRecyclerView: RecyclerView, dataLists: List<ExerciseDatabaseBean>, layoutId: Int, val viewPager2: ViewPager2, val dialog: Dialog, val foreSize: Int, val isMock: Boolean = false) : RecyclerViewAdapter<ExerciseDatabaseBean?>(mRecyclerView, dataLists, layoutId) {
    /**
     * Both stores are rebuilt on each bind, so these fields only hold the stores created for the
     * most recently bound row.
     */
    lateinit var sharedPreferencesUtil: SharedPreferencesUtils
    lateinit var sharedPreferencesUtil_fill: SharedPreferencesUtils
    override fun bindData(holder: ViewHolder?, data: ExerciseDatabaseBean?, position: Int) {
        if (data != null) {
            holder?.apply {
                if (!isMock) {
                    // Store names combine the subject open id with a suffix, keeping normal, mock
                    // and fill-in answers in four separate stores.
                    sharedPreferencesUtil = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "ExerciseRemembered")
                    sharedPreferencesUtil_fill = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "ExerciseRemembered_Fill")
                } else {
                    sharedPreferencesUtil = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "MockExerciseRemembered")
                    sharedPreferencesUtil_fill = SharedPreferencesUtils(activity, AppConfig.SUBJECT_OPENID + "MockExerciseRemembered_Fill")
                }
                val position_tv = getView(R.id.item_card_position) as TextView
                // The sort value is zero-based, while the cell shows it one-based, so sort 0 is
                // labelled "1".
                position_tv.text = (data.sort + 1).toString()
                val title_tv = getView(R.id.item_card_title) as TextView
                title_tv.visibility = View.GONE
                position_tv.visibility = View.VISIBLE
                // A sort of -1 marks a row that shows the question text instead of a number.
                if (data.sort == -1) {
                    title_tv.text = data.question
                    title_tv.visibility = View.VISIBLE
                    position_tv.visibility = View.GONE
                }

                // Only the single, multiple and fill types get a colour; any other type keeps
                // whatever colour the reused view already had.
                when (data.preformType) {
                    ExerciseDatabaseBean.ExercisePreformType.SINGLE -> {
                        setSingleColor(data, position_tv, sharedPreferencesUtil)
                    }
                    ExerciseDatabaseBean.ExercisePreformType.MULTIPLE -> {
                        setMultipleColor(data, position_tv, sharedPreferencesUtil)
                    }
                    ExerciseDatabaseBean.ExercisePreformType.FILL -> {
                        setFillColor(data, position_tv, sharedPreferencesUtil_fill)
                    }
                    else -> {}
                }
                position_tv.setOnClickListener {
                    viewPager2.setCurrentItem(data.sort, false)
                    dialog.dismiss()
                }

            }
        }
    }

    /**
     * Unanswered stays normal; otherwise the saved string must equal the answer exactly, so saved
     * "B" against answer "B" is right and "C" is wrong.
     */
    private fun setSingleColor(data: ExerciseDatabaseBean, tv: TextView, sharedPreferencesUtil: SharedPreferencesUtils) {
        if (isMock) {
            setMockColor(data, tv, sharedPreferencesUtil)
        } else {
            if (StringUtils.isBlank(sharedPreferencesUtil.getString(data.exerciseOpenId,""))) {
                tv.setTextColor(context.getColor(R.color.color_normal_text))
                tv.setBackgroundResource(R.drawable.btn_option_normal)
            } else {
                if (data.answer == sharedPreferencesUtil.getString(data.exerciseOpenId, "")) {
                    tv.setTextColor(context.getColor(R.color.color_right_text))
                    tv.setBackgroundResource(R.drawable.btn_option_right)
                } else {
                    tv.setTextColor(context.getColor(R.color.color_wrong_text))
                    tv.setBackgroundResource(R.drawable.btn_option_wrong)
                }
            }
        }
    }

    /**
     * Splits the correct and the saved answers into single-character lists so they can be compared
     * regardless of order.
     */
    private fun setMultipleColor(data: ExerciseDatabaseBean, tv: TextView, sharedPreferencesUtil: SharedPreferencesUtils) {
        val sortedAnswer: MutableList<String> = ArrayList()
        var chars: CharArray = charArrayOf()
        if (!StringUtils.isBlank(data.answer)) {
            // A null answer yields an empty array, leaving the answer list empty.
            chars = data.answer?.toCharArray() ?: charArrayOf()
        }
        if (!StringUtils.isBlank(chars)) {
            for (aChar in chars) {
                sortedAnswer.add(aChar.toString())
            }
        }
        val sortedRemember: MutableList<String> = ArrayList()
        val cs = sharedPreferencesUtil.getString(data.exerciseOpenId, "").toCharArray()
        if (!StringUtils.isBlank(cs)) {
            for (b in cs) {
                sortedRemember.add(b.toString())
            }
        }
        // In mock mode the character lists built above are not used.
        if (isMock) {
            setMockColor(data, tv, sharedPreferencesUtil)
        } else {
            if (StringUtils.isBlank(sharedPreferencesUtil.getString(data.exerciseOpenId,""))) {
                tv.setTextColor(context.getColor(R.color.color_normal_text))
                tv.setBackgroundResource(R.drawable.btn_option_normal)
            } else {
                // Order is ignored, so saved "CA" matches answer "AC", while "AB" against "ABC"
                // fails on size.
                if (listsAreEqual(sortedRemember, sortedAnswer)) {
                    tv.setTextColor(context.getColor(R.color.color_right_text))
                    tv.setBackgroundResource(R.drawable.btn_option_right)
                } else {
                    tv.setTextColor(context.getColor(R.color.color_wrong_text))
                    tv.setBackgroundResource(R.drawable.btn_option_wrong)
                }
            }
        }
    }

    /**
     * Checks equal size and mutual containment. This ignores order, but it does not count repeats,
     * so ["A","A","C"] and ["A","C","C"] are treated as equal.
     */
    fun <T> listsAreEqual(list1: List<T>, list2: List<T>): Boolean {
        return list1.size == list2.size && list1.containsAll(list2) && list2.containsAll(list1)
    }

    /**
     * Fill-in answers are never checked against the correct answer; any non-blank saved text
     * colours the cell as right.
     */
    private fun setFillColor(data: ExerciseDatabaseBean, tv: TextView, sharedPreferencesUtil: SharedPreferencesUtils) {
        if (isMock) {
            setMockColor(data, tv, sharedPreferencesUtil)
        } else {
            if (StringUtils.isBlank(sharedPreferencesUtil.getString(data.exerciseOpenId,""))) {
                tv.setTextColor(context.getColor(R.color.color_normal_text))
                tv.setBackgroundResource(R.drawable.btn_option_normal)
            } else {
                tv.setTextColor(context.getColor(R.color.color_right_text))
                tv.setBackgroundResource(R.drawable.btn_option_right)
            }
        }
    }

    /**
     * Shows only whether an answer exists, using white text on the mock background, so mock
     * answers reveal no correctness.
     */
    private fun setMockColor(data: ExerciseDatabaseBean, tv: TextView, sharedPreferencesUtil: SharedPreferencesUtils) {

        if (StringUtils.isBlank(sharedPreferencesUtil.getString(data.exerciseOpenId,""))) {
            tv.setTextColor(context.getColor(R.color.color_normal_text))
            tv.setBackgroundResource(R.drawable.btn_option_normal)
        } else {
            tv.setTextColor(Color.parseColor("#FFFFFF"))
            tv.setBackgroundResource(R.drawable.btn_option_mock)
        }
    }


}
