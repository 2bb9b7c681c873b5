package com.evdevia.englishab.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.evdevia.englishab.R
import com.evdevia.englishab.util.GlideUtils
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * Pictures of the feedback screen. An empty string is the "add picture" tile, which has no
 * delete icon; the delete icon of a picture asks the listener to remove it.
 */
class AskPhotoAdapter(
    mRecyclerView: RecyclerView, dataLists: List<String>, layoutId: Int
) : RecyclerViewAdapter<String>(mRecyclerView, dataLists, layoutId) {
    private var askListener: AskListener? = null

    interface AskListener {
        fun removeItem(pos: Int)
    }

    fun setAskListener(listener: AskListener) {
        askListener = listener
    }

    override fun bindData(holder: ViewHolder?, data: String?, position: Int) {
        if (holder == null || data == null) {
            return
        }
        val image = holder.getView<ImageView>(R.id.ask_photo_img)
        if (data == "") {
            image.setImageResource(android.R.drawable.ic_input_add)
            holder.setVisible(R.id.ask_photo_delete, false)
        } else {
            GlideUtils.loadImage(context, data, image)
            holder.setVisible(R.id.ask_photo_delete, true)
        }
        holder.setOnClickListener(R.id.ask_photo_delete) {
            askListener?.removeItem(position)
        }
    }
}
