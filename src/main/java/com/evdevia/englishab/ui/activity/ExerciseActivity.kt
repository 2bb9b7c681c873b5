package com.evdevia.englishab.ui.activity

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.ExCardDialogAdapter
import com.evdevia.englishab.adapter.ExerciseFragmentAdapter
import com.evdevia.englishab.adapter.WrongBackAdapter
import com.evdevia.englishab.api.HttpRequest
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseStatusBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.bean.engbeans.WrongFeedback
import com.evdevia.englishab.bean.oldbeans.WrongBackBean
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.ui.fragment.FillTypeFragment
import com.evdevia.englishab.ui.fragment.MultipleFragment
import com.evdevia.englishab.ui.fragment.SingleTypeFragment
import com.evdevia.englishab.util.ADManager
import com.evdevia.englishab.util.AdAccessManager
import com.evdevia.englishab.util.ApkDownloadTaskUtils
import com.evdevia.englishab.util.DensityUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.StringUtils
import com.evdevia.englishab.util.ToastUtil
import com.tencent.wcdb.database.SQLiteCipherSpec
import com.tencent.wcdb.database.SQLiteDatabase

import io.reactivex.observers.DisposableObserver

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.litepal.LitePal

/**
 * The screen is driven by the entrance string in from, and the ViewPager2 with id ex_detail is the
 * one view that nearly every method reads or moves, while listOfExercise holds the beans that the
 * pages, the answer card and the feedback and collect buttons all read at localPosition.
 */
class ExerciseActivity : BaseActivity() {
    private var isRecite: Boolean = false//刷题模式和背题模式
    private var isLock: Boolean = true//ViewPager2是否允许翻页
    lateinit var localCollection: List<ExerciseStatusBean>//本地收藏的题目

    lateinit var viewModel: GlobalViewModel
    private lateinit var sharedPreferencesUtil: SharedPreferencesUtils//私有文件类，用这个可以保存知识点练习进度
    private lateinit var sharedPreferencesUtil_collect: SharedPreferencesUtils//收藏练习的私有文件

    var from: String = "LOCAL"//确定是从哪一个入口进入的，然后会根据入口来请求相应那一个接口
    private var enteredViaGate: Boolean = false//入口闸机放行后进入时为 true，不弹插屏

    /**
     * Time of the last tap on the answer-card button, in milliseconds. It is updated on every tap,
     * including taps that were filtered, so steady tapping faster than minClickInterval never
     * opens the card.
     */
    private var lastClickTime: Long = 0
    private val minClickInterval = 1000L
    /**
     * Index of the page now shown. onPageSelected writes it, moveToNext advances it and the mode
     * switch uses it to return to the same exercise after the adapter is replaced. Every lookup
     * like listOfExercise[localPosition] depends on it staying below the list size.
     */
    var localPosition: Int = 0//ViewPager中记录位置信息用
    lateinit var dialog: Dialog//答题卡dialog
    /**
     * Count of exercises in the current list that have a stored answer in the per-knowledge-point
     * preferences. addExerceseDone recounts it after each answer and the restart choice sets it
     * back to zero.
     */
    var numOfDone: Int = 0//只有在知识点模式才会有用，最近的一次做了多少题
    var localSubjectOpenId: String = ""
    var fragments: List<Fragment>? = null//刷题模式的fragment
    private var isReset: Boolean = false//是否重新做题
    var listOfExercise: List<ExerciseDatabaseBean> = emptyList()//当前请求的所有题目的结构
    /**
     * Exercises answered correctly in this visit, with no duplicate exerciseOpenId. It stays null
     * until first used and is read only by deleteWrong, which offers to remove these from the
     * wrong book.
     */
    private var listOfRightExercise: MutableList<ExerciseDatabaseBean>? = null//记录当前用户做的正确的题
    var layersOpenId: String = ""//知识点编号
    private var mockOpenId: String = ""
    var reciteFragments: List<Fragment>? = null//背题模式的fragment
    private var isEmptyExercise = false//是否无数据
    private var isShowCpAd = false//是否可以在进入时展示插屏

    /**
     * Handle to the ciphered exercise database. setDb and randomizeDatabase assign it on the IO
     * thread each time they run, and each run closes it again when it reads or writes rows.
     */
    private lateinit var db: SQLiteDatabase

    override fun getLayoutId(): Int = R.layout.activity_exercise
    // The pages are built from the exercises on every start, so saved page fragments, which
    // can't be made again without them, are not restored.
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(null)
    }

    /**
     * Reads shared state and intent extras, wires every button and the page callback, and only
     * then starts loading, so the data observer is in place before any list can be posted. The
     * entrance in from decides both the title text and which loader runs; an unknown or missing
     * from leaves the default "LOCAL" and goes to the local database.
     */
    override fun initData() {
        viewModel = BaseApplication.getInstance().globalViewModel
        sharedPreferencesUtil = SpStore.getLastExerciseOpenId(this)
        sharedPreferencesUtil_collect = SharedPreferencesUtils(this, "CollectedExercise")
        localCollection = LitePal.findAll(ExerciseStatusBean::class.java)
        if (viewModel.localSubject.value != null) {//学科关联的openId（模考和顺序刷题等会用到）
            localSubjectOpenId = viewModel.localSubject.value!!.subjectOpenId
        }
        if (!StringUtils.isBlank(intent.getStringExtra("from"))) {//入口标识在这个from字段里
            from = intent.getStringExtra("from")!!
        }
        if (!StringUtils.isBlank(intent.getStringExtra("layersOpenId"))) {//知识点编号
            layersOpenId = intent.getStringExtra("layersOpenId")!!
        }
        if (!StringUtils.isBlank(intent.getStringExtra("mockOpenId"))) {//模考编号
            mockOpenId = intent.getStringExtra("mockOpenId")!!
        }
        // Consumed here so that an entry through the gate skips the entry interstitial; see
        // maybeShowInterstitialOnEnter.
        enteredViaGate = intent.getBooleanExtra("enteredViaGate", false)
        // Every load ends here, whether from the server, the local database, a reshuffle or a mock
        // review. An empty list ends the activity, a single "ini" placeholder from
        // GetExerciseObserver is ignored, and any other list replaces listOfExercise, gets sort
        // renumbered 0, 1, 2 and so on in list order, and rebuilds both fragment sets and the
        // answer card.
        viewModel.exercisePageData.observe(this, Observer {
            if (it.size <= 0) {
                when (from) {
                    AppConfig.LOCAL -> {
                        hideProgressDialog()
                        showToast("暂无题目")
                        finish()
                    }

                    else -> {
                        showToast("暂无题目")
                        finish()
                    }
                }
            } else if (it.size == 1 && it[0].analysis == "ini") {
                //只有占位数据时不做处理
            } else {
                // The mock-review branch builds the pages but shows no resume prompt and no entry
                // interstitial, and its page stays where the new adapter puts it.
                if (from == "MOCK_REVIEW") {
                    findViewById<TextView>(R.id.ex_cutover).visibility = View.INVISIBLE//隐藏刷题、背题模式切换
                    findViewById<TextView>(R.id.ex_total_title).text = "模拟考卷"
                    listOfExercise = it
                    for ((i, ex) in listOfExercise.withIndex()) {
                        ex.sort = i
                    }
                    fragments = getNormalFragments()//获取普通的（刷题）模式fragment
                    reciteFragments = getReciteFragments()//获取背题的fragment
                    setExDetail(fragments) //ViewPager2配适器
                    setDialog(it) //答题卡弹窗的设置
                } else {
                    listOfExercise = it
                    for ((i, ex) in listOfExercise.withIndex()) {
                        ex.sort = i
                    }
                    fragments = getNormalFragments()//获取普通的（刷题）模式fragment
                    reciteFragments = getReciteFragments()//获取背题的fragment
                    setExDetail(fragments) //ViewPager2配适器
                    setDialog(it) //答题卡弹窗的设置

                    // The interstitial is posted to the pager so it runs after the pages are laid
                    // out, and it is tried on every list delivered, though
                    // maybeShowInterstitialOnEnter acts at most once per visit once the user is
                    // logged in.
                    hideProgressDialog()
                    findViewById<ViewPager2>(R.id.ex_detail).post {
                        maybeShowInterstitialOnEnter()
                    }
                    // Resume rules differ by entrance. LOCAL stores the exerciseOpenId of the last
                    // page under the key "localPosition" and looks it up in the new list.
                    // KNOWLEDGE_ENTER and EXAM_ENTER store the index itself under layersOpenId.
                    // After a restart isReset is true, so later loads always start at the first
                    // page.
                    when (from) {//判断入口，恢复上次做到的位置
                        "LOCAL" -> {
                            if (!isReset) {
                                val num =
                                    sharedPreferencesUtil.getString("localPosition", "")
                                // If the saved id is not in the list, i stays 0 and the prompt
                                // offers the first exercise. With ids [a, b, a] and a saved, the
                                // loop ends with i = 2.
                                var i = 0
                                if (!StringUtils.isBlank(num)) {
                                    for ((index, ex) in listOfExercise.withIndex()) {
                                        if (ex.exerciseOpenId == num) i = index//取最后一个匹配的位置
                                    }
                                    showIsContinueDialog(i)
                                }
                            } else {
                                findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(
                                    0,
                                    false
                                )
                            }
                        }

                        AppConfig.KNOWLEDGE_ENTER, AppConfig.EXAM_ENTER -> {
                            if (isReset) {
                                findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(
                                    0,
                                    false
                                )
                            } else if (sharedPreferencesUtil.getInt(layersOpenId, -1) != -1) {//恢复上次进度弹窗
                                showIsContinueDialog(
                                    sharedPreferencesUtil.getInt(
                                        layersOpenId,
                                        0
                                    )
                                )
                            }
                        }

                        else -> findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(
                            0,
                            false
                        )
                    }
                }
            }
        })
        // The back arrow and the system back key both go through deleteWrong, so wrong-book
        // entrances can offer to remove the exercises answered correctly before leaving.
        findViewById<LinearLayout>(R.id.ex_toolbar_back).setOnClickListener {//返回
            deleteWrong()
        }
        findViewById<TextView>(R.id.ex_next).setOnClickListener {
            moveToNext()//移动到下一个
        }
        // The label names the mode the tap switches to, not the mode in use. Each switch installs
        // a new adapter over the other fragment list and then moves back to localPosition, so the
        // user stays on the same exercise in the other mode.
        findViewById<TextView>(R.id.ex_cutover).setOnClickListener {//刷题、背题模式切换
            if (findViewById<TextView>(R.id.ex_cutover).text == "刷题模式") {
                isRecite = false
                setExDetail(fragments)
                findViewById<TextView>(R.id.ex_cutover).text = "背题模式"
                findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(localPosition, false)
            } else if (findViewById<TextView>(R.id.ex_cutover).text == "背题模式") {
                isRecite = true
                setExDetail(reciteFragments)
                findViewById<TextView>(R.id.ex_cutover).text = "刷题模式"
                findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(localPosition, false)
            }
        }
        // Runs on every page change, including ones caused by setCurrentItem. It keeps
        // localPosition in step, redraws the collect icon, asks for the ten-exercise block holding
        // this page when that block is not loaded, and updates the progress text and bar.
        findViewById<ViewPager2>(R.id.ex_detail).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                localPosition = position
                // setCompoundDrawables uses the drawable's own bounds, so each icon gets setBounds
                // to its minimum size first or it would not be drawn at its size.
                if (listOfExercise.size > 0) {//收藏图标
                    if (listOfExercise[localPosition].isCollected) {
                        val drawable =
                            resources.getDrawable(
                                R.mipmap.icon_practise_collect_selected,
                                null
                            )
                        drawable!!.setBounds(
                            0,
                            0,
                            drawable.minimumWidth,
                            drawable.minimumHeight
                        )
                        findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(
                            null,
                            drawable,
                            null,
                            null
                        )
                    } else {
                        val drawable =
                            resources.getDrawable(
                                R.mipmap.icon_practise_collect_normal,
                                null
                            )
                        drawable!!.setBounds(
                            0,
                            0,
                            drawable.minimumWidth,
                            drawable.minimumHeight
                        )
                        findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(
                            null,
                            drawable,
                            null,
                            null
                        )
                    }
                    // In LOCAL mode the stored records override the bean flag. If there is any
                    // record, the icon is reset to normal, and it turns selected only through a
                    // collected record for this user and exercise. The loop stops at the first
                    // record that matches both, and the bean flag takes that record's state.
                    if (localCollection != null && from == AppConfig.LOCAL) {
                        for (exercise in localCollection){//获取本地保存下来在顺序刷题中收藏的题目的列表
                            val drawable =
                                resources.getDrawable(
                                    R.mipmap.icon_practise_collect_normal,
                                    null
                                )
                            drawable!!.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                            findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(
                                null,
                                drawable,
                                null,
                                null
                            )
                            if (UserInfo.getUserInfo(this@ExerciseActivity).openid == exercise.userOpenId && listOfExercise[localPosition].exerciseOpenId == exercise.exerciseOpenId) {
                                listOfExercise[localPosition].isCollected = exercise.isCollected
                                if (exercise.isCollected) {
                                    val drawable = resources.getDrawable(R.mipmap.icon_practise_collect_selected, null)
                                    drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                    findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(
                                        null,
                                        drawable,
                                        null,
                                        null
                                    )
                                }
                                break
                            }
                        }
                    }
                    // Exercises are fetched in blocks of ten aligned to multiples of ten. For
                    // position 23, sum is 3, the block starts at 20 and page number (23 / 10) + 1
                    // = 3 is requested. A blank question at the block's first entry marks the
                    // whole block as not yet fetched.
                    val sum = position % 10
                    if (listOfExercise.size > 0 && StringUtils.isBlank(
                            listOfExercise[position - sum].question
                        )
                    ) {//与添加到listOfExercise的时机有关，如果传递过来的item的问题数据为空，那么就说明是并未保存到内存中，否则直接取内存
                        localPosition = position
                        getExerciseContent(
                            from,
                            localSubjectOpenId,
                            layersOpenId,
                            (position / 10) + 1,
                            position - sum
                        )
                    }
                    // The bar shows the share of the list reached, counting the current page. Page
                    // index 23 in a list of 50 gives processPosition 24 and progress (24 / 50) *
                    // 100 = 48. An empty list never gets here because of the size check above.
                    val size = listOfExercise.size
                    val processPosition = localPosition + 1
                    findViewById<TextView>(R.id.process_title).text = processTitleText
                    findViewById<TextView>(R.id.process_now).text = processPosition.toString()
                    findViewById<TextView>(R.id.process_total).text = "/$size"
                    findViewById<LinearProgressIndicator>(R.id.progress_bar).progress =
                        ((processPosition.toDouble() / size) * 100).toInt()
                }
            }
        })
        // The answer card is rebuilt from listOfExercise on each open, so it reflects answers
        // given since the last open. It only opens once the data observer has built it at least
        // once.
        findViewById<TextView>(R.id.ex_answersheet).setOnClickListener {
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastClickTime > minClickInterval) {//过滤快速点击的操作
                if (this::dialog.isInitialized) {
                    setDialog(listOfExercise)
                    showDialog()
                }
            }
            lastClickTime = nowTime
        }
        findViewById<TextView>(R.id.ex_collect).setOnClickListener {//收藏按钮点击事件，会先行检查以确认是否为已收藏过
            // The button toggles, adding when the exercise is not collected and removing when it
            // is. Without a layersOpenId no request is sent. The icon and the flag change only
            // when ExerciseCollectCallback receives a reply.
            if (listOfExercise.size > 0) {
                if (!listOfExercise[localPosition].isCollected) {
                    collect(
                        true,
                        listOfExercise[localPosition].layersOpenId ?: return@setOnClickListener,
                        listOfExercise[localPosition].exerciseOpenId
                    )
                } else {
                    collect(
                        false,
                        listOfExercise[localPosition].layersOpenId ?: return@setOnClickListener,
                        listOfExercise[localPosition].exerciseOpenId
                    )
                }
            }
        }
        findViewById<TextView>(R.id.ex_ctfk).setOnClickListener {//试题反馈
            setWrongBackDialog(
                arrayOf("错别字", "解析不匹配", "答案错误", "其他"),
                arrayOf("试题答案", "试题内容", "试题解析", "其他")
            )
        }
        // Each server entrance sends its own name as the entrance parameter, together with the
        // subject and knowledge-point ids; only LOCAL reads from the device and only MOCK_REVIEW
        // uses mockOpenId. Only LOCAL, KNOWLEDGE_ENTER and EXAM_ENTER set isShowCpAd, which allows
        // the entry interstitial.
        when (from) {
            "WRONG_ENTER" -> {
                findViewById<TextView>(R.id.ex_total_title).text =
                    "错题本"
                getExercise(
                    "WRONG_ENTER",
                    localSubjectOpenId,
                    layersOpenId
                )
            }

            "WRONG_NUMBER_ENTER" -> {
                findViewById<TextView>(R.id.ex_total_title).text =
                    "错题本"
                getExercise(
                    "WRONG_NUMBER_ENTER",
                    localSubjectOpenId,
                    layersOpenId
                )
            }

            "WRONG_NUMBER_RECENT_ENTER" -> {
                findViewById<TextView>(R.id.ex_total_title).text =
                    "错题本"
                getExercise(
                    "WRONG_NUMBER_RECENT_ENTER",
                    localSubjectOpenId,
                    layersOpenId
                )
            }

            "COLLECT_ENTER" -> {
                findViewById<TextView>(R.id.ex_total_title).text =
                    "收藏夹"
                getExercise(
                    "COLLECT_ENTER",
                    localSubjectOpenId,
                    layersOpenId
                )
            }

            "KNOWLEDGE_ENTER" -> {
                isShowCpAd = true
                findViewById<TextView>(R.id.ex_total_title).text =
                    "知识点"
                getExercise(
                    "KNOWLEDGE_ENTER",
                    localSubjectOpenId,
                    layersOpenId
                )
            }

            "EXAM_ENTER" -> {
                isShowCpAd = true
                findViewById<TextView>(R.id.ex_total_title).text =
                    "历年真题"
                getExercise(
                    "EXAM_ENTER",
                    localSubjectOpenId,
                    layersOpenId
                )
            }

            "COLLECT_NUMBER_ENTER" -> {
                findViewById<TextView>(R.id.ex_total_title).text =
                    "收藏夹"
                getExercise(
                    "COLLECT_NUMBER_ENTER",
                    localSubjectOpenId,
                    layersOpenId
                )
            }

            "COLLECT_NUMBER_RECENT_ENTER" -> {
                findViewById<TextView>(R.id.ex_total_title).text =
                    "收藏夹"
                getExercise(
                    "COLLECT_NUMBER_RECENT_ENTER",
                    localSubjectOpenId,
                    layersOpenId
                )
            }

            "LOCAL" -> {
                isShowCpAd = true
                findViewById<TextView>(R.id.ex_total_title).text =
                    "顺序刷题"
                showProgressDialog()
                // setDb does file and database work, so it runs on the IO dispatcher and hands its
                // list to the main thread by posting to the view model rather than touching views.
                GlobalScope.launch(Dispatchers.IO) {
                    setDb()//这里调用对数据库文件的加载
                }
            }

            "MOCK_REVIEW" -> {
                findViewById<TextView>(R.id.ex_total_title).text =
                    "查看试卷"
                getMockReview(mockOpenId)
            }
        }
    }

    /**
     * Back goes through the same path as the toolbar arrow, so super.onBackPressed is not called
     * and leaving always ends in finishWithExitAd.
     */
    override fun onBackPressed() {
        deleteWrong()
    }

    /**
     * For KNOWLEDGE_ENTER and EXAM_ENTER the highest index whose exercise has a stored answer is
     * saved under layersOpenId, which is what the resume prompt reads on the next entry. If
     * answers are stored for indices 2 and 7, 7 is saved; if none, -1 is saved and no prompt
     * appears next time.
     */
    override fun onDestroy() {
        if (from != "LOCAL") {
            if (from == AppConfig.KNOWLEDGE_ENTER || from == AppConfig.EXAM_ENTER) {
                val lastKnowledge =
                    SpStore.getLastKnowledgeExercise(this, layersOpenId)
                var i = 0
                var lastDoneIndex = -1
                for (ex in listOfExercise) {
                    if (!StringUtils.isBlank(lastKnowledge.getString(ex.exerciseOpenId, ""))) {
                        lastDoneIndex = Math.max(i, lastDoneIndex)
                    }
                    i++
                }
                sharedPreferencesUtil.put(layersOpenId, lastDoneIndex)
                lastKnowledge.put("numOfDone", numOfDone)
            }
        }
        // These remembered-answer files are cleared on every exit, and the shared view model is
        // cleared, so the next session does not start from this session's pages or remembered
        // answers.
        SharedPreferencesUtils(this, AppConfig.SUBJECT_OPENID + "ExerciseRemembered").clear()
        SharedPreferencesUtils(this, AppConfig.SUBJECT_OPENID + "ExerciseRemembered_Fill").clear()
        viewModel.clearExercisePageData()
        viewModel.clearNewestExerciseContent()
        ADManager.destroyAD()
        super.onDestroy()
    }

    /**
     * Adds an exercise to the set answered correctly, keyed by exerciseOpenId. A second call with
     * the same id is ignored, so the list never holds duplicates; the check is a linear scan.
     */
    fun addToListOfRight(exercise: ExerciseDatabaseBean) {
        if (listOfRightExercise == null) listOfRightExercise = ArrayList()
        var have = false
        for (ex in listOfRightExercise!!) {
            if (exercise.exerciseOpenId == ex.exerciseOpenId) {
                have = true
                break
            }
        }
        if (!have) {
            listOfRightExercise!!.add(exercise)
        }
    }

    //知识点、真题模式下记录已做的题目及答案
    fun addExerceseDone(exerciseOpenId: String, submitAnswer: String) {
        // Only KNOWLEDGE_ENTER and EXAM_ENTER keep answers. The answer is stored under the
        // exercise id in the per-knowledge-point preferences, then numOfDone is recounted over the
        // whole list rather than incremented, so answering the same exercise twice counts once.
        // Ids from earlier visits count only if they are still in the list.
        if (from == AppConfig.KNOWLEDGE_ENTER || from == AppConfig.EXAM_ENTER) {
            val lastKnowledge =
                SpStore.getLastKnowledgeExercise(this, layersOpenId)
            lastKnowledge.put(exerciseOpenId, submitAnswer)
            var i = 0
            for (ex in listOfExercise) {
                if (!StringUtils.isBlank(lastKnowledge.getString(ex.exerciseOpenId, ""))) {
                    i++
                }
            }
            numOfDone = i
            lastKnowledge.put("numOfDone", numOfDone)
        }
    }

    //退出时，错题模式下可将做对的题目移出错题本
    fun deleteWrong() {
        // Outside the three wrong-book entrances this only finishes. Inside them, the confirmation
        // dialog appears only when at least one exercise was answered correctly; otherwise the
        // activity finishes at once.
        if (from != "WRONG_ENTER" && from != "WRONG_NUMBER_ENTER" && from != "WRONG_NUMBER_RECENT_ENTER") {
            finishWithExitAd()
            return
        }
        if (listOfRightExercise == null) listOfRightExercise = ArrayList()
        if (listOfRightExercise!!.size > 0) {
            val dialog = Dialog(this, R.style.NormalDialogStyle)
            val contentView: View = View.inflate(this, R.layout.dialog_wrong, null)
            val tvRestart: TextView =
                contentView.findViewById(R.id.dialog_iscontinue_restart)
            val tvContinue: TextView =
                contentView.findViewById(R.id.dialog_iscontinue_continue)
            tvRestart.setOnClickListener {
                dialog.dismiss()
                finishWithExitAd()
            }
            // Submitting sends the ids of every exercise in listOfRightExercise in one batch
            // request, then finishes without waiting for the reply. The restart button finishes
            // without removing anything.
            tvContinue.setOnClickListener {//交卷
                if (from == "WRONG_ENTER" || from == "WRONG_NUMBER_ENTER" || from == "WRONG_NUMBER_RECENT_ENTER") {
                    if (listOfRightExercise == null) listOfRightExercise = ArrayList()
                    val rightOpenIds = ArrayList<String>()
                    for (ex in listOfRightExercise!!) {
                        rightOpenIds.add(ex.exerciseOpenId)
                    }
                    batchRemoveWrong(rightOpenIds)
                }
                finishWithExitAd()
            }
            dialog.setContentView(contentView)
            dialog.show()
            // These run as soon as the dialog is shown, before the user chooses, so the page data
            // and mock remembered answers are cleared whichever button is tapped.
            viewModel.clearExercisePageData()
            SharedPreferencesUtils(this, AppConfig.SUBJECT_OPENID + "MockExerciseRemembered").clear()
            SharedPreferencesUtils(this, AppConfig.SUBJECT_OPENID + "MockExerciseRemembered_Fill").clear()
        } else {
            finishWithExitAd()
        }
    }

    private fun finishWithExitAd() {
        finish()
    }

    private var interstitialEnterShown = false

    /**
     * Checks run in order, and interstitialEnterShown is set before the gate, entrance and
     * ad-access checks, so once a logged-in user reaches that point, no later load in this visit
     * shows the ad. A user who is not logged in returns before the flag is set, so a later load
     * may still try.
     */
    private fun maybeShowInterstitialOnEnter() {
        if (!UserInfo.isLogin(this)) {
            return
        }
        if (interstitialEnterShown) {
            return
        }
        interstitialEnterShown = true
        if (enteredViaGate) {
            return
        }
        if (!isShowCpAd) {
            return
        }
        if (AdAccessManager.isAdFree()) {
            return
        }
        if (AdAccessManager.isTodayFirstOpenHistory()) {
            return
        }
        if (!AdAccessManager.shouldShowInterstitialOnEnter()) {
            return
        }
        // The show is recorded before the ad call, so the ad-access rules count it even if the ad
        // does not appear.
        AdAccessManager.recordInterstitialShown()
        ADManager.showAdCp(this, null) {}
    }

    /**
     * In answer mode a multiple-choice or fill page must accept its answer through submitAns
     * before the pager moves; a false result keeps the user on the page. Single-choice pages and
     * recite mode skip that check. The last page shows a toast, and a locked pager (isLock false)
     * does not move.
     */
    fun moveToNext() {//移动到下一个
        if (!isRecite) {//非背题模式才需要查看单题信息，以判断是否答案正确，如果正确再移动到下一个
            if (fragments != null) {
                // fragments is indexed by localPosition, which assumes the fragment list lines up
                // with listOfExercise one to one.
                if (fragments!![localPosition] is MultipleFragment) {
                    if (!(fragments!![localPosition] as MultipleFragment).submitAns()) return
                } else if (fragments!![localPosition] is FillTypeFragment) {
                    if (!(fragments!![localPosition] as FillTypeFragment).submitAns()) return
                }
            }
        }
        if (localPosition + 1 >= listOfExercise.size) {
            ToastUtil.showToastShort(this, "已是最后一题")
            return
        }
        if (isLock) {
            localPosition++
            findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(
                localPosition,
                true
            )
        }
    }

    /**
     * The lock both stops swiping and, through isLock, stops moveToNext from advancing, so a page
     * can hold the user until it unlocks.
     */
    fun lockViewPager2(lock: Boolean) {
        findViewById<ViewPager2>(R.id.ex_detail).setUserInputEnabled(lock)
        isLock = lock
    }

    /**
     * Installs a fresh adapter over the given fragments each call; the mode switch relies on this
     * to swap between the two lists. A null list leaves the current adapter in place.
     */
    fun setExDetail(data: List<Fragment>?) {
        if (data == null) {
            return
        }
        findViewById<ViewPager2>(R.id.ex_detail).adapter =
            ExerciseFragmentAdapter(this, data)
        // One page is kept alive on each side of the current one.
        findViewById<ViewPager2>(R.id.ex_detail).offscreenPageLimit = 1
    }

    /**
     * Builds answer-mode pages, one per exercise of a known preformType, in list order; the false
     * argument selects answer mode. Exercises of any other preformType get no page.
     */
    fun getNormalFragments(): List<Fragment> {
        val listOfFragments = ArrayList<Fragment>()
        for (ex in listOfExercise) {
            when (ex.preformType) {
                ExerciseDatabaseBean.ExercisePreformType.SINGLE -> listOfFragments.add(
                    SingleTypeFragment(
                        ex,
                        false,
                        this
                    )
                )

                ExerciseDatabaseBean.ExercisePreformType.MULTIPLE -> listOfFragments.add(
                    MultipleFragment(
                        ex,
                        false,
                        this
                    )
                )

                ExerciseDatabaseBean.ExercisePreformType.FILL -> listOfFragments.add(
                    FillTypeFragment(ex, false, false, this)
                )

                else -> {}
            }
        }
        return listOfFragments
    }

    /**
     * Builds recite-mode pages like getNormalFragments, passing true so each page is in recite
     * mode.
     */
    @JvmName("createReciteFragments")
    fun getReciteFragments(): List<Fragment> {
        val listOfFragments = ArrayList<Fragment>()
        for (ex in listOfExercise) {
            when (ex.preformType) {
                ExerciseDatabaseBean.ExercisePreformType.SINGLE -> listOfFragments.add(
                    SingleTypeFragment(
                        ex,
                        true,
                        this
                    )
                )

                ExerciseDatabaseBean.ExercisePreformType.MULTIPLE -> listOfFragments.add(
                    MultipleFragment(
                        ex,
                        true,
                        this
                    )
                )

                ExerciseDatabaseBean.ExercisePreformType.FILL -> listOfFragments.add(
                    FillTypeFragment(ex, true, false, this)
                )

                else -> {}
            }
        }
        return listOfFragments
    }

    /**
     * Builds the bottom-sheet answer card. Consecutive exercises with the same typeExplain form
     * one section, and each section is preceded by a header bean whose question holds the matching
     * ExerciseType name. The list must not be empty, since the first entry seeds the grouping.
     */
    fun setDialog(data_single: List<ExerciseDatabaseBean>) {
        showProgressDialog()
        var data: MutableList<ExerciseDatabaseBean>
        val dialog = Dialog(this, R.style.CardDialogStyle)
        val contentView = View.inflate(this, R.layout.dialog_excard, null)
        val tvSure: ImageView = contentView.findViewById(R.id.close_dialog)
        val recyclerView: RecyclerView = contentView.findViewById(R.id.dialog_excard_list)
        var flagTypeExplain = data_single[0].typeExplain
        var flagPosition = data_single[0].type
        data = ArrayList()
        var exList = ArrayList<MutableList<ExerciseDatabaseBean>>()
        // Grouping depends only on runs, so a type that appears twice apart forms two sections.
        // For typeExplain values [a, a, b, a] the sections are [a, a], [b], [a].
        for (i in data_single.indices) {
            if (flagTypeExplain != data_single[i].typeExplain) {
                flagTypeExplain = data_single[i].typeExplain
                flagPosition = data_single[i].type
                exList.add(data)
                data = ArrayList()
                data.add(data_single[i])
            } else {
                data.add(data_single[i])
            }
        }
        exList.add(data)
        data = ArrayList()
        val title = ArrayList<Int>()//用于标记哪些是标题
        for (ex in exList) {
            // Header beans have sort -1 and empty ids; their positions go into title so the grid
            // can make them full width. Sections [e0, e1] and [e2] give data [h, e0, e1, h, e2]
            // and title [0, 3].
            val header = ExerciseDatabaseBean("", "", "", ex[0].type, ex[0].typeExplain, "", "", "", "", "", "", "", "", -1)
            var sign = ExerciseType.NONE
            // The whole enum is scanned, so the last ExerciseType whose typeId equals the header's
            // typeExplain wins; with no match the name of ExerciseType.NONE is used.
            for (st in ExerciseType.values()) {
                if (st.typeId == header.typeExplain) {
                    sign = st
                }
            }
            header.question = sign.typeName
            data.add(header)
            title.add(data.size - 1)
            data.addAll(ex)
        }
        // Six columns: headers span all six through SetDialogSpanSizeLookup, and each exercise
        // cell takes one, so six exercises share a row.
        val gridLayoutManager = GridLayoutManager(this, 6)
        gridLayoutManager.spanSizeLookup = SetDialogSpanSizeLookup(title)
        val exCardDialogAdapter =
            ExCardDialogAdapter(
                this,
                recyclerView,
                data,
                R.layout.item_card,
                findViewById(R.id.ex_detail),
                dialog,
                0
            )
        recyclerView.adapter = exCardDialogAdapter
        recyclerView.layoutManager = gridLayoutManager
        tvSure.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(false)
        //设置dialog的宽度为当前手机屏幕的宽度
        val dm = DisplayMetrics()
        // The card takes the full screen width and a fixed 480 dp height, and it sits at the
        // bottom of the window.
        windowManager.defaultDisplay.getMetrics(dm)
        val params = dialog.window!!.attributes
        params.width = dm.widthPixels
        params.height = DensityUtils.dip2px(this, 480f)
        params.gravity = Gravity.BOTTOM
        dialog.window!!.attributes = params
        this.dialog = dialog
        hideProgressDialog()
    }

    /**
     * Shows the card unless the activity is finishing, since a dialog shown then cannot attach to
     * a window. The caller must first have built the card with setDialog.
     */
    fun showDialog() {
        if (!isFinishing()) {
            dialog.show()
        }
    }

    /**
     * Offers to go back to lastPosition, shown to the user as the 1-based number. Continue jumps
     * there; restart starts over as described below.
     */
    fun showIsContinueDialog(lastPosition: Int = 0) {//点击恢复上次,弹窗
        val dialog = Dialog(this, R.style.NormalDialogStyle)
        val contentView: View = View.inflate(this, R.layout.dialog_is_continue, null)
        val tvRestart: TextView =
            contentView.findViewById(R.id.dialog_iscontinue_restart)
        val tvContinue: TextView =
            contentView.findViewById(R.id.dialog_iscontinue_continue)
        contentView.findViewById<TextView>(R.id.dialog_iscontinue_title).text =
            "上次做到第${lastPosition + 1}题，是否继续？"
        // Restart clears the saved LOCAL position and sets isReset so the next data load starts at
        // the first exercise. For LOCAL the loaded list is shuffled and its order stored.
        tvRestart.setOnClickListener {
            // The saved LOCAL position is cleared before any reload, so a later entry does not
            // offer the old place again.
            localPosition = 0
            findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(localPosition, false)
            isReset = true
            sharedPreferencesUtil.put("localPosition", "")
            // For LOCAL, restart reshuffles and rewrites the database order on the IO dispatcher
            // and posts the new list; the data observer then rebuilds the pages and, because
            // isReset is true, stays on the first page. With an empty list nothing is reshuffled.
            if (from == AppConfig.LOCAL) {
                if (listOfExercise.isNotEmpty()) {
                    showProgressDialog()
                    GlobalScope.launch(Dispatchers.IO){
                        randomizeDatabase()
                    }
                }
            } else if (from == AppConfig.KNOWLEDGE_ENTER || from == AppConfig.EXAM_ENTER) {
                // For knowledge and exam entrances, restart wipes every stored answer for this
                // knowledge point and the remembered-answer files, then asks the server for the
                // exercise list again.
                val lastKnowledge =
                    SpStore.getLastKnowledgeExercise(this, layersOpenId)
                lastKnowledge.clear()
                numOfDone = 0
                SharedPreferencesUtils(this, AppConfig.SUBJECT_OPENID + "ExerciseRemembered").clear()
                SharedPreferencesUtils(this, AppConfig.SUBJECT_OPENID + "ExerciseRemembered_Fill").clear()
                getExercise(
                    from,
                    localSubjectOpenId,
                    layersOpenId
                )
            }
            dialog.dismiss()
        }
        // Pages are visited at each multiple of ten on the way, so each block start is selected
        // and onPageSelected gets a chance to request that block. For lastPosition 25 the pager
        // goes to 10, then 20, then 25; below 10 it goes straight there.
        tvContinue.setOnClickListener {
            if (lastPosition >= 10) {
                for (i in 1..lastPosition / 10) {
                    findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(i * 10, true)
                }
            }
            findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(lastPosition, true)
            dialog.dismiss()
        }
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Builds the feedback sheet with two single-choice grids, one for the kind of problem
     * (titles1) and one for the part of the exercise (titles2). The last item of each grid is the
     * free-text choice and reveals its own text field. Submit stays disabled until one item is
     * chosen in each grid.
     */
    private fun setWrongBackDialog(titles1: Array<String>, titles2: Array<String>) {
        //初始化Dialog
        val dialog = Dialog(this, R.style.NormalDialogStyle)
        val contentView = View.inflate(this, R.layout.dialog_wrong_back, null)
        val ivFinish: ImageView = contentView.findViewById(R.id.iv_finish)
        val rvFirst: RecyclerView = contentView.findViewById(R.id.rv_first)
        val rvSecond: RecyclerView = contentView.findViewById(R.id.rv_second)
        val tvBtn: TextView = contentView.findViewById(R.id.tv_btn)
        val otherInput: EditText = contentView.findViewById(R.id.other_input)
        val otherInputs: EditText = contentView.findViewById(R.id.other_input1)

        //要提交的数据
        var rangeContent = ""
        var typeContent = ""
        var range = ""
        var type = ""

        //数据源
        val typeItems = ArrayList<WrongBackBean>()
        val rangeItems = ArrayList<WrongBackBean>()
        // Both grids start with nothing selected.
        for (i in titles1.indices) {
            val bean = WrongBackBean()
            bean.title = titles1[i]
            bean.isSelect = false
            typeItems.add(bean)
        }
        for (i in titles2.indices) {
            val bean = WrongBackBean()
            bean.title = titles2[i]
            bean.isSelect = false
            rangeItems.add(bean)
        }

        //设置rv
        rvFirst.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        val typeAdapter = WrongBackAdapter(rvFirst, typeItems, R.layout.item_wrong_back)
        rvFirst.adapter = typeAdapter
        rvSecond.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        val rangeAdapter = WrongBackAdapter(rvSecond, rangeItems, R.layout.item_wrong_back)
        rvSecond.adapter = rangeAdapter

        //第一条rv的点击事件
        typeAdapter.setOnItemClickListener { _, i ->
            for (j in typeItems.indices) {
                // Tapping an item toggles it and clears the others, so at most one item is
                // selected; tapping the selected item again leaves none selected.
                if (j == i) {
                    typeItems[j].isSelect = !typeItems[i].isSelect
                } else {
                    typeItems[j].isSelect = false
                }
            }
            // Only the last item shows the text field, and choosing any other item hides it.
            if (i == typeItems.size - 1) {
                if (typeItems[i].isSelect) {
                    otherInput.visibility = View.VISIBLE
                }
            } else {
                otherInput.visibility = View.GONE
            }
            typeAdapter.notifyDataSetChanged()
            //接收选中的内容
            if (typeItems[i].isSelect) {
                // Each change of choice resets the typed description, which the text watcher
                // refills on the next edit.
                typeContent = typeItems[i].title
                type = ""
            } else {
                typeContent = ""
                type = ""
            }
            // Submit becomes active only when both grids have a choice; clearing either one
            // disables it again.
            if (StringUtils.isBlank(typeContent) || StringUtils.isBlank(rangeContent)) {
                tvBtn.setBackgroundResource(R.drawable.btn_change_unclick)
                tvBtn.isClickable = false
            } else {
                tvBtn.setBackgroundResource(R.drawable.btn_change_click)
                tvBtn.isClickable = true
            }
        }

        //第二条rv的点击事件
        rangeAdapter.setOnItemClickListener { _, i ->
            for (j in rangeItems.indices) {
                // Same single-choice rules as the first grid, applied to the range items and the
                // second text field.
                if (j == i) {
                    rangeItems[j].isSelect = !rangeItems[i].isSelect
                } else {
                    rangeItems[j].isSelect = false
                }
            }
            if (i == rangeItems.size - 1) {
                if (rangeItems[i].isSelect) {
                    otherInputs.visibility = View.VISIBLE
                }
            } else {
                otherInputs.visibility = View.GONE
            }
            rangeAdapter.notifyDataSetChanged()
            //接收选中的内容
            if (rangeItems[i].isSelect) {
                rangeContent = rangeItems[i].title
                range = ""
            } else {
                rangeContent = ""
                range = ""
            }
            // Re-checked after each range tap, with the same both-chosen rule as the first grid.
            if (StringUtils.isBlank(typeContent) || StringUtils.isBlank(rangeContent)) {
                tvBtn.setBackgroundResource(R.drawable.btn_change_unclick)
                tvBtn.isClickable = false
            } else {
                tvBtn.setBackgroundResource(R.drawable.btn_change_click)
                tvBtn.isClickable = true
            }
        }

        //输入框监听，输入内容作为描述
        val typeText = StringBuilder()
        // Each text field reports at most 50 characters through its watcher into type or range.
        val rangeText = StringBuilder()
        otherInput.addTextChangedListener(WrongBackTextWatcher(typeText, 50) { type = it })
        otherInputs.addTextChangedListener(WrongBackTextWatcher(rangeText, 50) { range = it })

        //点击事件
        ivFinish.setOnClickListener {
            dialog.dismiss()
        }
        // The four values are passed in the order (problem label, problem text, range label, range
        // text), matching wrongFeedback's parameters.
        tvBtn.setOnClickListener {
            wrongFeedback(typeContent, type, rangeContent, range)
            dialog.dismiss()
        }
        // Set after the listener, since setOnClickListener makes the view clickable again; this
        // keeps submit disabled until both grids have a choice.
        tvBtn.isClickable = false

        //设置弹框
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(false)
        // The sheet takes the display width, wraps its content in height and sits at the bottom.
        val disp = windowManager.defaultDisplay
        val params = dialog.window!!.attributes
        params.width = disp.width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        dialog.window!!.attributes = params
        if (!isFinishing()) {
            dialog.show()
        }
    }

    /**
     * Sends feedback about the exercise on screen. The grid labels are mapped to WrongFeedback
     * values, and any label not listed falls back to OTHER_TYPE or OTHER_RANGE. The typed
     * descriptions go in as they are, possibly empty.
     */
    private fun wrongFeedback(
        wrongBackType: String,
        wrongBackContent: String,
        wrongBackRange: String,
        wrongBackRangeContent: String
    ) {
        if (StringUtils.isBlank(listOfExercise)) {
            return
        }
        val params = HashMap<String, Any>()
        params["openId"] = listOfExercise[localPosition].exerciseOpenId

        //试题异常反馈类型
        val type: WrongFeedback = when (wrongBackType) {
            "错别字" -> WrongFeedback.MISPRINT
            "解析不匹配" -> WrongFeedback.PARSE_MISMATCH
            "答案错误" -> WrongFeedback.WRONG_ANSWER
            "其他" -> WrongFeedback.OTHER_TYPE
            else -> WrongFeedback.OTHER_TYPE
        }

        //范围
        val range: WrongFeedback = when (wrongBackRange) {
            "试题解析" -> WrongFeedback.EXERCISE_ANALYSIS
            "试题内容" -> WrongFeedback.EXERCISE_CONTENT
            "试题答案" -> WrongFeedback.EXERCISE_ANSWER
            "其他" -> WrongFeedback.OTHER_RANGE
            else -> WrongFeedback.OTHER_RANGE
        }
        // Subject and discipline ids come from AppConfig, not from the exercise, so feedback is
        // tagged with the subject currently selected.
        params["feedbackType"] = type
        params["feedbackTypeContent"] = wrongBackContent//描述
        params["feedbackRange"] = range
        params["feedbackRangeContent"] = wrongBackRangeContent//描述
        params["subjectOpenId"] = AppConfig.MAJOR_OPENID
        params["disciplineOpenId"] = AppConfig.SUBJECT_OPENID //代表科目的openId
        addSubscription(apiStores().wrongFeedBack(params), WrongFeedbackCallback(this))
    }


    //判断是否存在这个文件
    fun fileIsExists(strFile: String): Boolean {
        // Returns false for a missing path and for any exception raised while checking, so callers
        // treat an unreadable path as absent.
        try {
            val f = File(strFile)
            if (!f.exists()) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    //根据subjectInfo判断是否存在对应的数据库，存在则查找数据库
    internal fun setDb() {
        // The database path and file name come from preferences named "db" plus the subject id,
        // which download fills in after a file arrives. Must run off the main thread; it posts its
        // result to the view model.
        val subjectInfo = SharedPreferencesUtils(this, "db" + AppConfig.SUBJECT_OPENID)
        val sqLiteCipherSpec = SQLiteCipherSpec()
        // The same cipher page size is used in setDb, randomizeDatabase and for new files; a
        // database opened with a different page size would not read.
        sqLiteCipherSpec.setPageSize(1024)
        // An existing file is opened read-only and every row for the current major is read; a
        // missing file is created empty and an empty list is posted, which the data observer
        // answers with a toast and by finishing.
        if (fileIsExists(subjectInfo.getString("path") + subjectInfo.getString("dbName"))) {
            db = SQLiteDatabase.openDatabase(subjectInfo.getString("path") + subjectInfo.getString("dbName"), "DB_CIPHER_KEY_PLACEHOLDER".toByteArray(), sqLiteCipherSpec, null, SQLiteDatabase.OPEN_READONLY, null, 3)
            if (db == null) {
                viewModel.postExercisePageData(listOfExercise)
                return
            }
            // The major id is passed as a bound argument, so it needs no quoting in the SQL.
            val c = db.rawQuery("select * from exercise_encrypt where subject_open_id = ?", arrayOf(AppConfig.MAJOR_OPENID))
            val list = ArrayList<ExerciseDatabaseBean>()
            while (c.moveToNext()) {
                val ex = ExerciseDatabaseBean("", "", "", "", "", "", "", "", "", "", "", "", "", -1)
                val subjectOpenId = c.getString(c.getColumnIndex("subject_open_id"))
                val layerOpenId = c.getString(c.getColumnIndex("layers_open_id"))
                val openId = c.getString(c.getColumnIndex("exercise_open_id"))
                val type = c.getString(c.getColumnIndex("type"))
                val typeExplain = c.getString(c.getColumnIndex("type_explain"))
                val answer = c.getString(c.getColumnIndex("answer"))
                val sort = c.getInt(c.getColumnIndex("sort"))
                // Text columns are stored encrypted and pass through HttpRequest.Decrypts; ids,
                // type, answer and sort are read as stored.
                val content = HttpRequest.Decrypts(c.getString(c.getColumnIndex("question")))
                val optionA = HttpRequest.Decrypts(c.getString(c.getColumnIndex("option_a")))
                val optionB = HttpRequest.Decrypts(c.getString(c.getColumnIndex("option_b")))
                val optionC = HttpRequest.Decrypts(c.getString(c.getColumnIndex("option_c")))
                val optionD = HttpRequest.Decrypts(c.getString(c.getColumnIndex("option_d")))
                val explain = HttpRequest.Decrypts(c.getString(c.getColumnIndex("analysis")))
                ex.subjectOpenId = subjectOpenId
                ex.layersOpenId = layerOpenId
                ex.exerciseOpenId = openId
                ex.type = type
                ex.typeExplain = typeExplain
                ex.question = content
                // An option is copied only when it decrypted to a non-null value, so a bean keeps
                // its empty default for an option that yields null.
                if (optionA != null) ex.optionA = optionA
                if (optionB != null) ex.optionB = optionB
                if (optionC != null) ex.optionC = optionC
                if (optionD != null) ex.optionD = optionD
                ex.answer = answer
                ex.analysis = explain
                ex.sort = sort
                ex.setPreform()
                list.add(ex)
            }
            c.close()
            db.close()

            // Rows come back in database order and are put in ascending sort order before posting,
            // so the order written by randomizeDatabase is the order shown.
            listOfExercise = sortRelativeOrder(list)
            viewModel.postExercisePageData(listOfExercise)
        } else {
            val file = File(subjectInfo.getString("path") + subjectInfo.getString("dbName"))
            db = SQLiteDatabase.openOrCreateDatabase(file, "DB_CIPHER_KEY_PLACEHOLDER".toByteArray(), sqLiteCipherSpec, null, null, 3)
            listOfExercise = listOf()
            viewModel.postExercisePageData(listOfExercise)
        }
    }

    /**
     * Gives the exercises in listOfExercise a fresh random order, writes each new sort into the
     * database by exerciseOpenId so the order lasts across visits, then sorts and posts the list
     * so the pages are rebuilt. A missing file is created empty and nothing is posted.
     */
    private fun randomizeDatabase() {
        val subjectInfo = SharedPreferencesUtils(this, "db" + AppConfig.SUBJECT_OPENID)
        val sqLiteCipherSpec = SQLiteCipherSpec()
        sqLiteCipherSpec.setPageSize(1024)
        if (fileIsExists(subjectInfo.getString("path") + subjectInfo.getString("dbName"))) {
            db = SQLiteDatabase.openDatabase(subjectInfo.getString("path") + subjectInfo.getString("dbName"), "DB_CIPHER_KEY_PLACEHOLDER".toByteArray(), sqLiteCipherSpec, null, SQLiteDatabase.OPEN_READWRITE, null, 3)
            if (db == null) {
                return
            }
            // 生成乱序但无重复的数字序列
            val randomNumbers = generateUniqueRandomNumbers(listOfExercise.size, 1, listOfExercise.size)
            // randomNumbers keeps its draw order, so elementAt(index) assigns the index-th number
            // drawn. For three exercises drawn as 2, 3, 1, they get sort 2, 3 and 1, and after
            // sorting the third exercise comes first.
            listOfExercise.forEachIndexed { index, exercise ->
                exercise.sort = randomNumbers.elementAt(index)
                // Each new sort is written back by exerciseOpenId so the order lasts. The list is
                // then re-sorted and posted, replacing the one on screen.
                updateSort(db, exercise.exerciseOpenId, exercise.sort)
            }
            // The database is closed before the list is posted; no later step touches db.
            db.close()
            listOfExercise = sortRelativeOrder(listOfExercise)

            viewModel.postExercisePageData(listOfExercise)
        } else {
            val file = File(subjectInfo.getString("path") + subjectInfo.getString("dbName"))
            db = SQLiteDatabase.openOrCreateDatabase(file, "DB_CIPHER_KEY_PLACEHOLDER".toByteArray(), sqLiteCipherSpec, null, null, 3)
            listOfExercise = emptyList()
        }
    }

    /**
     * Writes one sort value to every row with this exerciseOpenId; the id is bound, not pasted
     * into the SQL.
     */
    private fun updateSort(db: SQLiteDatabase, exerciseOpenIdToUpdate: String, newValue: Int) {
        val values = ContentValues().apply {
            put("sort", newValue)
        }
        db.update("exercise_encrypt", values, "exercise_open_id = ?", arrayOf(exerciseOpenIdToUpdate))
    }

    // 生成长度为count，且在min和max之间的乱序不重复数字序列
    fun generateUniqueRandomNumbers(count: Int, min: Int, max: Int): Set<Int> {
        // Draws until the set holds count distinct numbers, so count must not exceed max - min +
        // 1. mutableSetOf keeps insertion order, so the result is the order of first draws. For
        // count 3 from 1..3, draws 2, 2, 3, 1 give [2, 3, 1]; count 0 returns an empty set at
        // once.
        val random = Random(System.currentTimeMillis())
        val uniqueNumbers = mutableSetOf<Int>()

        while (uniqueNumbers.size < count) {
            val randomNumber = random.nextInt(min, max + 1)
            uniqueNumbers.add(randomNumber)
        }

        return uniqueNumbers
    }

    /**
     * Asks the server for the exercise list of an entrance. layersOpenId may be empty for
     * entrances that do not use a knowledge point.
     */
    private fun getExercise(
        entrance: String,
        subjectOpenId: String,
        layersOpenId: String
    ) {/*
        entrance：入口
        subjectOpenId：科目id
        layersOpenId: 知识点id（选填）
        */
        val params = HashMap<String, Any>()
        params["entrance"] = entrance
        params["subjectOpenId"] = subjectOpenId
        params["layersOpenId"] = layersOpenId
        addSubscription(
            apiStores().getExerciseFrame(params),
            ExerciseFrameCallback(this, layersOpenId, subjectOpenId)
        )
    }

    /**
     * Asks for one page of exercise content. blockPosition is the list index the reply is written
     * from, so it must equal (pageNumber - 1) * pageSize; onPageSelected keeps this with pageSize
     * 10.
     */
    private fun getExerciseContent(
        entrance: String,
        subjectOpenId: String,
        layersOpenId: String,
        pageNumber: Int,
        blockPosition: Int,
        pageSize: Int = 10
    ) {/*
        entrance：入口
        subjectOpenId：选中的科目
        layersOpenId: 知识点的openId
        pageNumber: 搜索页码
        pageSize: 搜索页数大小
        */
        val params = HashMap<String, Any>()
        params["entrance"] = entrance
        params["subjectOpenId"] = subjectOpenId
        params["layersOpenId"] = layersOpenId
        // Paging values are sent as strings, like the other parameters in this map.
        params["pageNumber"] = pageNumber.toString()
        params["pageSize"] = pageSize.toString()
        addSubscription(
            apiStores().getExerciseContent(params),
            ExerciseContentCallback(this, blockPosition)
        )
    }

    /**
     * Stores the submitted answer on every bean with this id, so duplicates in the list all show
     * the same answer.
     */
    fun setSubmitAns(exerciseOpenId: String, submitAnswer: String) {
        for (ex in listOfExercise) {
            if (ex.exerciseOpenId == exerciseOpenId) ex.submitAnswer = submitAnswer
        }
    }

    /**
     * Adds an exercise to the wrong book or removes it. The boolean is sent as the string "true"
     * or "false".
     */
    private fun wrong(operateType: Boolean, layersOpenId: String, openId: String) {/*
        operateType: 操作类型(标记添加错题：true 标记移除错题：false),
        layersOpenId: 知识点分类openId
        openId：试题的openId
        */
        val params = HashMap<String, Any>()
        params["operateType"] = operateType.toString()
        params["layersOpenId"] = layersOpenId
        params["openId"] = openId
        params["disciplineOpenId"] = AppConfig.SUBJECT_OPENID
        addSubscription(
            apiStores().wrong(params),
            WrongCallback(this)
        )
    }

    /**
     * Sends all ids in one request as a list under openIds.
     */
    private fun batchRemoveWrong(openIds: List<String>) {
        val params = HashMap<String, Any>()
        params["openIds"] = openIds
        addSubscription(
            apiStores().batchRemoveWrong(params),
            BatchRemoveWrongCallback(this)
        )
    }

    /**
     * Adds or removes one collection. The boolean becomes the string "true" or "false", and the
     * same boolean and id are handed to the reply callback so it knows what the request did.
     */
    private fun collect(
        operateType: Boolean,
        layersOpenId: String,
        openId: String
    ) {/*
        operateType: 操作类型(标记添加收藏：true 标记移除收藏：false),
        layersOpenId: 知识点分类编号,
        openId： 试题编号
        */
        val params = HashMap<String, Any>()
        params["operateType"] = operateType.toString()
        params["layersOpenId"] = layersOpenId
        params["disciplineOpenId"] = AppConfig.SUBJECT_OPENID
        params["openId"] = openId
        addSubscription(
            apiStores().collect(params),
            ExerciseCollectCallback(this, operateType, openId)
        )
    }

    /**
     * Loads the questions of one mock exam by its id.
     */
    private fun getMockReview(mockOpenIds: String) {
        addSubscription(
            apiStores().getMockReview(mockOpenIds),
            MockReviewCallback(this)
        )
    }

    /**
     * Insertion sort by sort, ascending, on a copy, so the input list is not reordered. The strict
     * > keeps beans with equal sort in their original order. Sort values [3, 1, 2] come out [1, 2,
     * 3]; an empty or one-item list comes back as a copy.
     */
    fun sortRelativeOrder(
        list: List<ExerciseDatabaseBean>
    ): List<ExerciseDatabaseBean> {
        val nums = list.toMutableList()
        for (i in 1 until nums.size) {
            val key = nums[i]
            var j = i - 1
            while (j >= 0 && nums[j].sort > key.sort) {
                nums[j + 1] = nums[j]
                j--
            }
            nums[j + 1] = key
        }
        return nums
    }

    /**
     * Downloads a database file for the current subject and, on success, records its version,
     * folder and name under the subject's "db" preferences, then loads it through setDb. An empty
     * url only hides the progress dialog.
     */
    fun download(url: String, version: String) {
        showProgressDialog()
        if (!StringUtils.isBlank(url)) {
            val utils = ApkDownloadTaskUtils(url, "topic")
            utils.setProgressListener(object : ApkDownloadTaskUtils.ProgressListener {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(intent: Intent) {}
                override fun onFail() {
                    hideProgressDialog()
                    runOnUiThread { showToast("下载失败") }
                }
                // allNum is set to 30 only when it is missing or 0, so a value stored earlier is
                // kept.
                override fun onFilePath(path: String, fileName: String) {
                    hideProgressDialog()
                    val subjectInfo = SharedPreferencesUtils(this@ExerciseActivity, "db" + AppConfig.SUBJECT_OPENID)
                    subjectInfo.put("version", version)
                    subjectInfo.put("path", path)
                    subjectInfo.put("dbName", fileName)
                    if (subjectInfo.getInt("allNum", 0) == 0) {
                        subjectInfo.put("allNum", 30)
                    }
                    setDb()
                }
            })
            utils.execute()
        } else {
            hideProgressDialog()
        }
    }

    /**
     * Parses the exercise-list reply into beans built with the subjectOpenId given here and posts
     * them to the view model. A reply with no exercises posts a single placeholder instead of an
     * empty list.
     */
    private class GetExerciseObserver(
        private val context: ExerciseActivity,
        private val layersOpenId: String,
        private val subjectOpenId: String
    ) : DisposableObserver<ResponseBody>() {
        override fun onNext(responseBody: ResponseBody) {
            // runBlocking keeps the reply handling on the thread that delivers it; the body is
            // read as a whole string first.
            runBlocking {
                var data: MutableList<ExerciseDatabaseBean> = ArrayList()
                val result = responseBody.string()
                val newResult = StringUtils.decodeUnicode(result)//这里对乱码进行字符集转换
                try {
                    val jsonObject = JSONObject(newResult)
                    val code = jsonObject.getInt("code")
                    // Codes 200 and 500 both stop after a toast; 500 also clears the stored user
                    // and opens the login screen. Only other codes reach the data parsing below.
                    if (code == 200) {
                        context.showToast(jsonObject.getString("msg"))
                        return@runBlocking
                    }
                    if (code == 500) {//跳转到登录界面
                        context.showToast(jsonObject.getString("msg"))
                        UserInfo.clearUserInfo(context)
                        context.startActivity(
                            Intent(context, LoginActivity::class.java)
                                .addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP)//它可以将已存在的 Activity 置于当前 Task 栈顶，之前的任务列表不变
                        )
                        return@runBlocking
                    }

                    // file data
                    if (jsonObject.getJSONObject("data") != null) {
                        data = getExerciseByJsonObject(jsonObject.getJSONObject("data")).toMutableList()
                    }
                    // The placeholder has analysis "ini" and id "emptyValue", the exact shape the
                    // data observer ignores, so an empty reply leaves the screen as it was instead
                    // of closing it.
                    val placeholder = ExerciseDatabaseBean("", "", "", "", "", "", "", "", "", "", "", "", "", -1)
                    placeholder.exerciseOpenId = "emptyValue"
                    placeholder.analysis = "ini"
                    if (data.isEmpty()) {
                        data.add(placeholder)
                    }
                    context.viewModel.postExercisePageData(data)
                } catch (e: JSONException) {
                    context.showToast("json解析出错")
                    e.printStackTrace()
                    return@runBlocking
                }
            }
        }

        override fun onError(e: Throwable) {
            context.showToast("请稍后重试")
            e.printStackTrace()
        }

        override fun onComplete() {}

        /**
         * Reads four optional groups, each given as an array or the string "false": big and fill,
         * whose entries hold subQuestions, then single and multiple. Output order is big, fill,
         * single, multiple. A JSONException stops parsing and returns what was read so far.
         */
        private fun getExerciseByJsonObject(jsonObject: JSONObject): List<ExerciseDatabaseBean> {
            // Options are labelled A to D by position, so each options array may hold at most four
            // entries.
            val label = arrayOf("A ", "B ", "C ", "D ")
            val list = ArrayList<ExerciseDatabaseBean>()
            try {
                if (jsonObject.getString("big") != "false") {
                    val arrayBig = jsonObject.getJSONArray("big")
                    for (i in 0 until arrayBig.length()) {
                        val questions = arrayBig.getJSONObject(i)
                        // A blank top-level answerAnalysis is replaced by "无"; sub-question
                        // analysis is taken as it comes.
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean = ExerciseDatabaseBean(
                            subjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        // The bean is created once per group entry and reused for each
                        // sub-question, which overwrites its fields in turn before adding it.
                        for (j in 0 until questions.getJSONArray("subQuestions").length()) {
                            val subQuestions = questions.getJSONArray("subQuestions").getJSONObject(j)
                            val answerString =
                                subQuestions.getJSONArray("answer").getString(0)
                            exerciseDatabaseBean.optionA = ""
                            exerciseDatabaseBean.optionB = ""
                            exerciseDatabaseBean.optionC = ""
                            exerciseDatabaseBean.optionD = ""
                            exerciseDatabaseBean.question = ""
                            // Each option text gets its label prefix, so option index 2 "cat"
                            // becomes "C cat".
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                val optionStr =
                                    label[k] + subQuestions.getJSONArray("options").getString(k)
                                when (k) {
                                    0 -> exerciseDatabaseBean.optionA = optionStr
                                    1 -> exerciseDatabaseBean.optionB = optionStr
                                    2 -> exerciseDatabaseBean.optionC = optionStr
                                    3 -> exerciseDatabaseBean.optionD = optionStr
                                }
                            }
                            // The question text starts with the labels of options whose letter
                            // appears in the first answer string, in option order. Answer "CA"
                            // with four options gives "A C " followed by the sub-question content.
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                for (l in answerString.indices) {
                                    val answer = answerString[l].toString()
                                    val optionStr = label[k].substring(0, 1)
                                    if (answer == optionStr) {
                                        when (k) {
                                            0 -> exerciseDatabaseBean.question += label[0]
                                            1 -> exerciseDatabaseBean.question += label[1]
                                            2 -> exerciseDatabaseBean.question += label[2]
                                            3 -> exerciseDatabaseBean.question += label[3]
                                        }
                                        break
                                    }
                                }
                            }
                            exerciseDatabaseBean.question += subQuestions.getString("answerQuestionContent")
                            exerciseDatabaseBean.answer = subQuestions.getString("result")
                            exerciseDatabaseBean.analysis = subQuestions.getString("answerAnalysis")
                            exerciseDatabaseBean.exerciseOpenId =
                                subQuestions.getString("questionsOpenId")
                            exerciseDatabaseBean.type =
                                ExerciseDatabaseBean.getExerciseType(subQuestions.getString("subOftypeOpenId"))
                            exerciseDatabaseBean.typeExplain =
                                subQuestions.getString("subOftypeOpenId")
                            exerciseDatabaseBean.bigQuestionsOpenId =
                                subQuestions.getString("bigQuestionsOpenId")
                            exerciseDatabaseBean.setPreform()
                            list.add(exerciseDatabaseBean)
                        }
                    }
                }
                // Fill entries are parsed exactly like big ones.
                if (jsonObject.getString("fill") != "false") {
                    val arrayBig = jsonObject.getJSONArray("fill")
                    for (i in 0 until arrayBig.length()) {
                        val questions = arrayBig.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean = ExerciseDatabaseBean(
                            subjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        for (j in 0 until questions.getJSONArray("subQuestions").length()) {
                            val subQuestions = questions.getJSONArray("subQuestions").getJSONObject(j)
                            val answerString =
                                subQuestions.getJSONArray("answer").getString(0)
                            exerciseDatabaseBean.optionA = ""
                            exerciseDatabaseBean.optionB = ""
                            exerciseDatabaseBean.optionC = ""
                            exerciseDatabaseBean.optionD = ""
                            exerciseDatabaseBean.question = ""
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                val optionStr =
                                    label[k] + subQuestions.getJSONArray("options").getString(k)
                                when (k) {
                                    0 -> exerciseDatabaseBean.optionA = optionStr
                                    1 -> exerciseDatabaseBean.optionB = optionStr
                                    2 -> exerciseDatabaseBean.optionC = optionStr
                                    3 -> exerciseDatabaseBean.optionD = optionStr
                                }
                            }
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                for (l in answerString.indices) {
                                    val answer = answerString[l].toString()
                                    val optionStr = label[k].substring(0, 1)
                                    if (answer == optionStr) {
                                        when (k) {
                                            0 -> exerciseDatabaseBean.question += label[0]
                                            1 -> exerciseDatabaseBean.question += label[1]
                                            2 -> exerciseDatabaseBean.question += label[2]
                                            3 -> exerciseDatabaseBean.question += label[3]
                                        }
                                        break
                                    }
                                }
                            }
                            exerciseDatabaseBean.question += subQuestions.getString("answerQuestionContent")
                            exerciseDatabaseBean.answer = subQuestions.getString("result")
                            exerciseDatabaseBean.analysis = subQuestions.getString("answerAnalysis")
                            exerciseDatabaseBean.exerciseOpenId =
                                subQuestions.getString("questionsOpenId")
                            exerciseDatabaseBean.type =
                                ExerciseDatabaseBean.getExerciseType(subQuestions.getString("subOftypeOpenId"))
                            exerciseDatabaseBean.typeExplain =
                                subQuestions.getString("subOftypeOpenId")
                            exerciseDatabaseBean.bigQuestionsOpenId =
                                subQuestions.getString("bigQuestionsOpenId")
                            exerciseDatabaseBean.setPreform()
                            list.add(exerciseDatabaseBean)
                        }
                    }
                }
                // Single-choice entries have no sub-questions; options are relabelled and the
                // question is the content alone. The answer and analysis stay as set from result
                // and answerAnalysis in the constructor.
                if (jsonObject.getString("single") != "false") {
                    val arraySingle = jsonObject.getJSONArray("single")
                    for (i in 0 until arraySingle.length()) {
                        val questions = arraySingle.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean = ExerciseDatabaseBean(
                            subjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        exerciseDatabaseBean.optionA = ""
                        exerciseDatabaseBean.optionB = ""
                        exerciseDatabaseBean.optionC = ""
                        exerciseDatabaseBean.optionD = ""
                        exerciseDatabaseBean.question = ""
                        for (j in 0 until questions.getJSONArray("options").length()) {
                            val optionStr =
                                label[j] + questions.getJSONArray("options").getString(j)
                            when (j) {
                                0 -> exerciseDatabaseBean.optionA = optionStr
                                1 -> exerciseDatabaseBean.optionB = optionStr
                                2 -> exerciseDatabaseBean.optionC = optionStr
                                3 -> exerciseDatabaseBean.optionD = optionStr
                            }
                        }
                        exerciseDatabaseBean.question += questions.getString("answerQuestionContent")
                        exerciseDatabaseBean.exerciseOpenId = questions.getString("questionsOpenId")
                        exerciseDatabaseBean.setPreform()
                        list.add(exerciseDatabaseBean)
                    }
                }
                // Multiple-choice entries are parsed exactly like single ones.
                if (jsonObject.getString("multiple") != "false") {
                    val arrayMultiple = jsonObject.getJSONArray("multiple")
                    for (i in 0 until arrayMultiple.length()) {
                        val questions = arrayMultiple.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean = ExerciseDatabaseBean(
                            subjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        exerciseDatabaseBean.optionA = ""
                        exerciseDatabaseBean.optionB = ""
                        exerciseDatabaseBean.optionC = ""
                        exerciseDatabaseBean.optionD = ""
                        exerciseDatabaseBean.question = ""
                        for (j in 0 until questions.getJSONArray("options").length()) {
                            val optionStr =
                                label[j] + questions.getJSONArray("options").getString(j)
                            when (j) {
                                0 -> exerciseDatabaseBean.optionA = optionStr
                                1 -> exerciseDatabaseBean.optionB = optionStr
                                2 -> exerciseDatabaseBean.optionC = optionStr
                                3 -> exerciseDatabaseBean.optionD = optionStr
                            }
                        }
                        exerciseDatabaseBean.question += questions.getString("answerQuestionContent")
                        exerciseDatabaseBean.exerciseOpenId = questions.getString("questionsOpenId")
                        exerciseDatabaseBean.setPreform()
                        list.add(exerciseDatabaseBean)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return list
        }
    }

    /**
     * Parses one page of exercise content and writes it into listOfExercise starting at
     * blockPosition, then posts the bean at blockPosition as the newest content. On failure it
     * posts an "Error Exercise" bean for that position, so the page has something to show.
     */
    private class GetExerciseContentObserver(
        private val context: ExerciseActivity,
        private val blockPosition: Int
    ) : DisposableObserver<ResponseBody>() {
        /**
         * The same 200 and 500 handling as the list reply applies before any parsing.
         */
        override fun onNext(responseBody: ResponseBody) {
            runBlocking {
                val result = responseBody.string()
                val newResult = StringUtils.decodeUnicode(result)
                try {
                    val jsonObject = JSONObject(newResult)
                    val code = jsonObject.getInt("code")
                    if (code == 200) {
                        context.showToast(jsonObject.getString("msg"))
                        return@runBlocking
                    }
                    if (code == 500) {//跳转到登录界面
                        context.showToast(jsonObject.getString("msg"))
                        UserInfo.clearUserInfo(context)
                        context.startActivity(
                            Intent(
                                context,
                                LoginActivity::class.java
                            ).addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP)
                        )
                        return@runBlocking
                    }
                    val data: List<ExerciseDatabaseBean> = if (jsonObject.getJSONObject("data") != null) getExerciseByJsonObject(jsonObject.getJSONObject("data")) else ArrayList()
                    // The fetched page is written into the activity's list in place.
                    val exercises = context.listOfExercise as MutableList<ExerciseDatabaseBean>
                    // If the block's first entry already has text, each bean from blockPosition on
                    // takes its data through copyFrom; otherwise the beans are replaced outright.
                    // Page 3 with ten items writes indices 20 to 29.
                    if (data.size != 0) {
                        var i = 0
                        while (i < data.size) {
                            if (!(StringUtils.isBlank(exercises[blockPosition].question))) {
                                exercises[blockPosition + i].copyFrom(data[i])
                            } else {
                                exercises[blockPosition + i] = data[i]
                            }
                            i++
                        }
                    }
                    // A block whose first entry is still blank after the write is replaced by an
                    // "Error Exercise" bean, so that index is not asked for as empty again.
                    if (StringUtils.isBlank(exercises[blockPosition].question)) {
                        exercises[blockPosition] =
                            ExerciseDatabaseBean("", "", "", "", "", "Error Exercise", "", "", "", "", "", "Error Exercise", "", -1, false)
                    }
                    // Only the first bean of the block is posted; the others are read from
                    // listOfExercise when their pages show.
                    context.viewModel.postNewestExerciseContent(
                        blockPosition,
                        exercises[blockPosition]
                    )
                } catch (e: JSONException) {
                    context.showToast("json解析出错")
                    e.printStackTrace()
                    return@runBlocking
                }
            }
        }

        /**
         * Posts the same error bean used for a blank reply, so a failed request and an empty one
         * look alike on the page.
         */
        override fun onError(e: Throwable) {
            context.showToast("请稍后重试")
            e.printStackTrace()
            context.viewModel.postNewestExerciseContent(
                blockPosition,
                ExerciseDatabaseBean("", "", "", "", "", "Error Exercise", "", "", "", "", "", "Error Exercise", "", -1, false)
            )
        }

        override fun onComplete() {}

        //判断题型，将题目的问题和答案分离
        private fun getExerciseByJsonObject(jsonObject: JSONObject): List<ExerciseDatabaseBean> {
            // Same grouping, labels and answer-prefix rules as the list parser; beans use the
            // activity's localSubjectOpenId.
            val label = arrayOf("A ", "B ", "C ", "D ")
            val list = ArrayList<ExerciseDatabaseBean>()
            try {
                if (jsonObject.getString("big") != "false") {
                    val array = jsonObject.getJSONArray("big")
                    for (i in 0 until array.length()) {
                        val questions = array.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        // Subject id comes from the activity here, where the list parser uses the
                        // id passed to its constructor.
                        val exerciseDatabaseBean = ExerciseDatabaseBean(
                            context.localSubjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        for (j in 0 until questions.getJSONArray("subQuestions").length()) {
                            val subQuestions = questions.getJSONArray("subQuestions").getJSONObject(j)
                            val answerString =
                                subQuestions.getJSONArray("answer").getString(0)
                            exerciseDatabaseBean.optionA = ""
                            exerciseDatabaseBean.optionB = ""
                            exerciseDatabaseBean.optionC = ""
                            exerciseDatabaseBean.optionD = ""
                            exerciseDatabaseBean.question = ""
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                val optionStr =
                                    label[k] + subQuestions.getJSONArray("options").getString(k)
                                when (k) {
                                    0 -> exerciseDatabaseBean.optionA = optionStr
                                    1 -> exerciseDatabaseBean.optionB = optionStr
                                    2 -> exerciseDatabaseBean.optionC = optionStr
                                    3 -> exerciseDatabaseBean.optionD = optionStr
                                }
                            }
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                for (l in answerString.indices) {
                                    val answer = answerString[l].toString()
                                    val optionStr = label[k].substring(0, 1)
                                    if (answer == optionStr) {
                                        when (k) {
                                            0 -> exerciseDatabaseBean.question += label[0]
                                            1 -> exerciseDatabaseBean.question += label[1]
                                            2 -> exerciseDatabaseBean.question += label[2]
                                            3 -> exerciseDatabaseBean.question += label[3]
                                        }
                                        break
                                    }
                                }
                            }
                            exerciseDatabaseBean.question += subQuestions.getString("answerQuestionContent")
                            exerciseDatabaseBean.answer = subQuestions.getString("result")
                            exerciseDatabaseBean.analysis = subQuestions.getString("answerAnalysis")
                            exerciseDatabaseBean.exerciseOpenId =
                                subQuestions.getString("questionsOpenId")
                            exerciseDatabaseBean.type =
                                ExerciseDatabaseBean.getExerciseType(subQuestions.getString("subOftypeOpenId"))
                            exerciseDatabaseBean.typeExplain =
                                subQuestions.getString("subOftypeOpenId")
                            exerciseDatabaseBean.bigQuestionsOpenId =
                                subQuestions.getString("bigQuestionsOpenId")
                            exerciseDatabaseBean.setPreform()
                            list.add(exerciseDatabaseBean)
                        }
                    }
                }
                // Fill entries follow the big-entry rules above.
                if (jsonObject.getString("fill") != "false") {
                    val array = jsonObject.getJSONArray("fill")
                    for (i in 0 until array.length()) {
                        val questions = array.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean = ExerciseDatabaseBean(
                            context.localSubjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        for (j in 0 until questions.getJSONArray("subQuestions").length()) {
                            val subQuestions = questions.getJSONArray("subQuestions").getJSONObject(j)
                            val answerString =
                                subQuestions.getJSONArray("answer").getString(0)
                            exerciseDatabaseBean.optionA = ""
                            exerciseDatabaseBean.optionB = ""
                            exerciseDatabaseBean.optionC = ""
                            exerciseDatabaseBean.optionD = ""
                            exerciseDatabaseBean.question = ""
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                val optionStr =
                                    label[k] + subQuestions.getJSONArray("options").getString(k)
                                when (k) {
                                    0 -> exerciseDatabaseBean.optionA = optionStr
                                    1 -> exerciseDatabaseBean.optionB = optionStr
                                    2 -> exerciseDatabaseBean.optionC = optionStr
                                    3 -> exerciseDatabaseBean.optionD = optionStr
                                }
                            }
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                for (l in answerString.indices) {
                                    val answer = answerString[l].toString()
                                    val optionStr = label[k].substring(0, 1)
                                    if (answer == optionStr) {
                                        when (k) {
                                            0 -> exerciseDatabaseBean.question += label[0]
                                            1 -> exerciseDatabaseBean.question += label[1]
                                            2 -> exerciseDatabaseBean.question += label[2]
                                            3 -> exerciseDatabaseBean.question += label[3]
                                        }
                                        break
                                    }
                                }
                            }
                            exerciseDatabaseBean.question += subQuestions.getString("answerQuestionContent")
                            exerciseDatabaseBean.answer = subQuestions.getString("result")
                            exerciseDatabaseBean.analysis = subQuestions.getString("answerAnalysis")
                            exerciseDatabaseBean.exerciseOpenId =
                                subQuestions.getString("questionsOpenId")
                            exerciseDatabaseBean.type =
                                ExerciseDatabaseBean.getExerciseType(subQuestions.getString("subOftypeOpenId"))
                            exerciseDatabaseBean.typeExplain =
                                subQuestions.getString("subOftypeOpenId")
                            exerciseDatabaseBean.bigQuestionsOpenId =
                                subQuestions.getString("bigQuestionsOpenId")
                            exerciseDatabaseBean.setPreform()
                            list.add(exerciseDatabaseBean)
                        }
                    }
                }
                // Single-choice entries keep constructor answer and analysis, as in the list
                // parser.
                if (jsonObject.getString("single") != "false") {
                    val arraySingle = jsonObject.getJSONArray("single")
                    for (i in 0 until arraySingle.length()) {
                        val questions = arraySingle.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean = ExerciseDatabaseBean(
                            context.localSubjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        exerciseDatabaseBean.optionA = ""
                        exerciseDatabaseBean.optionB = ""
                        exerciseDatabaseBean.optionC = ""
                        exerciseDatabaseBean.optionD = ""
                        exerciseDatabaseBean.question = ""
                        for (j in 0 until questions.getJSONArray("options").length()) {
                            val optionStr =
                                label[j] + questions.getJSONArray("options").getString(j)
                            when (j) {
                                0 -> exerciseDatabaseBean.optionA = optionStr
                                1 -> exerciseDatabaseBean.optionB = optionStr
                                2 -> exerciseDatabaseBean.optionC = optionStr
                                3 -> exerciseDatabaseBean.optionD = optionStr
                            }
                        }
                        exerciseDatabaseBean.question += questions.getString("answerQuestionContent")
                        exerciseDatabaseBean.exerciseOpenId = questions.getString("questionsOpenId")
                        exerciseDatabaseBean.setPreform()
                        list.add(exerciseDatabaseBean)
                    }
                }
                // Multiple-choice entries are read like single ones.
                if (jsonObject.getString("multiple") != "false") {
                    val arrayMultiple = jsonObject.getJSONArray("multiple")
                    for (i in 0 until arrayMultiple.length()) {
                        val questions = arrayMultiple.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean = ExerciseDatabaseBean(
                            context.localSubjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        exerciseDatabaseBean.optionA = ""
                        exerciseDatabaseBean.optionB = ""
                        exerciseDatabaseBean.optionC = ""
                        exerciseDatabaseBean.optionD = ""
                        exerciseDatabaseBean.question = ""
                        for (j in 0 until questions.getJSONArray("options").length()) {
                            val optionStr =
                                label[j] + questions.getJSONArray("options").getString(j)
                            when (j) {
                                0 -> exerciseDatabaseBean.optionA = optionStr
                                1 -> exerciseDatabaseBean.optionB = optionStr
                                2 -> exerciseDatabaseBean.optionC = optionStr
                                3 -> exerciseDatabaseBean.optionD = optionStr
                            }
                        }
                        exerciseDatabaseBean.question += questions.getString("answerQuestionContent")
                        exerciseDatabaseBean.exerciseOpenId = questions.getString("questionsOpenId")
                        exerciseDatabaseBean.setPreform()
                        list.add(exerciseDatabaseBean)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return list
        }
    }

    /**
     * Headers take all six columns of the answer-card grid and exercises take one. title holds
     * header positions in the adapter's list, as built in setDialog.
     */
    private class SetDialogSpanSizeLookup internal constructor(var title: ArrayList<Int>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (title.contains(position)) {//是否为标题
                6//标题columns为6
            } else {
                1
            }
        }
    }

    /**
     * Caps a feedback field at 50 characters and passes text up through onInput. temp mirrors the
     * text; num is the limit used when trimming the field.
     */
    private class WrongBackTextWatcher internal constructor(var temp: StringBuilder, var num: Int, val onInput: (String) -> Unit) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        /**
         * Over 50 characters the callback is skipped; afterTextChanged then trims the field, which
         * fires this method again with the trimmed text. Pasting 60 characters sends nothing at
         * first, then the first 50 once trimmed.
         */
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            temp.clear().append(charSequence)
            if (temp.length > 50) {
                temp.delete(50, temp.length)
            } else {
                onInput(charSequence.toString())
            }
        }

        /**
         * Trimming the Editable here changes the field itself, which raises another round of
         * watcher calls with the shorter text.
         */
        override fun afterTextChanged(editable: Editable) {
            if (editable.length > num) editable.delete(num, editable.length)
        }
    }

    /**
     * Reports feedback as sent when the reply body parses as JSON and as failed when it does not;
     * the reply's code is not checked.
     */
    class WrongFeedbackObserver(var context: ExerciseActivity) : DisposableObserver<ResponseBody?>() {
        override fun onNext(responseBody: ResponseBody) {
            try {
                val result = responseBody.string()
                JSONObject(result)
                context.showToast("提交成功")
            } catch (e: JSONException) {
                e.printStackTrace()
                context.showToast("提交失败")
            }
        }

        override fun onError(e: Throwable) {
            context.showToast("提交失败")
            e.printStackTrace()
        }

        override fun onComplete() {}
    }

    /**
     * Reads and drops the reply body; only a request failure is shown to the user.
     */
    class WrongObserver(var context: ExerciseActivity) : DisposableObserver<ResponseBody?>() {
        override fun onNext(responseBody: ResponseBody) {
            try {
                responseBody.string()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        override fun onError(e: Throwable) {
            context.showToast("请稍后重试")
            e.printStackTrace()
        }

        override fun onComplete() {}
    }

    /**
     * Same handling as WrongObserver, for the batch removal.
     */
    private class BatchRemoveWrongObserver(var context: ExerciseActivity) : DisposableObserver<ResponseBody?>() {
        override fun onNext(responseBody: ResponseBody) {
            try {
                responseBody.string()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        override fun onError(e: Throwable) {
            context.showToast("请稍后重试")
            e.printStackTrace()
        }

        override fun onComplete() {}
    }

    /**
     * On any reply, sets the collect icon to match operateType and reloads localCollection from
     * LitePal, so the LOCAL icon rules in onPageSelected see fresh records. The bean's isCollected
     * is not changed here.
     */
    private class CollectObserver(
        private val context: ExerciseActivity,
        private val operateType: Boolean,
        private val exerciseOpenId: String
    ) : DisposableObserver<ResponseBody?>() {
        override fun onNext(requestBody: ResponseBody) {
            try {
                requestBody.string()
                if (operateType) {
                    val drawable = context.resources.getDrawable(R.mipmap.icon_practise_collect_selected, null)
                    drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    context.findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(null, drawable, null, null)
                    context.localCollection = LitePal.findAll(ExerciseStatusBean::class.java)
                } else {
                    val drawable = context.resources.getDrawable(R.mipmap.icon_practise_collect_normal, null)
                    drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    context.findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(null, drawable, null, null)
                    context.localCollection = LitePal.findAll(ExerciseStatusBean::class.java)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        override fun onError(e: Throwable) {
            context.showToast("请稍后重试")
            e.printStackTrace()
        }

        override fun onComplete() {}
    }

    /**
     * Parses a mock review and posts it to the view model; an empty result shows a toast and posts
     * nothing, so the screen stays as it is.
     */
    private class GetMockReviewObserver(private val context: ExerciseActivity) : DisposableObserver<ResponseBody?>() {
        override fun onNext(responseBody: ResponseBody) {
            try {
                // Besides JSON errors, an IOException while reading the body is caught and shown
                // as a loading error.
                val result = responseBody.string() ?: return
                val newResult = StringUtils.decodeUnicode(result)
                val jsonResult = JSONObject(newResult)
                val code = jsonResult.getInt("code")
                // Same 200 and 500 handling as the other list replies.
                if (code == 200) {
                    context.showToast(jsonResult.getString("msg"))
                    return
                }
                if (code == 500) {//跳转到登录界面
                    context.showToast(jsonResult.getString("msg"))
                    UserInfo.clearUserInfo(context)
                    context.startActivity(Intent(context, LoginActivity::class.java)
                            .addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP))//它可以将已存在的 Activity 置于当前 Task 栈顶，之前的任务列表不变
                    return
                }
                // file data
                val data = jsonResult.getJSONObject("data") ?: return
                val listOfExercise = getExerciseByJsonObject(data)
                if (listOfExercise.isEmpty()) {
                    context.showToast("暂无题目")
                    return
                }
                context.viewModel.postExercisePageData(listOfExercise)
            } catch (e: JSONException) {
                context.showToast("json解析出错")
                e.printStackTrace()
            } catch (e: IOException) {
                context.showToast("加载出错")
                e.printStackTrace()
            }
        }

        override fun onError(e: Throwable) {
            context.showToast("请稍后重试")
            e.printStackTrace()
        }

        override fun onComplete() {}

        //判断题型，将题目的问题和答案分离
        private fun getExerciseByJsonObject(jsonObject: JSONObject?): List<ExerciseDatabaseBean> {
            // Same parsing rules as the list parser, except big and fill beans get no
            // bigQuestionsOpenId.
            val label = arrayOf("A ", "B ", "C ", "D ")
            val list = ArrayList<ExerciseDatabaseBean>()
            try {
                if (jsonObject!!.getString("big") != "false") {
                    val array = jsonObject.getJSONArray("big")
                    for (i in 0 until array.length()) {
                        val questions = array.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean: ExerciseDatabaseBean = ExerciseDatabaseBean(
                            context.localSubjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        for (j in 0 until questions.getJSONArray("subQuestions").length()) {
                            val subQuestions: JSONObject = questions.getJSONArray("subQuestions").getJSONObject(j)
                            val answerString = subQuestions.getJSONArray("answer").getString(0)
                            exerciseDatabaseBean.optionA = ""
                            exerciseDatabaseBean.optionB = ""
                            exerciseDatabaseBean.optionC = ""
                            exerciseDatabaseBean.optionD = ""
                            exerciseDatabaseBean.question = ""
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                val optionStr = label[k] + subQuestions.getJSONArray("options").getString(k)
                                when (k) {
                                    0 -> exerciseDatabaseBean.optionA = optionStr
                                    1 -> exerciseDatabaseBean.optionB = optionStr
                                    2 -> exerciseDatabaseBean.optionC = optionStr
                                    3 -> exerciseDatabaseBean.optionD = optionStr
                                }
                            }
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                for (l in answerString.indices) {
                                    val answer = answerString[l].toString()
                                    val optionStr = label[k].substring(0, 1)
                                    if (answer == optionStr) {
                                        when (k) {
                                            0 -> exerciseDatabaseBean.question += label[0]
                                            1 -> exerciseDatabaseBean.question += label[1]
                                            2 -> exerciseDatabaseBean.question += label[2]
                                            3 -> exerciseDatabaseBean.question += label[3]
                                        }
                                        break
                                    }
                                }
                            }
                            exerciseDatabaseBean.question += subQuestions.getString("answerQuestionContent")
                            exerciseDatabaseBean.answer = subQuestions.getString("result")
                            exerciseDatabaseBean.analysis = subQuestions.getString("answerAnalysis")
                            exerciseDatabaseBean.exerciseOpenId = subQuestions.getString("questionsOpenId")
                            exerciseDatabaseBean.type = ExerciseDatabaseBean.getExerciseType(subQuestions.getString("subOftypeOpenId"))
                            exerciseDatabaseBean.typeExplain = subQuestions.getString("subOftypeOpenId")
                            exerciseDatabaseBean.setPreform()
                            list.add(exerciseDatabaseBean)
                        }
                    }
                }
                if (jsonObject.getString("fill") != "false") {
                    val array = jsonObject.getJSONArray("fill")
                    for (i in 0 until array.length()) {
                        val questions = array.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean: ExerciseDatabaseBean = ExerciseDatabaseBean(
                            context.localSubjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        for (j in 0 until questions.getJSONArray("subQuestions").length()) {
                            val subQuestions: JSONObject = questions.getJSONArray("subQuestions").getJSONObject(j)
                            val answerString = subQuestions.getJSONArray("answer").getString(0)
                            exerciseDatabaseBean.optionA = ""
                            exerciseDatabaseBean.optionB = ""
                            exerciseDatabaseBean.optionC = ""
                            exerciseDatabaseBean.optionD = ""
                            exerciseDatabaseBean.question = ""
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                val optionStr = label[k] + subQuestions.getJSONArray("options").getString(k)
                                when (k) {
                                    0 -> exerciseDatabaseBean.optionA = optionStr
                                    1 -> exerciseDatabaseBean.optionB = optionStr
                                    2 -> exerciseDatabaseBean.optionC = optionStr
                                    3 -> exerciseDatabaseBean.optionD = optionStr
                                }
                            }
                            for (k in 0 until subQuestions.getJSONArray("options").length()) {
                                for (l in answerString.indices) {
                                    val answer = answerString[l].toString()
                                    val optionStr = label[k].substring(0, 1)
                                    if (answer == optionStr) {
                                        when (k) {
                                            0 -> exerciseDatabaseBean.question += label[0]
                                            1 -> exerciseDatabaseBean.question += label[1]
                                            2 -> exerciseDatabaseBean.question += label[2]
                                            3 -> exerciseDatabaseBean.question += label[3]
                                        }
                                        break
                                    }
                                }
                            }
                            exerciseDatabaseBean.question += subQuestions.getString("answerQuestionContent")
                            exerciseDatabaseBean.answer = subQuestions.getString("result")
                            exerciseDatabaseBean.analysis = subQuestions.getString("answerAnalysis")
                            exerciseDatabaseBean.exerciseOpenId = subQuestions.getString("questionsOpenId")
                            exerciseDatabaseBean.type = ExerciseDatabaseBean.getExerciseType(subQuestions.getString("subOftypeOpenId"))
                            exerciseDatabaseBean.typeExplain = subQuestions.getString("subOftypeOpenId")
                            exerciseDatabaseBean.setPreform()
                            list.add(exerciseDatabaseBean)
                        }
                    }
                }
                if (jsonObject.getString("single") != "false") {
                    val arraySingle = jsonObject.getJSONArray("single")
                    for (i in 0 until arraySingle.length()) {
                        val questions = arraySingle.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean: ExerciseDatabaseBean = ExerciseDatabaseBean(
                            context.localSubjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        exerciseDatabaseBean.optionA = ""
                        exerciseDatabaseBean.optionB = ""
                        exerciseDatabaseBean.optionC = ""
                        exerciseDatabaseBean.optionD = ""
                        exerciseDatabaseBean.question = ""
                        for (j in 0 until questions.getJSONArray("options").length()) {
                            val optionStr = label[j] + questions.getJSONArray("options").getString(j)
                            when (j) {
                                0 -> exerciseDatabaseBean.optionA = optionStr
                                1 -> exerciseDatabaseBean.optionB = optionStr
                                2 -> exerciseDatabaseBean.optionC = optionStr
                                3 -> exerciseDatabaseBean.optionD = optionStr
                            }
                        }
                        exerciseDatabaseBean.question += questions.getString("answerQuestionContent")
                        exerciseDatabaseBean.exerciseOpenId = questions.getString("questionsOpenId")
                        exerciseDatabaseBean.setPreform()
                        list.add(exerciseDatabaseBean)
                    }
                }
                if (jsonObject.getString("multiple") != "false") {
                    val arrayMultiple = jsonObject.getJSONArray("multiple")
                    for (i in 0 until arrayMultiple.length()) {
                        val questions = arrayMultiple.getJSONObject(i)
                        val analysis =
                            if (StringUtils.isBlank(questions.getString("answerAnalysis"))) "无"
                            else questions.getString("answerAnalysis")
                        val exerciseDatabaseBean: ExerciseDatabaseBean = ExerciseDatabaseBean(
                            context.localSubjectOpenId,
                            questions.getString("questionsOpenId"),
                            questions.getString("layersOpenId"),
                            ExerciseDatabaseBean.getExerciseType(
                                questions.getString("subOftypeOpenId")
                            ),
                            questions.getString("subOftypeOpenId"),
                            questions.getString("answerQuestionContent"),
                            questions.getString("options"),
                            "",
                            "",
                            "",
                            questions.getString("E"),
                            questions.getString("result"),
                            analysis,
                            i,
                            questions.getString("isCollect") == "true"
                        )
                        exerciseDatabaseBean.isCollected = questions.getString("isCollect") == "true"
                        exerciseDatabaseBean.optionA = ""
                        exerciseDatabaseBean.optionB = ""
                        exerciseDatabaseBean.optionC = ""
                        exerciseDatabaseBean.optionD = ""
                        exerciseDatabaseBean.question = ""
                        for (j in 0 until questions.getJSONArray("options").length()) {
                            val optionStr = label[j] + questions.getJSONArray("options").getString(j)
                            when (j) {
                                0 -> exerciseDatabaseBean.optionA = optionStr
                                1 -> exerciseDatabaseBean.optionB = optionStr
                                2 -> exerciseDatabaseBean.optionC = optionStr
                                3 -> exerciseDatabaseBean.optionD = optionStr
                            }
                        }
                        exerciseDatabaseBean.question += questions.getString("answerQuestionContent")
                        exerciseDatabaseBean.exerciseOpenId = questions.getString("questionsOpenId")
                        exerciseDatabaseBean.setPreform()
                        list.add(exerciseDatabaseBean)
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return list
        }
    }

    /**
     * Entry points and values shared across instances. processTitleText is read by every page
     * change of any instance, so it should be set through setProcessTitle before starting the
     * activity.
     */
    companion object instance {
        var processTitleText: String = ""
        var pendingEnteredViaGate = false//下一次start时作为enteredViaGate传入，传入后复位
        fun setProcessTitle(title: String) {
            processTitleText = title
        }
        fun start(context: Context) {
            context.startActivity(Intent(context, ExerciseActivity::class.java))
        }

        fun start(context: Context, from: String) {
            val intent = Intent(context, ExerciseActivity::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }

        /**
         * Only this overload forwards pendingEnteredViaGate, and it resets the flag at once, so
         * one gate pass affects one start.
         */
        fun start(context: Context, from: String, layersOpenId: String) {
            val intent = Intent(context, ExerciseActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("layersOpenId", layersOpenId)
            intent.putExtra("enteredViaGate", pendingEnteredViaGate)
            pendingEnteredViaGate = false
            context.startActivity(intent)
        }

        /**
         * isMock is not read; the overload only differs in putting mockOpenId instead of
         * layersOpenId.
         */
        fun start(context: Context, from: String, mockOpenId: String, isMock: Boolean) {
            val intent = Intent(context, ExerciseActivity::class.java)
            intent.putExtra("from", from)
            intent.putExtra("mockOpenId", mockOpenId)
            context.startActivity(intent)
        }
    }
}
