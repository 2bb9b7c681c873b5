/*
 * Shows the selected subject's mock exam records in a paged list with pull-to-refresh and
 * load-more. initData reads the subject id from the shared view model, binds MockRecordAdapter to
 * the mockRecord list and requests the first page. Each response is parsed from JSON with Gson and
 * appended to mockRecord. localPosition then grows by 10, and it decides which page load-more asks
 * for next. Refresh clears the list and the counter before asking for page 1 again, and an empty
 * first page swaps the list for a no-data view.
 */
package com.evdevia.englishab.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.MockRecordAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.MockList
import com.evdevia.englishab.ui.GlobalViewModel
import kotlinx.android.synthetic.main.activity_mock_record.*

class MockRecordActivity : BaseActivity() {
    private lateinit var adapter: MockRecordAdapter
    // Counts records requested so far in steps of 10; after two loaded pages it is 20, so
    // load-more asks for page 20 / 10 + 1 = 3.
    private var localPosition = 0

    lateinit var viewModel: GlobalViewModel
    // This is the same list the adapter displays, so adding to it and then calling
    // notifyDataSetChanged is what updates the screen.
    private val mockRecord: MutableList<MockList> = ArrayList()
    private var subjectOpenId: String = ""

    companion object instance {
        fun start(context: Context) {
            val starter = Intent(context, MockRecordActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mock_record
    }

    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        toolbar_title.text = "模考记录"

        // The null check keeps the !! from throwing when no local subject has been chosen yet.
        if (viewModel.localSubject.value != null) {
            subjectOpenId = viewModel.localSubject.value!!.subjectOpenId
        }

        val linearLayoutManager = LinearLayoutManager(this)
        adapter =
            MockRecordAdapter(this, mock_record_list, mockRecord, R.layout.item_mock_record)

        mock_record_list.layoutManager = linearLayoutManager
        mock_record_list.adapter = adapter

        getMockList(1, 10, subjectOpenId)
        viewModel.mockRecord.observe(this) { }

        // Pages hold 10 records each
        mock_record_refresh.setOnLoadMoreListener { getMockList(localPosition / 10 + 1, 10, subjectOpenId) }
        mock_record_refresh.setOnRefreshListener {
            // The counter is reset so the next response counts as the first page again and the
            // no-data check can apply.
            localPosition = 0
            mockRecord.clear()
            adapter.notifyDataSetChanged()
            getMockList(1, 10, subjectOpenId) }

        toolbar_subtitle_img.setOnClickListener { finish() }

    }
    //销毁
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 加载数据
     */
    private fun getMockList(page: Int, size: Int, subjectOpenId: String) {
        addSubscription(
            apiStores().getMockList(page,size,subjectOpenId),
            object : ApiCallback<HttpResponse<*>>(this) {
                override fun onSuccess(model: String) {
                    // The TypeToken keeps the generic element type, which Gson needs to build
                    // MockList objects instead of plain maps.
                    val listType = object : TypeToken<List<MockList>>() {}.type
                    val mockLists =
                        Gson().fromJson<MutableList<MockList>>(model, listType)

                    // 结束刷新
                    mock_record_refresh.finishLoadMore(1)
                    mock_record_refresh.finishRefresh()
                    // The no-data view is used only when the very first page comes back empty; an
                    // empty later page goes to the else branch and adds nothing to the list.
                    if (mockLists.isEmpty() && localPosition == 0) {
                        mock_record_nodata.visibility = View.VISIBLE
                        mock_record_refresh.visibility = View.GONE
                    } else {
                        localPosition += 10
                        mockRecord.addAll(mockLists)
                        adapter.notifyDataSetChanged()
                    }

                }
            }
        )
    }
}
