package com.evdevia.englishab.util.adapter.multipleLevel

import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.util.adapter.RecyclerViewAdapter
import com.evdevia.englishab.util.adapter.ViewHolder

/**
 * 实现树形结构多级折叠功能
 */
open class ChapterTreeAdapter(mRecyclerView: RecyclerView,dataLists:List<ChapterSelectorModel>,layoutId:Int):RecyclerViewAdapter<ChapterSelectorModel>(mRecyclerView,dataLists,layoutId){

    init {
        //设置树形结构层级
        // Once, while the list holds only the roots, so later binds keep depths and open flags.
        reSetData(dataLists, 0)
        // Set once: the listener acts on the row that was clicked, whatever was bound last.
        setOnItemClickListener { view, pos ->
            val model = dataLists[pos]
            //根据展开闭合状态规范添加方法,对树内层级进行相应的折叠或者开放
            if (model.isExpanded){
                onClose(model,pos)
            }else{
                onOpen(model,pos)
            }
        }
    }

    override fun bindData(holder: ViewHolder, data: ChapterSelectorModel, position: Int) {
    }

    //重新设置数据的深度及状态
    fun reSetData(chapters:List<ChapterSelectorModel>?,depth:Int){
        // A null or empty list ends the recursion.
        if(chapters.isNullOrEmpty()) return
        chapters.forEach {
            it.depth = depth
            it.isExpanded = false
            if(it.childlist.isNullOrEmpty()) return@forEach
            reSetData(it.childlist,depth + 1)
        }
    }


    // 向父目录添加子目录 关键字为父目录的位置
    fun onOpen(itemData:ChapterSelectorModel,position: Int){
        if (itemData.childlist.isNullOrEmpty()) return
        var mPosition = position
        //添加子目录到RecyclerView
       itemData.childlist.forEach {
           mPosition++
            add(mPosition,it)
        }
        itemData.isExpanded = true
    }

    fun onClose(itemData: ChapterSelectorModel,position: Int){
        if(itemData.childlist.isNullOrEmpty()) return
        //判断是否已经到最后一层
        var lastlayer:Int
        // If the parent is the last row, there are no child rows to remove.
        if(dataLists.size > position + 1){
            var start: Int = position + 1
            lastlayer = dataLists.size//默认到列表末尾
            //遍历子项进行关闭
            for(i in start until dataLists.size){
                if (dataLists[i].depth <= dataLists[position].depth ){
                    //进入同层或者是更高层
                    lastlayer = i
                    break
                }
            }
            // Clears the flags on all descendants, so a reopened branch starts collapsed.
            closeChild(itemData)
            if(lastlayer > position){
                // From the end back, so the rows still to remove keep their indices.
                for(next in lastlayer - 1 downTo start) remove(next)
                itemData.isExpanded = false
            }
        }
    }

    //对下级子项进行关闭
    fun closeChild(itemData: ChapterSelectorModel){
        itemData.childlist?.let {
            it.forEach {
                it.isExpanded = false
                closeChild(it)
            }
        }
    }

}
