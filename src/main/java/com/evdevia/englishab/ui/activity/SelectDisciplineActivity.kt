/*
 * Lists disciplines and marks the one last chosen. Unless the intent carries isHomepage=true,
 * initData fetches the list from the server and writes it to the shared GlobalViewModel. Either
 * way, the screen observes listOfDiscipline there and rebuilds the adapter on every change. Each
 * rebuild looks up the stored disciplineOpenId to find which row to mark.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.SelectDisciplineAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Discipline
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.util.SpStore

class SelectDisciplineActivity : BaseActivity() {
    lateinit var listOfSubject:List<Discipline>
    lateinit var viewModel: GlobalViewModel
    var isHomepage =false

    /**
     * Index of the stored discipline in listOfSubject, or -1 when none matches.
     */
    var localDiciplineIndex=-1;
    override fun getLayoutId(): Int {
        return R.layout.activity_select_subject
    }

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        this.isHomepage = this.intent.getBooleanExtra("isHomepage",false)
        // On the homepage path no request is made, so the list shows only if the view model
        // already holds one.
        if (!isHomepage){
            getListOfDiscipline()
        }
        viewModel.listOfDiscipline.observe(this,{
            listOfSubject = it
            val localDiscipline = SpStore.getLastDiscipline(this).getString("localDiscipline","")
            // Reset on each emission so that an index from an older list is never kept. With
            // duplicate ids, the last match wins.
            localDiciplineIndex = -1
            it.forEachIndexed { index, discipline ->
                if(discipline.disciplineOpenId == localDiscipline){
                    localDiciplineIndex = index
                }
            }
            setListData(it,localDiciplineIndex)
        })

        this.findViewById<ImageView>(R.id.toolbar_exiticon_img).setOnClickListener{
            finish()
        }
    }

    private fun getListOfDiscipline(){
        this.addSubscription(this.apiStores().getDisciplineList(), object : ApiCallback<HttpResponse<*>>(this){
            override fun onSuccess(model: String) {
                val type=object: TypeToken<List<Discipline>>() {}.type
                // The parsed list goes into the view model rather than the adapter, so the
                // observer in initData does the display.
                val listOfDiscipline = Gson().fromJson<List<Discipline>>(model, type)
                viewModel.setDisciplineList(listOfDiscipline)
            }

        })
    }

    private fun setListData(listOfSubject:List<Discipline>,localDiciplineIndex: Int = -1)
    {
        val layoutManager = LinearLayoutManager(this)
        // isHomepage and the marked index are passed through for the adapter to use.
        val subjectListAdapter= SelectDisciplineAdapter(findViewById(R.id.select_subject),listOfSubject, R.layout.item_select_subject,this,localDiciplineIndex,isHomepage)
        findViewById<RecyclerView>(R.id.select_subject).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.select_subject).adapter = subjectListAdapter
    }
    companion object instance{
        fun start(context: Context){
            context.startActivity(Intent(context, SelectDisciplineActivity::class.java))
        }
    }

}
