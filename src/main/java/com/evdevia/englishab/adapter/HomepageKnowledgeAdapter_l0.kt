/*
 * Binds each top-level Layer to an embedded NoScrollExpandView with exactly one group, that Layer
 * itself, whose children are its childLayers, served by HomepageKnowledgeAdapter_lv2. Expand and
 * collapse listeners swap the group's arrow icon between up and down.
 */
package com.evdevia.englishab.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.R
import com.evdevia.englishab.bean.engbeans.Layer
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder
import com.evdevia.englishab.widget.NoScrollExpandView

/*
* 0层list（Recycler.adapter）
* 1层list设置为标题，在此部分设置list的显示方式为ListView（自定义List适配器） ----> expandableListView
* */
class HomepageKnowledgeAdapter_l0 : RecyclerViewAdapter<Layer> {
    constructor(mRecyclerView: RecyclerView, dataLists: List<Layer>, layoutId: Int) :
            super(mRecyclerView, dataLists, layoutId)

    override fun bindData(holder: ViewHolder?, data: Layer?, position: Int) {
        if (data != null && holder != null) {
            val expandableListView:NoScrollExpandView = holder.getView(R.id.item_knowledge_subLevelList)
            val dataList = listOf(data)
            val mapExpand= HashMap<String,List<Layer>>()
            // The map is keyed by layersName, which is how HomepageKnowledgeAdapter_lv2 finds a
            // group's children. A Layer with null childLayers gets no entry and so shows zero
            // children.
            dataList.forEach {
                //不为空时才创建
                if (it.childLayers!=null){
                    mapExpand[it.layersName] = it.childLayers!!
                }
            }
            expandableListView.setAdapter(
                HomepageKnowledgeAdapter_lv2(
                context,
                dataList,
                mapExpand)
            );

            //实现二级菜单展开时，有一级分类的title等的的调整
            expandableListView.setOnGroupCollapseListener {
                // The group position is used as a child index of the list view. With one group
                // that index is 0, and the group view stays the first child when its children
                // expand below it.
                val groupView = expandableListView.getChildAt(it)
                groupView.findViewById<ImageView>(R.id.item_knowledge_l2_expand).setImageResource(R.mipmap.icon_home_down)
            }
            expandableListView.setOnGroupExpandListener {
                val groupView = expandableListView.getChildAt(it)
                groupView.findViewById<ImageView> (R.id.item_knowledge_l2_expand).setImageResource(R.mipmap.icon_home_up)
            }
        }
    }


}
