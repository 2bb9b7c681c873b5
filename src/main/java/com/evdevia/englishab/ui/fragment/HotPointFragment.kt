/*
 * Shows a list of information items for the selected discipline, with a row of category tabs above
 * it. onStart, or a swipe refresh, calls getListOfType. That method fetches the categories, drops
 * the CATE_USE_COURSE entries and publishes the rest to the shared GlobalViewModel. The
 * informationType observer then loads the items for the first category through
 * getListOfInformation and rebuilds the tabs. setListData copies the parsed items into listOfInfo,
 * the same list the CurationAdapter holds, and switches between the list and the empty-state
 * views.
 */
package com.evdevia.englishab.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.CurationAdapter
import com.evdevia.englishab.adapter.HotTabsAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseFragment
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Information
import com.evdevia.englishab.bean.engbeans.InformationType
import com.evdevia.englishab.ui.GlobalViewModel

import java.util.ArrayList
import java.util.HashMap

class HotPointFragment : BaseFragment() {

    /**
     * Label pairs written by initData and getListOfInformation; nothing in this class reads them
     * back.
     */
    val map = HashMap<String, String>()
    lateinit var viewModel: GlobalViewModel

    lateinit var listOfInfo: MutableList<Information>
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter : CurationAdapter
    /**
     * True once categories were requested for the current discipline; the localDiscipline observer
     * resets it so that the next onStart fetches again.
     */
    var isIni = false

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        initToolBar("热点")
        map["tab_bar"] = "热点"

        // Created here, before the adapter exists; onStart hands this same list object to every
        // CurationAdapter it builds, so items survive a view restart.
        listOfInfo = ArrayList()
        layoutManager = LinearLayoutManager(activity)

        //当切换一级专业时
        viewModel.localDiscipline.observe(this) {
            isIni = false
        }

        //在得到二级专栏后，通过local数据去check这个二级专栏属于哪个一级专业，然后执行对应的方法
        viewModel.informationType.observe(this) {
            // An empty category list, or no selected discipline, leaves the current items and tabs
            // as they are; otherwise the items of the first category, it[0], are always loaded.
            if (it.isNotEmpty() && viewModel.localDiscipline.value != null) {
                val lMajor = viewModel.localDiscipline.value!!
                getListOfInformation(lMajor.disciplineOpenId!!, it[0].type!!)

                // With a single category the title shows its name and the tab row is hidden; with
                // several, the generic title and the tabs are shown.
                if (it.size == 1) {
                    requireView().findViewById<TextView>(R.id.toolbar_title).text = it[0].name
                    requireView().findViewById<RecyclerView>(R.id.hot_tabs).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.toolbar_title).text = "热点"
                    requireView().findViewById<RecyclerView>(R.id.hot_tabs).visibility = View.VISIBLE
                }
                setTabsData(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        adapter = CurationAdapter(
            activity as AppCompatActivity,
            requireView().findViewById(R.id.hot_text),
            listOfInfo,
            R.layout.item_hot,
            this
        )
        requireView().findViewById<RecyclerView>(R.id.hot_text).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.hot_text).adapter = adapter

        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_hot)
            .setOnRefreshListener {
                // Without a discipline no request is made, so the spinner is stopped here because
                // no onFinish will do it.
                if (viewModel.localDiscipline.value != null) {
                    val lMajor = viewModel.localDiscipline.value!!
                    getListOfType(lMajor.disciplineOpenId!!)
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_hot).isRefreshing = false
                }
            }

        // The categories are fetched only on the first start after a discipline change, not on
        // every return to this fragment.
        if (viewModel.localDiscipline.value != null && !isIni) {
            val lMajor = viewModel.localDiscipline.value!!
            getListOfType(lMajor.disciplineOpenId!!)
            isIni = true
        }
    }

    //数据源，每次数据和专栏切换时都要更新
    private fun setTabsData(listOfTabs : List<InformationType>) {
        val screenWidth = resources.displayMetrics.widthPixels
        // The width is divided as integers before the conversion, e.g. 1080 px over 7 tabs gives
        // 154, dropping the remainder. The list must not be empty, which the observer's isNotEmpty
        // check ensures.
        val tabsWidth = (screenWidth / listOfTabs.size).toDouble()
        val myLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val adapter = HotTabsAdapter(requireView().findViewById(R.id.hot_tabs), listOfTabs, R.layout.item_hot_tabs, this, 0, tabsWidth.toInt())
        requireView().findViewById<RecyclerView>(R.id.hot_tabs).run {
            layoutManager = myLayoutManager
            this.adapter = adapter
        }
    }

    //更新adapter里的数据
    internal fun setListData(data : List<Information>) {
        // An empty result only hides the list; the previous items stay in listOfInfo.
        if (data.isEmpty()) {
            requireView().findViewById<TextView>(R.id.hot_empty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.hot_empty_icon).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.hot_text).visibility = View.GONE
            return
        }

        // initData always assigns listOfInfo first, so the normal path is clear plus addAll, which
        // keeps the list object the adapter renders.
        if (!::listOfInfo.isInitialized) {
            listOfInfo = data as MutableList<Information>
        } else {
            listOfInfo.clear()
            listOfInfo.addAll(data)
        }
        adapter.notifyDataSetChanged()

        requireView().findViewById<TextView>(R.id.hot_empty).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.hot_empty_icon).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.hot_text).visibility = View.VISIBLE
    }

    //根据一级学科Id和二级类型Id去拉取对应的数据
    fun getListOfInformation(disciplineOpenId : String, type : String) {
        // Maps the category code to a label for the map; any unknown code falls back to the same
        // label as CATE_DELICATE.
        val typeChinese = when(type) {
            "CATE_USE_COURSE" -> {
                "使用教程"
            }
            "CATE_DELICATE" -> {
                "精选"
            }
            "CATE_QUESTION" -> {
                "常见问题"
            }
            "CATE_DYNAMIC" -> {
                "考试动态"
            }
            else ->{
                "精选"
            }
        }
        map["first_navigation_bar"] = typeChinese
        val headObservable = apiStores().getInformationList(disciplineOpenId, type)
        addSubscription(headObservable, object : ApiCallback<HttpResponse<*>?>(activity) {
            override fun onSuccess(model: String) {
                //解析拿到的资讯列表
                val gson = Gson()
                val listType = object : TypeToken<List<Information>>() {}.type
                // model is the response body as a JSON array of Information objects.
                val list = gson.fromJson<List<Information>>(model, listType)
                setListData(list)
            }
        })
    }

    //根据一级学科Id去拉取二级专栏，并存入到global viewModel中，通过observer去拉取数据
    fun getListOfType(disciplineOpenId : String) {
        val headObservable = apiStores().getInformationType(disciplineOpenId)
        addSubscription(headObservable, object : ApiCallback<HttpResponse<*>?>(activity) {
            override fun onSuccess(model: String) {
                //解析拿到的二级专栏
                val gson = Gson()
                val listType = object : TypeToken<List<InformationType>>() {}.type
                val list = gson.fromJson<List<InformationType>>(model, listType)

                //过滤使用教程
                val shortList: MutableList<InformationType> = ArrayList()
                shortList.addAll(list)
                // The loop walks the original list while removing from the copy, so no list is
                // changed during its own iteration, and every matching entry is removed.
                for (one in list) {
                    if (one.type == "CATE_USE_COURSE") {
                        shortList.remove(one)
                    }
                }
                // Publishing to the view model fires the informationType observer in initData,
                // which then loads the items and rebuilds the tabs.
                viewModel.setInformationType(shortList)
            }

            // The refresh spinner is cleared on success and on failure alike.
            override fun onFinish() {
                super.onFinish()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout_hot).isRefreshing = false
            }
        })
    }

    /**
     * This layout must contain every id looked up here: toolbar_title, hot_tabs, hot_text,
     * hot_empty, hot_empty_icon and swipe_refresh_layout_hot.
     */
    override fun getLayoutId(): Int = R.layout.fragment_recommend

}
