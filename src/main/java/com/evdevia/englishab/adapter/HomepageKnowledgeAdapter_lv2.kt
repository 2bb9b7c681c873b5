/*
 * Supplies an ExpandableListView with Layer groups from listOfTitle and, for each group, the child
 * Layers stored in mapOfExpandable under the group's layersName. Group rows show only the name.
 * Child rows show done and total counts, a completion percentage and a progress bar. Tapping a
 * child starts the knowledge exercise for its layersOpenId and records a click event if the user
 * is logged in, or opens the login screen otherwise.
 */
package com.evdevia.englishab.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evdevia.englishab.R
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.bean.engbeans.Layer
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.ui.activity.LoginActivity_kt
import com.evdevia.englishab.util.DataPointUtils

/*
* 专门为“知识点练习项目”模块写的ExpandableListView的适配器
* mapOfExpandable: HashMap<String, List<Layer>>
* <字符串键，层级的List<Layer>>（即某一级（如1级）的名字与子层级的选项（如2级）的List<Layer>）>
* */
class HomepageKnowledgeAdapter_lv2(val context: Context?,
                                   val listOfTitle: List<Layer>,
                                   val mapOfExpandable: HashMap<String, List<Layer>>) : BaseExpandableListAdapter() {
    override fun getGroupCount(): Int {
        return listOfTitle.size;
    }

    /**
     * A group whose name has no map entry reports 0 children instead of failing on a null list.
     */
    override fun getChildrenCount(groupPosition: Int):Int {
        val str:String = listOfTitle.get(groupPosition).layersName
        return if(mapOfExpandable.get(str)==null)   0
        else mapOfExpandable.get(str)!!.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return listOfTitle.get(groupPosition);
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val str:String = listOfTitle.get(groupPosition).layersName
        // When no child list is mapped, a placeholder Layer built from fixed values is returned in
        // place of null.
        return if (mapOfExpandable.get(str)==null)  Layer("0000000F", "none",0,null,false)
        else mapOfExpandable.get(str)!!.get(childPosition)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong();
    }

    /**
     * The id is the sum of both positions; for example, group 1 with child 2 gives 3. hasStableIds
     * reports false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return (groupPosition + childPosition).toLong();
    }

    override fun hasStableIds(): Boolean {
        return false;
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // 已有的视图直接复用
        if (convertView != null) {
            return convertView
        }
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_fghome_expand_l, parent, false);
        val text:TextView = view.findViewById(R.id.item_knowledge_l2_title)
        text.setText(listOfTitle.get(groupPosition).layersName)
        return view
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Unlike getGroupView, this inflates a new view on every call, so the text, progress and
        // click listener are set on a fresh row each time.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.item_fghome_expand_ll, parent, false);
        val view1Item = view.findViewById<LinearLayout>(R.id.item_knowledge_l3)
        val title:TextView = view.findViewById(R.id.item_knowledge_l3_title)
        val undone: TextView = view.findViewById(R.id.item_knowledge_l3_undone)
        val done: TextView = view.findViewById(R.id.item_knowledge_l3_done)
        val process: LinearProgressIndicator=view.findViewById(R.id.linearProgressBar)
        val per:TextView=view.findViewById(R.id.item_knowledge_l3_percent)

        val str:String = listOfTitle.get(groupPosition).layersName
        val data:Layer? = mapOfExpandable.get(str)?.get(childPosition)

        // When the group has no mapped children, the row is returned with its layout defaults and
        // no click handler.
        if(data!=null){
            title.setText(data.layersName)
            //layersNum是题目总数
            undone.setText("/${data.layersNum}")
            //numOfDone是完成的数目
            done.setText("${data.numOfDone}")
            // The integer counts are divided as Double and truncated. For example, 3 done of 8
            // gives 0.375 * 100 = 37.5, shown as 37%. With layersNum 0 and nothing done, the
            // quotient is NaN, which toInt turns into 0.
            var percent:Int=(data.numOfDone/data.layersNum.toDouble()*100).toInt()
            process.setProgress(percent)
            per.setText("$percent%")
            //通过layersOpenId进入练习
            view1Item.setOnClickListener {
                // Login is checked when the row is tapped, not when it is bound, so a row drawn
                // while logged out still starts the exercise once the user has logged in.
                if (UserInfo.isLogin(context)){
                    ExerciseActivity.instance.start(context!!, "KNOWLEDGE_ENTER", data.layersOpenId)
                    ExerciseActivity.instance.setProcessTitle(data.layersName)
                    //埋点
                    //使用 HashMap 来存储事件
                    val properties = HashMap<String, String>()
                    properties["module"] = "知识点练习" //模块
                    properties["tab_bar"] = "首页" //所在TAB bar
                    // The backslash stops Kotlin from reading a string template, so this key is
                    // literal text that starts with a dollar sign.
                    properties["\$element_content"] = "${ data.originalName}" //按钮名称
                    // 追踪事件
                    DataPointUtils.addSensorsButtonClick(properties)
                }else{
                    LoginActivity_kt.instance.start(context!!)
                }
            }
        }

        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true;
    }
}
