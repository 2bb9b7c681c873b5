/*
 * Shows the subjects held in the shared GlobalViewModel, with the locally pinned one moved to the
 * top. initData reads the pinned subjectOpenId from SpStore, reorders a copy of the list, marks
 * its first entry as the local subject and binds the result to SelectSubjectAdapter. The list is
 * read once, and when the view model has no value, nothing is shown or changed.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.SelectSubjectAdapter
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Subject
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.SpStore

class SelectSubjectActivity : BaseActivity() {
    private lateinit var sharedPreferencesUtils:SharedPreferencesUtils
    lateinit var listOfMajor:List<Subject>
    lateinit var viewModel: GlobalViewModel

    override fun getLayoutId(): Int {
        return R.layout.activity_select_major
    }

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        this.findViewById<TextView>(R.id.toolbar_title).text = "选择置顶科目"
        sharedPreferencesUtils= SharedPreferencesUtils(this,  AppConfig.SUBJECT_OPENID + "selectSubject")
        val localSubject = SpStore.getLocalSubjectStore(this).getString("localSubject","")
        val listOfMajor = arrayListOf<Subject>()
        viewModel.listOfSubject.value?.let {
            // the locally pinned subject goes first
            val i=0
            it.forEach {
                if(it.subjectOpenId== localSubject){
                    // Inserting at index 0 puts a match ahead of everything added so far. For
                    // example, with B pinned, A, B, C becomes B, A, C.
                    listOfMajor.add(i,it)
                }else{
                    listOfMajor.add(it)
                }
            }
            // This is the pinned subject if it was found, otherwise the first in original order.
            // An empty list leaves the local subject as it was.
            listOfMajor.firstOrNull()?.let { viewModel.setLocalSubject(it) }
            setList(listOfMajor)
        }
        findViewById<ImageView>(R.id.toolbar_subtitle_img).setOnClickListener {
            finish()
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each call, replacing whatever the list showed
     * before.
     */
    fun setList(data:List<Subject>)
    {
        val layoutManager = LinearLayoutManager(this)
        val majorListAdapter= SelectSubjectAdapter(findViewById(R.id.select_major),data, R.layout.item_select_major,this)
        findViewById<RecyclerView>(R.id.select_major).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.select_major).adapter = majorListAdapter
    }
    companion object instance{
        /**
         * Takes no extras; the subjects come from the view model.
         */
        fun start(context: Context){
            context.startActivity(Intent(context, SelectSubjectActivity::class.java))
        }
    }

}
