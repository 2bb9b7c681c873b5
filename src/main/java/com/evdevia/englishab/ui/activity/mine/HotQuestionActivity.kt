/*
 * Shows a fixed set of frequently asked questions with their answers in a RecyclerView whose items
 * expand and collapse. initData builds the list from getListOfHotQuestion and hands it, with the
 * RecyclerView and item layout, to HotQuestionAdapter. It also registers a click callback that
 * changes the bottom padding of the surrounding layout when the last item is toggled. The content
 * is built into the code, so no request or view-model data fills the list, although the shared
 * view model is fetched. The toolbar back icon closes the screen.
 */
package com.evdevia.englishab.ui.activity.mine

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.HotQuestionAdapter
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.bean.engbeans.HotQuestion
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.util.DensityUtils
import kotlinx.android.synthetic.main.activity_hot_question.*

class HotQuestionActivity : BaseActivity() {

    companion object instance {
        /**
         * Launches the screen from the given Context and passes no extras, since the questions are
         * built locally.
         */
        fun start(context: Context) {
            val starter = Intent(context, HotQuestionActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hot_question
    }

    lateinit var viewModel: GlobalViewModel
    lateinit var adapter: HotQuestionAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    override fun initData() {
        // The view model comes from the application object, so its state is shared with other
        // screens rather than being scoped to this activity.
        viewModel = BaseApplication.getInstance().globalViewModel
        toolbar_title.text = "热门问题"
        val listOfHotQuestion = getListOfHotQuestion()
        //adapter
        linearLayoutManager = LinearLayoutManager(this)
        // The click callback below compares positions against listOfHotQuestion, so the adapter
        // must be given this same list for the last-item check to match what is on screen.
        adapter = HotQuestionAdapter(questions, listOfHotQuestion, R.layout.item_hot_question)
        adapter.setOnItemClickOperator { position, hotQuestion ->
            // The last item gets bottom padding only while it is collapsed
            if (position == listOfHotQuestion.size - 1) {
                if (hotQuestion.isExpanded) {
                    hot_question_relativelayout.setPadding(0, 0, 0, 0)
                } else {
                    // The 17dp padding is converted to pixels for the current screen density, so
                    // the gap looks the same size on every device.
                    val px = DensityUtils.dip2px(this, 17f)
                    hot_question_relativelayout.setPadding(0, 0, 0, px)
                }
            }
        }
        questions.layoutManager = linearLayoutManager
        questions.adapter = adapter
        toolbar_subtitle_img.setOnClickListener { finish() }
    }

    //写死
    fun getListOfHotQuestion(): List<HotQuestion> {
        // 初始化父列表
        val listOfTitle: MutableList<HotQuestion> = ArrayList()
        // Each entry is a title and its answer, and the answer uses line breaks to put numbered
        // points on separate lines.
        listOfTitle.add(
            HotQuestion(
                "英语AB级与英语三级的区别是什么？",
                "高等学校英语应用能力考试在02年之前叫3级考试，目前的常说的3级是PETS3级考试全程是全国英语等级考试（一定要仔细确认自己参加的哪个考试，目前网上资料比较乱，APP内均为AB级考题及解析）\n" +
                        "1.报名资格不同：AB级仅针对高职高专或成人高专院校学生；PETS3级考试是不限范围\n" +
                        "2.考试形式不同：AB级是纸质试卷考试，仅广东省事机考；PETS3级考试是机考\n" +
                        "3.报名方式不同：AB级是学校考点统一报名，无法自己报名；PETS3级考试有网点"
            )
        )

        listOfTitle.add(
            HotQuestion(
                "考试及报名时间？",
                "考试时间在6月、12月每年各一次，在46级的第2天\n" +
                        "6月中旬份考试：2月下旬发报名通知，一般4月中下旬学校通知\n" +
                        "12月份中旬考试：8月下旬发报名通知，一般10月中下旬学校通知"
            )
        )

        listOfTitle.add(
            HotQuestion(
                "如何查看题目解析",
                "全部题目解析免费查看，可以在刷题页面打开背题模式，即可看到正确答案及试题解析"
            )
        )

        listOfTitle.add(
            HotQuestion(
                "模拟考试评分问题",
                "APP仅对选择题、填空题进行对错判分，由于简答论述等主观题没有标准答案，填写后或手动切换下一题后都会默认回答正确。具体请看本题的答案参考或试题解析。"
            )
        )

        listOfTitle.add(
            HotQuestion(
                "手机验证码无法登录/收不到验证码",
                "在手机号输入正确的情况下无法收到验证码有以下几种情况：\n" +
                        "1.当手机,网络信号较差时，收发短信可能存在延迟，可能需稍等一会\n" +
                        "2.确认手机中是否开启短信拦截功能，可能短信验证码被拦截了，可查看拦截短信或垃圾短信\n" +
                        "3.当天产品手机号多次发送验证码超过上限次数\n" +
                        "若不属于这3种情况，可联系老师解决，值班老师QQ号：10001000，添加老师时请备注APP名称"
            )
        )

        // Returns five entries in display order, and the last one, at index 4, is the item whose
        // toggling changes the padding.
        return listOfTitle
    }


    fun setDataList(
        listOfTitle: List<HotQuestion>,
        mapOfChild: HashMap<String, String>
    ) {
    }

}
