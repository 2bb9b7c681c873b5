/*
 * Fills hot-topic rows with title, creation time and view count, and shows a "no more data" footer
 * only on the last row. A tap first reports a click event through the fragment's shared map, then
 * routes to a link chosen by the item's link type.
 */
package com.evdevia.englishab.adapter

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.Information
import com.evdevia.englishab.ui.activity.RouterActivity
import com.evdevia.englishab.ui.fragment.HotPointFragment
import com.evdevia.englishab.util.DataPointUtils
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

class CurationAdapter(
    val activity: AppCompatActivity,
    mRecyclerView: RecyclerView,
    dataLists: List<Information>,
    layoutId: Int,
    val fragment: HotPointFragment,
) : RecyclerViewAdapter<Information>(mRecyclerView, dataLists, layoutId) {
    override fun bindData(holder: ViewHolder?, data: Information?, position: Int) {

        holder?.apply {
            if (data != null) {
                setText(R.id.item_hot_title, data.title)
                setText(R.id.item_hot_createtime, data.createTime)
                setText(R.id.item_hot_numofview, data.numberOfViews)
                // Both branches are needed because a reused row may have been the last one before;
                // with 10 items only position 9 shows the footer.
                if (position==dataCount-1){
                    setVisible(R.id.noMoreData,true)
                }else{
                    setVisible(R.id.noMoreData,false)
                }
                (getView(R.id.item_hot_view) as ConstraintLayout).apply {
                    this.setOnClickListener {
                        // The fragment's map is shared and mutated in place, so after a click it
                        // keeps the last clicked title under this key.
                        fragment.map["\$element_content"] = data.title
                        DataPointUtils.addSensorsButtonClick(fragment.map)
                        // Only "H5_NATIVE" and "H5_ONLINE" open anything; any other link type
                        // still sends the click event but navigates nowhere.
                        if (data.linkType.equals("H5_NATIVE")){
                            RouterActivity.start(activity,"https://h5.example/examSpots/detail/?openId=${data.openId}")
                        } else if (data.linkType.equals("H5_ONLINE")) {
                            // An online item with a null link URL is skipped silently.
                            data.linkUrl?.let { RouterActivity.start(activity, it) }
                        }
                    }
                }
            }
        }
    }
}
