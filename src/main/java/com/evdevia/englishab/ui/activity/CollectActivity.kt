/*
 * Shows the collected questions for the currently selected subject, fetched from the API and drawn
 * from an observed view-model value. initData takes the shared view model from the application,
 * requests the collection when a local subject is set, and observes collect to switch between an
 * empty layout and a header with counts plus a list. onResume repeats the request, so the screen
 * reloads each time it returns to the foreground, for example after an exercise started from one
 * of the header buttons. Network failures show the empty layout, while business errors close the
 * screen.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.CollectAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.Collect
import com.evdevia.englishab.bean.oldbeans.ErrorBean
import com.evdevia.englishab.ui.GlobalViewModel

class CollectActivity : BaseActivity() {
    /**
     * Set only in initData; onResume reads it, so initData must have run before the first onResume
     * or the lateinit access throws.
     */
    lateinit var viewModel: GlobalViewModel

    /**
     * Holds the latest value delivered by the observer; nothing else assigns it.
     */
    private lateinit var collect: Collect
    /**
     * Stays empty until a local subject exists, and getCollection is only called once it has been
     * filled from that subject.
     */
    private var subjectOpenId = ""

    override fun getLayoutId(): Int = R.layout.activity_collect

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        findViewById<TextView>(R.id.toolbar_title).setText("收藏夹")
        // The null check guards the non-null assertion on the next line; with no subject nothing
        // is requested and the views keep their layout defaults.
        if (viewModel.localSubject.getValue() != null) {
            subjectOpenId = viewModel.localSubject.getValue()!!.subjectOpenId
            getCollection(subjectOpenId)
        }
        viewModel.collect.observe(this, Observer {
            collect = it
            // Emptiness is decided by collectNum alone, so a count of 0 shows the empty layout
            // even if list has entries.
            if (collect.collectNum == 0) {
                findViewById<ConstraintLayout>(R.id.collect_empty).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.collect_head).setVisibility(View.GONE)
                findViewById<TextView>(R.id.collect_text).setVisibility(View.GONE)
                findViewById<RecyclerView>(R.id.scj_listview).setVisibility(View.GONE)
                return@Observer
            }
            // Builds a new adapter on every emission rather than updating the old one.
            setCollectData(it.list)
            findViewById<TextView>(R.id.collect_recent_num).setText(it.collectRecentNum.toString() + "道")
            findViewById<TextView>(R.id.collect_num).setText(it.collectNum.toString() + "道")
            findViewById<ConstraintLayout>(R.id.collect_empty).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.collect_head).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.collect_text).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.scj_listview).setVisibility(View.VISIBLE)
        })
        findViewById<ImageView>(R.id.toolbar_subtitle_img).setOnClickListener(OnClickListener { view: View? -> finish() })
        findViewById<LinearLayout>(R.id.collect_recent_btn).setOnClickListener(OnClickListener { view: View? ->
            ExerciseActivity.instance.start(this@CollectActivity, "COLLECT_NUMBER_RECENT_ENTER")
            ExerciseActivity.instance.setProcessTitle("最近收藏")
        })
        findViewById<LinearLayout>(R.id.collect_num_btn).setOnClickListener(OnClickListener { view: View? ->
            ExerciseActivity.instance.start(this@CollectActivity, "COLLECT_NUMBER_ENTER")
            ExerciseActivity.instance.setProcessTitle("全部收藏")
        })
        findViewById<Button>(R.id.collect_empty_button).setOnClickListener(OnClickListener { view: View? -> finish() })
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.localSubject.getValue() != null) {
            subjectOpenId = viewModel.localSubject.getValue()!!.subjectOpenId
            getCollection(subjectOpenId)
        }
    }

    private fun setCollectData(list: List<Collect.Collect_listitem>?) {
        val layoutManager = LinearLayoutManager(this)
        // A null list becomes an empty list, so the adapter always gets a non-null list.
        val adapter = CollectAdapter(this, findViewById(R.id.scj_listview), list ?: emptyList(), R.layout.item_collect)
        findViewById<RecyclerView>(R.id.scj_listview).setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.scj_listview).setAdapter(adapter)
    }

    private fun getCollection(subjectOpenId: String) {
        // The body reaches onSuccess as a raw string and is parsed here instead of arriving as a
        // typed model.
        addSubscription(apiStores().getCollection(subjectOpenId), object : ApiCallback<HttpResponse<*>>(this) {
            override fun onSuccess(model: String) {
                val listType = object : TypeToken<Collect?>() {}.type
                val collect = Gson().fromJson<Collect>(model, listType)
                // The observer registered in initData watches this view model's collect value and
                // redraws the screen from it.
                viewModel.setCollect(collect)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Uses the same visibility set as the collectNum == 0 case in the observer.
                findViewById<ConstraintLayout>(R.id.collect_empty).setVisibility(View.VISIBLE)
                findViewById<LinearLayout>(R.id.collect_head).setVisibility(View.GONE)
                findViewById<TextView>(R.id.collect_text).setVisibility(View.GONE)
                findViewById<RecyclerView>(R.id.scj_listview).setVisibility(View.GONE)
            }

            override fun onBusinessError(code: String?, metadata: ErrorBean?, errorMsg: String?) {
                super.onBusinessError(code, metadata, errorMsg)
                // Runs after the base handling, then closes the screen instead of showing the
                // empty layout.
                finish()
            }
        })
    }

    /**
     * The launch Intent carries no extras; the subject comes from the shared view model.
     */
    companion object instance {
        fun start(context: Context) {
            val starter = Intent(context, CollectActivity::class.java)
            context.startActivity(starter)
        }
    }
}
