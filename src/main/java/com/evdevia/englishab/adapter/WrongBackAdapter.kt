/*
 * Renders each WrongBackBean choice as a text tile whose background and text color follow its
 * isSelect flag. The flag is read at bind time, so a caller changes a selection by updating the
 * bean and then rebinding the row.
 */
package com.evdevia.englishab.adapter

import android.graphics.Color

import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.bean.oldbeans.WrongBackBean
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * Choices of the error-feedback dialog. A selected choice is framed and blue; taps go through
 * the inherited item click listener.
 */
class WrongBackAdapter(
    mRecyclerView: RecyclerView, dataLists: List<WrongBackBean>, layoutId: Int
) : RecyclerViewAdapter<WrongBackBean>(mRecyclerView, dataLists, layoutId) {
    override fun bindData(holder: ViewHolder?, data: WrongBackBean?, position: Int) {
        if (holder == null || data == null) {
            return
        }
        holder.setText(R.id.wrong_back_text, data.title)
        // Both branches set the background and the color, so a recycled view never keeps the look
        // of the item it showed before.
        if (data.isSelect) {
            holder.setBackgroundRes(R.id.wrong_back_text, R.drawable.dialog_normal_bg_stroke)
            holder.setTextColor(R.id.wrong_back_text, Color.parseColor("#0C82FE"))
        } else {
            holder.setBackgroundRes(R.id.wrong_back_text, R.drawable.dialog_normal_bg_grey)
            holder.setTextColor(R.id.wrong_back_text, Color.parseColor("#111E36"))
        }
    }
}
