/*
 * Renders a question's answer options in a RecyclerView and styles each row from the OptionBean
 * flags and the adapter's mode flags. Callers change state through setSingle, setMockSingle,
 * setMultiple or showAns. Each of these writes isSelected on the shared dataList or sets showAns,
 * then redraws every row with notifyDataSetChanged. bindData then picks one of the private style
 * helpers for each row. isMock and isMultiple are fixed at construction, and showAns is only ever
 * set to true here. Revealing answers swaps the click callback for a no-op, so calling
 * setItemListener afterwards makes rows clickable again.
 */
package com.evdevia.englishab.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.bean.engbeans.OptionBean
import com.evdevia.englishab.util.HtmlFromUtils
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class OptionsAdapter(
    val activity: BaseActivity,
    mRecyclerView: RecyclerView, val dataList: List<OptionBean>, layoutId: Int,
    private val isMock: Boolean = false,
    private val isMultiple: Boolean = false
) : RecyclerViewAdapter<OptionBean>(
    mRecyclerView,
    dataList,
    layoutId
) {
    /**
     * Called with the tapped row view and the position captured when that row was bound; while it
     * is null, taps do nothing.
     */
    private var itemListener: ((View, Int) -> Unit)? = null

    // 多选显示答案时是否不显示 lx 标记
    private var multipleRecite = false

    // 是否显示答案
    private var showAns = false
    override fun bindData(holder: ViewHolder?, data: OptionBean?, position: Int) {
        if (holder == null || data == null) {
            return
        }
        val item_option_view = holder.getView<ConstraintLayout>(R.id.item_option_view)
        val option_code = holder.getView<TextView>(R.id.option_code)
        val option_content = holder.getView<TextView>(R.id.option_content)
        val divider = holder.getView<ImageView>(R.id.divider)
        val option_lx = holder.getView<ImageView>(R.id.option_lx)
        // Each bind writes the letter back first, because the right and wrong styles blank it to
        // show their icon and a recycled row may still hold that blank text.
        option_code.text = data.code
        HtmlFromUtils.setTextFromHtmlForOptions(activity, option_content, data.content)
        // First pass once answers are shown: right options are painted right and all others
        // normal, and the selection branch below may then repaint the same row.
        if (showAns) {
            if (data.isRight) {
                setRightOptionColor(item_option_view, option_code, option_content, divider)
            } else {
                setNormalOptionColor(item_option_view, option_code, option_content, divider)
            }
        }
        // In mock mode, a selected row uses the multiple style, which hides correctness. In
        // multiple mode it stays neutral until answers are shown. In single mode it shows right or
        // wrong at once. Example, single choice with A right: tapping B calls setSingle(1), so B
        // is drawn wrong and the unselected A is drawn right by the showAns check further down.
        if (data.isSelected) {
            if (isMock) {
                if (isMultiple) {
                    setMultipleOptionColor(item_option_view, option_code, option_content, divider)
                } else {
                    setMockOptionColor(item_option_view, option_code, option_content, divider)
                }
            } else if (isMultiple) {
                setMultipleOptionColor(item_option_view, option_code, option_content, divider)
                if (showAns) {
                    if (data.isRight) {
                        setRightOptionColor(item_option_view, option_code, option_content, divider)
                    } else {
                        setWrongOptionColor(item_option_view, option_code, option_content, divider)
                    }
                }
            } else {
                if (data.isRight) {
                    setRightOptionColor(item_option_view, option_code, option_content, divider)
                } else {
                    setWrongOptionColor(item_option_view, option_code, option_content, divider)
                }
            }
        } else {
            // Unselected rows are reset to normal before any answer style, so a recycled row does
            // not keep another row's colours.
            setNormalOptionColor(item_option_view, option_code, option_content, divider)
            if (isMultiple) {
                if (showAns) {
                    if (data.isRight) {
                        // Both branches paint the missed right option; only when multipleRecite is
                        // false is the option_lx marker made visible.
                        if (multipleRecite) {
                            setRightOptionColor(
                                item_option_view,
                                option_code,
                                option_content,
                                divider
                            )
                        } else {
                            setRightOptionColor(
                                item_option_view,
                                option_code,
                                option_content,
                                divider
                            )
                            option_lx.setVisibility(View.VISIBLE)
                        }
                    }
                }
            } else {
                if (showAns) {
                    if (data.isRight) {
                        setRightOptionColor(item_option_view, option_code, option_content, divider)
                    }
                }
            }
        }

        // The lambda reads itemListener at tap time, so a later setItemListener or notClickable
        // takes effect without rebinding.
        item_option_view.setOnClickListener(View.OnClickListener { view: View? ->
            itemListener?.invoke(
                view!!,
                position
            )
        })
    }

    /**
     * 点击事件回调
     */
    fun setItemListener(itemListener: ((View, Int) -> Unit)) {
        this.itemListener = itemListener
    }

    /**
     * 禁止点击事件
     */
    fun notClickable() {
        // Rows keep their click listeners, but these now invoke an empty callback.
        setItemListener { view, position -> }
    }

    /**
     * 单选
     */
    fun setSingle(position: Int) {
        // Clearing every flag first leaves exactly one option selected; a position outside
        // dataList throws IndexOutOfBoundsException.
        for (bean in dataList) {
            bean.isSelected = false
        }
        dataList[position].isSelected = true
        // Single-choice practice grades at once, revealing answers and locking clicks after the
        // first pick.
        showAns()
    }

    /**
     * 模拟考试单选
     */
    fun setMockSingle(position: Int) {
        // Same clearing as setSingle, but answers stay hidden and clicks stay live, so the pick
        // can be changed.
        for (bean in dataList) {
            bean.isSelected = false
        }
        dataList[position].isSelected = true
        notifyDataSetChanged()
    }

    /**
     * 多选
     *
     * @return 返回是否被选择
     */
    fun setMultiple(position: Int): Boolean {
        // Toggles the option, so tapping the same option twice returns true and then false.
        dataList[position].isSelected = !dataList[position].isSelected
        notifyDataSetChanged()
        return dataList[position].isSelected
    }

    /**
     * 查看答案
     */
    fun showAns() {
        // The flag is set before the redraw so every row is rebound with answer styles, and clicks
        // are locked in the same call.
        showAns = true
        notClickable()
        notifyDataSetChanged()
    }

    /**
     * Sets the recite flag first so the redraw triggered by showAns() already sees it.
     */
    fun showAns(recite: Boolean) {
        setMultipleRecite(recite)
        showAns()
    }

    fun setMultipleRecite(multipleRecite: Boolean) {
        this.multipleRecite = multipleRecite
    }

    /**
     * Neutral look: the transparent code background keeps the letter set in bindData readable,
     * with normal text colour and weight.
     */
    private fun setNormalOptionColor(
        item_option_view: ConstraintLayout,
        optionCode: TextView,
        optionContent: TextView,
        divider: ImageView
    ) {
        divider.setImageResource(R.drawable.divider_darkgrey)
        item_option_view.setBackgroundResource(R.drawable.btn_option_normal)
        optionCode.setBackgroundColor(Color.TRANSPARENT)
        optionCode.setTextColor(context.getColor(R.color.color_normal_text))
        optionContent.setTextColor(context.getColor(R.color.color_normal_text))
        optionContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }

    /**
     * Correct look: an icon background replaces the letter, which is blanked at the end, and the
     * content text takes the right colour.
     */
    private fun setRightOptionColor(
        item_option_view: ConstraintLayout,
        optionCode: TextView,
        optionContent: TextView,
        divider: ImageView
    ) {
        divider.setImageResource(R.drawable.divider_right)
        item_option_view.setBackgroundResource(R.drawable.btn_option_right)
        optionCode.setBackgroundResource(R.mipmap.icon_option_right)
        optionCode.setTextColor(Color.parseColor("#FFFFFF"))
        optionContent.setTextColor(context.getColor(R.color.color_right_text))
        optionContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        optionCode.setText("")
    }

    private fun setWrongOptionColor(
        item_option_view: ConstraintLayout,
        optionCode: TextView,
        optionContent: TextView,
        divider: ImageView
    ) {
        divider.setImageResource(R.drawable.divider_wrong)
        item_option_view.setBackgroundResource(R.drawable.btn_option_wrong)
        optionCode.setBackgroundResource(R.mipmap.icon_option_wrong)
        optionCode.setTextColor(Color.parseColor("#FFFFFF"))
        optionContent.setTextColor(context.getColor(R.color.color_wrong_text))
        optionContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        optionCode.setText("")
    }

    /**
     * Mock selections reuse the multiple look, which does not reveal whether the pick is right.
     */
    private fun setMockOptionColor(
        item_option_view: ConstraintLayout,
        optionCode: TextView,
        optionContent: TextView,
        divider: ImageView
    ) {
        setMultipleOptionColor(item_option_view, optionCode, optionContent, divider)
    }


    /**
     * Selected but ungraded look; unlike the right and wrong styles it keeps the option letter,
     * drawn in white over the multiple icon.
     */
    private fun setMultipleOptionColor(
        item_option_view: ConstraintLayout,
        optionCode: TextView,
        optionContent: TextView,
        divider: ImageView
    ) {
        divider.setImageResource(R.drawable.divider_multiple)
        item_option_view.setBackgroundResource(R.drawable.btn_option_multiple)
        optionCode.setBackgroundResource(R.drawable.icon_option_multiple)
        optionCode.setTextColor(Color.parseColor("#FFFFFF"))
        optionContent.setTextColor(context.getColor(R.color.color_multiple_text))
        optionContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
    }

    /**
     * 解析Html
     */
    private fun parseHtml(data: String): Spanned {
        return HtmlCompat.fromHtml(data, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
    }
}
