/*
 * A demo screen whose views are bound by ButterKnife annotations, filling a RecyclerView with two
 * fixed strings and routing clicks on five views through one handler that switches on the view id.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.DemoAdapter
import com.evdevia.englishab.base.BaseActivity

class DemoActivity_kotlin : BaseActivity() {
    /**
     * These lateinit fields are filled by ButterKnife from the annotated ids; reading one before
     * binding throws.
     */
    @BindView(R.id.demo_phoneNumber)
    lateinit var phoneNumberView: TextView

    @BindView(R.id.demo_setting)
    lateinit var setting: ImageView

    @BindView(R.id.demo_recyclerView)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.demo_myWallet)
    lateinit var myWallet: LinearLayout

    @BindView(R.id.demo_myOrder)
    lateinit var myOrder: LinearLayout

    @BindView(R.id.demo_feederInfo)
    lateinit var feederInfo: Button

    @BindView(R.id.demo_petInfo)
    lateinit var petInfo: Button
    override fun getLayoutId(): Int = R.layout.activity_demo

    /**
     * Depends on recyclerView already being bound when initData runs.
     */
    override fun initData() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        // The list holds two fixed strings, so the adapter starts with two items.
        val adapter = DemoAdapter(recyclerView, listOf("1", "2"), R.layout.item_fghome_tabs)
        recyclerView.adapter = adapter
    }

    /**
     * Every id listed here needs a matching branch below for its click to reach that branch.
     */
    @OnClick(R.id.demo_feederInfo, R.id.demo_petInfo, R.id.demo_myWallet, R.id.demo_myOrder, R.id.demo_setting)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.demo_feederInfo -> {}
            R.id.demo_petInfo -> {}
            R.id.demo_myWallet -> {}
            R.id.demo_myOrder -> {}
            R.id.demo_setting -> {}
        }
    }

    /**
     * Starts the screen with an Intent that carries no extras.
     */
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, DemoActivity_kotlin::class.java)
            context.startActivity(starter)
        }
    }
}
