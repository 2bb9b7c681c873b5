/*
 * Shows a subject's past exam nodes as a list and fetches them again whenever the shared view
 * model's local subject changes. initData sets the title and back button and observes the subject.
 * Each emission calls getLayer. Its callback parses the JSON reply into listOfHistory and then
 * either shows the empty panel or passes the list to setHistoryData, which puts a new
 * HistoryAdapter on the RecyclerView. onResume only asks an existing adapter to redraw.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.HistoryAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Layer
import com.evdevia.englishab.ui.GlobalViewModel

class HistoryActivity : BaseActivity() {

  /**
   * Stays null until the first non-empty reply, so the safe call in onResume does nothing before
   * then.
   */
  private var historyAdapter: HistoryAdapter? = null
  lateinit var listOfHistory: List<Layer>
  lateinit var viewModel: GlobalViewModel


  override fun getLayoutId(): Int {
    return R.layout.activity_history
  }


  override fun initData() {
    viewModel = BaseApplication.getInstance().globalViewModel
    findViewById<TextView>(R.id.toolbar_title).text = "历年真题"
    // LiveData calls this while the activity is at least started, with the current value if one is
    // set and again on each change. A subject change therefore triggers a new request.
    viewModel.localSubject.observe(this) {
      getLayer(it.subjectOpenId, "EXAM");
    }

    findViewById<ImageView>(R.id.toolbar_subtitle_img).setOnClickListener { finish() }
  }

  internal fun setHistoryData(data: List<Layer>) {
    val linearLayoutManager = LinearLayoutManager(this)
    // Every call builds a new adapter and layout manager, so a later subject replaces the whole
    // list rather than merging into it.
    historyAdapter = HistoryAdapter(this, findViewById(R.id.lnzt_listview), data, R.layout.item_history)
    findViewById<RecyclerView>(R.id.lnzt_listview).layoutManager = linearLayoutManager
    findViewById<RecyclerView>(R.id.lnzt_listview).adapter = historyAdapter
  }


  override fun onResume() {
    super.onResume()
    historyAdapter?.notifyDataSetChanged()
  }

  // 获取节点
  private fun getLayer(subjectOpenId: String, type: String) {
    addSubscription(apiStores().getLayer(subjectOpenId, type), object : ApiCallback<HttpResponse<*>>(this) {
      override fun onSuccess(model: String) {
        listOfHistory = Gson().fromJson(model, object : TypeToken<List<Layer>>() {}.type)
        when {
          // An empty result shows only the no-data panel and takes away the previous subject's
          // list.
          listOfHistory.isEmpty() -> {
            findViewById<LinearLayout>(R.id.lnzt_no_data).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.lnzt_listview).adapter = null
          }
          else -> {
            findViewById<LinearLayout>(R.id.lnzt_no_data).visibility = View.GONE
            setHistoryData(listOfHistory)
          }
        }
      }
    })
  }


  /**
   * Because the companion is named, callers can write HistoryActivity.start or
   * HistoryActivity.instance.start.
   */
  companion object instance {
    fun start(context: Context) {
      val intent = Intent(context, HistoryActivity::class.java)
      context.startActivity(intent)
    }
  }
}
