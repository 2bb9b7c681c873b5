/*
 * Runs a timed mock exam on one ViewPager2 page per question, with the shared GlobalViewModel as
 * the source of the exam data. initData registers observers: the mockPre observer sets the
 * countdown and either offers to resume an unfinished exam or asks getMock for a new one. getMock
 * turns the server's questions into listOfExercise and publishes the Mock, and its observer builds
 * the pages. Timer ticks come back through handler, which updates restTime and submits
 * automatically at zero. The back dialog lets the user suspend, submit, reset or keep going, and
 * submitMock posts the view model's answer collection, clears the temporary state and closes the
 * screen.
 */
package com.evdevia.englishab.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.ExCardDialogAdapter
import com.evdevia.englishab.adapter.ExerciseFragmentAdapter
import com.evdevia.englishab.adapter.WrongBackAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.bean.engbeans.Answer
import com.evdevia.englishab.bean.engbeans.ExerciseDatabaseBean
import com.evdevia.englishab.bean.engbeans.ExerciseStatusBean
import com.evdevia.englishab.bean.engbeans.ExerciseType
import com.evdevia.englishab.bean.engbeans.Mock
import com.evdevia.englishab.bean.engbeans.MockPre
import com.evdevia.englishab.bean.engbeans.MockSubmit
import com.evdevia.englishab.bean.engbeans.WrongFeedback
import com.evdevia.englishab.bean.oldbeans.WrongBackBean
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.ui.fragment.FillTypeFragment
import com.evdevia.englishab.ui.fragment.MockMultipleFragment
import com.evdevia.englishab.ui.fragment.MockSingleFragment
import com.evdevia.englishab.util.ADManager
import com.evdevia.englishab.util.AdAccessManager
import com.evdevia.englishab.util.DensityUtils
import com.evdevia.englishab.util.DialogUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.StringUtils
import com.evdevia.englishab.util.TimeUtils
import com.evdevia.englishab.util.Timer
import com.evdevia.englishab.util.ToastUtil
import com.evdevia.englishab.util.ad.AdProvider
import org.litepal.LitePal
import java.lang.reflect.Type

class MockActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_mock
    }

    /**
     * Page fragments built from listOfExercise each time a Mock arrives. They stay null when there
     * are no exercises.
     */
    private var fragments: List<Fragment>? = null

    /**
     * Copied from the view model's localSubject in initData. It is the subjectOpenId of every
     * getMock request and stays empty when no subject is set.
     */
    var localSubjectOpenId = ""
    lateinit var viewModel: GlobalViewModel
    lateinit var mock: Mock
    lateinit var mockPre: MockPre
    /**
     * Index of the page on screen, set by the page callback and moveToNext. collect and
     * wrongFeedback use it to pick the exercise they act on.
     */
    private var localPosition: Int = 0
    /**
     * Every ExerciseStatusBean row in the local LitePal store, reloaded after each successful
     * collect.
     */
    private lateinit var localCollection: List<ExerciseStatusBean>
    /**
     * Replaced as a whole in getMock before the Mock is published, because the mock observer
     * builds the pages from this list rather than from the Mock itself.
     */
    var listOfExercise = mutableListOf<ExerciseDatabaseBean>()
    /**
     * Mirrors the ViewPager2 input flag set through lockViewPager2. moveToNext only advances while
     * it is true.
     */
    private var isLock: Boolean = true
    /**
     * Page opened when a Mock arrives. When resuming, getMock sets it to the last question that
     * already has an answer, and resetMockInternal sets it back to 0.
     */
    private var lastPosition: Int = 0

    /**
     * Created in the mockPre observer with the full duration. It is replaced when continuing with
     * a stored remaining time or when resetting.
     */
    lateinit var timer: Timer
    /**
     * Remaining time as last reported by the timer through handler, starting from
     * mockPre.duration. It is sent as the remainder on every submit and stored before a suspend or
     * direct submit.
     */
    var restTime:Long = 0

    @SuppressLint("HandlerLeak")
    private val handler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Receives the Timer's messages on the main looper, with msg.arg1 carrying the remaining time.
     * Each tick updates restTime and the label. At zero or below it stops the timer and submits
     * with the default SUBMIT type, which needs mock to be loaded by then.
     */
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            restTime = msg.arg1.toLong()
            findViewById<TextView>(R.id.mock_resttime).text = TimeUtils.timeParse(msg.arg1.toLong())
            if (restTime <= 0) {
                timer.stopTimer()
                submitMock(mock.mockOpenId, viewModel.answerCollection.value!!, restTime)
            }
        }
    }

    /**
     * Keeps a static reference to the running screen, assigned in initData, so that other screens
     * can reach it or close it through finish(). It is null until initData runs.
     */
    companion object instance {
        var instance: MockActivity? = null

        fun start(context: Context) {
            context.startActivity(Intent(context, MockActivity::class.java))
        }

        fun getInstance_(): MockActivity? {
            return instance
        }

        fun finish() {
            instance?.finish()
        }
    }

    // The pages are built from the exercises on every start, so saved page fragments, which
    // can't be made again without them, are not restored.
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(null)
    }

    /**
     * The answer collection is reset to an empty list before either observer fires, so answers
     * restored by a resumed exam are added to a fresh list.
     */
    override fun initData() {
        MockActivity.instance.instance = this
        viewModel = BaseApplication.getInstance().getGlobalViewModel()
        localCollection = LitePal.findAll(ExerciseStatusBean::class.java)
        viewModel.setAnswerCollection(ArrayList())

        if (viewModel.localSubject.value != null) {
            localSubjectOpenId = viewModel.localSubject.value!!.subjectOpenId
        }
        // layersOpenId stays empty if the intent has no such extra. getMock stamps it onto every
        // exercise it builds.
        if (intent.getStringExtra("layersOpenId") != null) {
            layersOpenId = intent.getStringExtra("layersOpenId")!!
        }
        // A mockPre whose explain is "ini" is skipped. restTime and the timer are set up here
        // before getMock runs, because getMock's success path calls timer.startTimer().
        viewModel.mockPre.observe(this) { it ->
            if (it.explain != "ini") {
                mockPre = it
                restTime = mockPre.duration
                findViewById<TextView>(R.id.mock_resttime).text = TimeUtils.timeParse(mockPre.duration)
                timer = Timer(handler, restTime)
                //有中断考试记录，弹窗让用户继续考试或开始新考试。
                if (mockPre.incompleteMock) {
                    showContinueDialog()

                } else {
                    getMock(localSubjectOpenId)
                }
            }
        }

        // Mocks with the "ini" openId are skipped. An empty question list closes the screen with a
        // toast instead of building pages.
        viewModel.mock.observe(this) { it ->
            if (it.mockOpenId != "ini") {
                mock = it
                if (StringUtils.isBlank(mock.mock)) {
                    finish()
                    showToast("暂无题目")
                    return@observe
                }
                fragments = getNormalFragments()
                setExDetail(fragments)
                // For a resumed exam this jumps to the last answered question; for a new one
                // lastPosition is 0.
                findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(lastPosition, true)
            }
        }

        findViewById<ViewPager2>(R.id.ex_detail).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // On every page change this refreshes the collect icon for the new exercise, the
            // progress header and the role of the next button.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                localPosition = position
                if (listOfExercise.size > 0) {
                    if (listOfExercise[localPosition].isCollected) {
                        val drawable =
                            resources.getDrawable(R.mipmap.icon_practise_collect_selected, null)
                        drawable.setBounds(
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
                            resources.getDrawable(R.mipmap.icon_practise_collect_normal, null)
                        drawable.setBounds(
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
                    // The progress value is a percentage of pages reached. For example, index 4 of
                    // 20 gives now = 5 and (5 / 20) * 100 = 25.
                    val total = listOfExercise.size
                    val now = localPosition + 1
                    findViewById<TextView>(R.id.process_title).text = mockPre.name
                    findViewById<TextView>(R.id.process_now).text = now.toString()
                    findViewById<TextView>(R.id.process_total).text = "/" + total.toString()
                    findViewById<LinearProgressIndicator>(R.id.progress_bar).progress =
                        ((now.toDouble() / total) * 100).toInt()
                }

                // On the last question the next button becomes the submit button, which opens
                // MockSubmitCardActivity. Every other page sets it back to moveToNext. The
                // listener is replaced on each page change, so only one of the two actions is
                // attached at a time.
                if (localPosition == mock.mock.size - 1) {
                    showToast("已是最后一题")
                    findViewById<TextView>(R.id.ex_next).text = "交卷"
                    findViewById<TextView>(R.id.ex_next).setOnClickListener {
                        MockSubmitCardActivity.instance.start(this@MockActivity)
                    }
                } else {
                    findViewById<TextView>(R.id.ex_next).text = "下一题"
                    findViewById<TextView>(R.id.ex_next).setOnClickListener {
                        moveToNext()
                    }
                }
            }
        })

        // The answer sheet is rebuilt from the current list on each tap. The size check matters
        // because setDialog reads the first element.
        findViewById<TextView>(R.id.ex_answersheet).setOnClickListener {
            if (listOfExercise.size > 0) {
                setDialog(listOfExercise)
                showDialog()
            }
        }

        // The request direction follows the exercise's current isCollected flag. Exercises without
        // a layersOpenId send no request at all.
        findViewById<TextView>(R.id.ex_collect).setOnClickListener {
            if (listOfExercise.size > 0) {
                if (!listOfExercise[localPosition].isCollected) {
                    listOfExercise[localPosition].layersOpenId?.let { it1 ->
                        collect(true, it1, listOfExercise[localPosition].exerciseOpenId)
                    }
                } else {
                    listOfExercise[localPosition].layersOpenId?.let { it1 ->
                        collect(
                            false,
                            it1,
                            listOfExercise[localPosition].exerciseOpenId
                        )
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.ex_toolbar_back).setOnClickListener {
            showBackDialog()
        }

        // The last label in each array is the one that reveals a free-text input in
        // setWrongBackDialog. wrongFeedback matches these exact strings, so the two places must
        // change together.
        findViewById<TextView>(R.id.ex_ctfk).setOnClickListener {
            val typeContent = arrayOf("错别字", "解析不匹配", "答案错误", "其他")
            val rangeContent = arrayOf("试题答案", "试题内容", "试题解析", "其他")

            setWrongBackDialog(typeContent, rangeContent)
        }
    }

    /**
     * Asks whether to resume an interrupted exam. Setting it non-cancelable forces a choice: going
     * back reopens MockPreActivity and closes this screen, while continuing goes through the ad
     * check in attemptContinueMock.
     */
    private fun showContinueDialog() {
        val currentView: View = View.inflate(this, R.layout.dialog_mock_continue, null)
        val dialog = Dialog(this, R.style.NormalDialogStyle)
        val backToHome = currentView.findViewById<TextView>(R.id.dialog_mock_exit_back)
        val continueMock = currentView.findViewById<TextView>(R.id.dialog_mock_exit_continue)

        backToHome.setOnClickListener {
            MockPreActivity.instance.start(this@MockActivity, true)
            dialog.dismiss()
            finish()
        }

        continueMock.setOnClickListener {
            // A stored remaining time of -1 means nothing was saved, so the timer built from the
            // full duration in the mockPre observer is kept.
            val restTimeMap = SpStore.getMockRestTime(this@MockActivity)
            if (restTimeMap.getLong("restTime", -1) != -1L) {
                timer = Timer(handler, restTimeMap.getLong("restTime", -1))
            }
            dialog.dismiss()
            attemptContinueMock()
        }

        dialog.setCancelable(false)
        dialog.setContentView(currentView)
        dialog.show()
    }

    /**
     * Exit menu shown by the toolbar back button and the system back key. Each of its buttons
     * suspends, submits, resets (with or without an ad) or simply closes the menu.
     */
    private fun showBackDialog() {
        val currentView: View = View.inflate(this, R.layout.dialog_mock_exit, null)
        val dialog = Dialog(this, R.style.NormalDialogStyle)

        val watchAdReset = currentView.findViewById<TextView>(R.id.dialog_mock_exit_watch_ad)
        val resetMock = currentView.findViewById<TextView>(R.id.dialog_mock_exit_reset)
        val restartMock = currentView.findViewById<TextView>(R.id.dialog_mock_exit_back)
        val continueMock = currentView.findViewById<TextView>(R.id.dialog_mock_exit_continue)
        val straightSubmit = currentView.findViewById<TextView>(R.id.dialog_mock_straight_submit)

        // The safe call lets the dialog layout leave this button out, since findViewById returns
        // null for a missing id. A granted reward resets the exam, and a failed one closes the
        // screen.
        watchAdReset?.setOnClickListener {
            dialog.dismiss()
            ADManager.showWatchAdForRenewal(this, com.evdevia.englishab.util.AdAccessManager.REWARD_SLOT_ID, object : AdProvider.WatchAdResult {
                override fun onRewarded() {
                    resetMockInternal()
                }
                override fun onRewardFailed(reason: String) {
                    finish()
                }
            })
        }

        resetMock.setOnClickListener {
            dialog.dismiss()
            attemptResetMock()
        }

        // Suspends the exam: it saves the remaining time under "restTime" in the mock rest-time
        // store and submits with type SUSPEND. If no Mock was ever loaded, the screen just closes.
        // If the answer collection is null, only the dialog is dismissed.
        restartMock.setOnClickListener {
            if (viewModel.answerCollection.value != null) {
                if (this::mock.isInitialized) {
                    timer.stopTimer()
                    val restTimeMap = SpStore.getMockRestTime(this@MockActivity)
                    restTimeMap.put("restTime", restTime)
                    submitMock(mock.mockOpenId, viewModel.answerCollection.value!!, restTime, "SUSPEND")
                } else {
                    finish()
                }
            }
            dialog.dismiss()
        }

        continueMock.setOnClickListener {
            dialog.dismiss()
        }

        // Same steps as the suspend path but with type SUBMIT. The dialog is left open here,
        // because submitMock finishes the activity once the request succeeds.
        straightSubmit.setOnClickListener {
            if (viewModel.answerCollection.value != null) {
                if (this::mock.isInitialized) {
                    timer.stopTimer()
                    val restTimeMap = SpStore.getMockRestTime(this@MockActivity)
                    restTimeMap.put("restTime", restTime)
                    submitMock(mock.mockOpenId, viewModel.answerCollection.value!!, restTime, "SUBMIT")
                } else {
                    finish()
                }
            }
        }

        dialog.setContentView(currentView)
        dialog.show()
    }

    /**
     * type is NEW_MOCK for a fresh exam or PREVIOUS_INCOMPLETE_MOCK to reload a suspended one with
     * its saved answers.
     */
    private fun getMock(subjectOpenId: String, type: String = "NEW_MOCK") {
        val param: HashMap<String, Any> = hashMapOf()
        param["type"] = type
        param["subjectOpenId"] = subjectOpenId

        addSubscription(apiStores().getMock(param), object : ApiCallback<HttpResponse<*>>(this) {
            override fun onSuccess(data: String) {
                val dataType: Type = object : TypeToken<Mock>() {
                }.type

                val mock: Mock = Gson().fromJson(data, dataType)
                val listOfEx = mutableListOf<ExerciseDatabaseBean>()

                // Zero-based index of each question. It is stored in its ExerciseDatabaseBean and
                // becomes lastPosition for answered questions.
                var currentPosition = 0

                mock.mock.forEach {
                    val ex = ExerciseDatabaseBean(
                        subjectOpenId,
                        layersOpenId,
                        it.openId,
                        it.type,
                        it.typeDisplay,
                        it.question,
                        it.optionA,
                        it.optionB,
                        it.optionC,
                        it.optionD,
                        it.optionE,
                        it.submitAnswer,
                        it.analysis,
                        currentPosition,
                        it.collect.toBoolean()
                    )
                    listOfEx.add(ex)
                    // While resuming, each answered question's answer is written under its openId,
                    // with single and multiple choice in one store and fill-in in the "_Fill"
                    // store, and is added to the answer collection. For example, saved answers at
                    // indexes 0, 3 and 7 leave lastPosition at 7.
                    if (type == "PREVIOUS_INCOMPLETE_MOCK" && !StringUtils.isBlank(it.submitAnswer)) {
                        val spPreformer = SharedPreferencesUtils(
                            this@MockActivity,
                            AppConfig.SUBJECT_OPENID + "MockExerciseRemembered"
                        )
                        val spPreformerFill = SharedPreferencesUtils(
                            this@MockActivity,
                            AppConfig.SUBJECT_OPENID + "MockExerciseRemembered_Fill"
                        )
                        when (ex.preformType) {
                            ExerciseDatabaseBean.ExercisePreformType.SINGLE -> {
                                spPreformer.put(it.openId, it.submitAnswer)
                            }
                            ExerciseDatabaseBean.ExercisePreformType.MULTIPLE -> {
                                spPreformer.put(it.openId, it.submitAnswer)
                            }
                            ExerciseDatabaseBean.ExercisePreformType.FILL -> {
                                spPreformerFill.put(it.openId, it.submitAnswer)
                            }
                            else -> {

                            }
                        }

                        viewModel.answerCollection.value?.add(Answer(it.openId, it.submitAnswer))
                        lastPosition = currentPosition
                    }
                    currentPosition++
                }


                // listOfExercise is assigned before setMock because the mock observer builds pages
                // from it.
                listOfExercise = listOfEx
                viewModel.setMock(mock)

                // The countdown starts only once the questions have arrived. It relies on timer
                // having been created earlier in the mockPre observer.
                timer.startTimer()
            }
        })
    }

    /**
     * operateType true collects and false removes the collection. On success the icon and the flag
     * of the exercise shown when the request was sent are updated, and the local status row for
     * this exercise and user is upserted.
     */
    private fun collect(operateType: Boolean, layersOpenId: String, openId: String) {
        val position = localPosition
        val param: HashMap<String, Any> = hashMapOf()
        param["operateType"] = operateType.toString()
        param["layersOpenId"] = layersOpenId
        param["openId"] = openId
        param["disciplineOpenId"] = AppConfig.SUBJECT_OPENID

        addSubscription(apiStores().collect(param), object : ApiCallback<HttpResponse<*>>(this) {
            override fun onSuccess(data: String) {
                if (operateType) {
                    showToast("已收藏")
                    val drawable =
                        resources.getDrawable(R.mipmap.icon_practise_collect_selected, null)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(
                        null,
                        drawable,
                        null,
                        null
                    )
                    listOfExercise[position].isCollected = true
                } else {
                    showToast("取消收藏")
                    val drawable =
                        resources.getDrawable(R.mipmap.icon_practise_collect_normal, null)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(
                        null,
                        drawable,
                        null,
                        null
                    )
                    listOfExercise[position].isCollected = false
                }

                val userInfo = UserInfo.getUserInfo(this@MockActivity)
                val collection = ExerciseStatusBean()
                collection.userOpenId = userInfo.openid
                collection.isCollected = operateType
                collection.exerciseOpenId = openId
                // The where clause binds openId and then the user's openid, so each exercise and
                // user pair keeps a single row. localCollection is reloaded right after so it
                // matches the database.
                collection.saveOrUpdate("exerciseOpenId = ? and userOpenId = ?", openId, userInfo.openid)
                localCollection = LitePal.findAll(ExerciseStatusBean::class.java)
            }
        })
    }

    /**
     * remainder is sent as a string, and type is SUBMIT or SUSPEND. On success, a parsed result
     * gets the exam's openId and is published before the result screen opens. Whether or not a
     * result was parsed, the temporary data is cleared and this screen closes.
     */
    private fun submitMock(openId: String, submitAnswer: List<Answer>, remainder: Long, type: String = "SUBMIT") {
        val param: HashMap<String, Any> = hashMapOf()
        param["openId"] = openId
        param["type"] = type
        param["submitAnswer"] = submitAnswer
        param["remainder"] = remainder.toString()

        addSubscription(apiStores().submitMock(param), object : ApiCallback<HttpResponse<*>>(this) {
            override fun onSuccess(data: String) {

                val dataType: Type = object : TypeToken<MockSubmit>() {
                }.type

                val result: MockSubmit? = Gson().fromJson(data, dataType)
                if (result != null) {
                    result.openId = openId
                    viewModel.setMockSubmit(result)
                    MockResultActivity.instance.start(this@MockActivity)
                }

                clearTemData()
                finish()
            }
        })
    }

    /**
     * Answer-sheet dialog most recently built by setDialog. showDialog reads it, so calling
     * showDialog before setDialog throws UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog
    /**
     * Builds the answer sheet. It reads data_single[0], so the list must not be empty. Only
     * consecutive runs of the same typeExplain are grouped: the types A, A, B, A give three
     * groups, [A, A], [B] and [A].
     */
    fun setDialog(data_single: List<ExerciseDatabaseBean>) {
        val dialog = Dialog(this@MockActivity, R.style.CardDialogStyle)
        val currentView: View = View.inflate(this@MockActivity, R.layout.dialog_mock_card, null)
        val closeBtn = currentView.findViewById<ImageView>(R.id.close_dialog)
        val recyclerView = currentView.findViewById<RecyclerView>(R.id.card_recyclerview)

        val modified_data = mutableListOf<ExerciseDatabaseBean>()
        var exType = data_single[0].typeExplain
        var exPreformType = data_single[0].type

        val captions = mutableListOf<Int>()

        val classifiedData = mutableListOf<List<ExerciseDatabaseBean>>()
        var element = mutableListOf<ExerciseDatabaseBean>()

        // group consecutive exercises that share the same type
        data_single.forEach {
            if (exType == it.typeExplain) {
                element.add(it)
            } else {
                exType = it.typeExplain
                exPreformType = it.type
                classifiedData.add(element)
                element = mutableListOf()
                element.add(it)
            }
        }
        classifiedData.add(element)

        // Each group gets a header bean with position -1, whose question text is the typeName of
        // the ExerciseType whose typeId equals the group's typeExplain, or of NONE if none
        // matches. captions records each header's index in modified_data.
        classifiedData.forEach {
            val e_type = it[0].type
            val eContent = it[0].typeExplain
            val header = ExerciseDatabaseBean(
                "",
                "",
                "",
                e_type,
                eContent,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                -1
            )

            var desc_type: ExerciseType = ExerciseType.NONE
            ExerciseType.values().forEach { type ->
                if (type.typeId == header.typeExplain) {
                    desc_type = type
                }
            }
            header.question = desc_type.typeName
            modified_data.add(header)
            captions.add(modified_data.size - 1)
            modified_data.addAll(it)
        }

        // The grid has six columns: headers span all six and questions take one cell each. For
        // groups of 3 and 2 questions, modified_data is [H, q, q, q, H, q, q] and captions is {0,
        // 4}.
        val gridLayoutManager = GridLayoutManager(this@MockActivity, 6)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (captions.contains(position)) {
                    6
                } else {
                    1
                }
            }
        }

        val adapter = ExCardDialogAdapter(
            this@MockActivity,
            recyclerView,
            modified_data,
            R.layout.item_card,
            findViewById(R.id.ex_detail),
            dialog,
            0,
            true
        )

        recyclerView.adapter = adapter
        recyclerView.layoutManager = gridLayoutManager

        closeBtn.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(currentView)
        dialog.setCanceledOnTouchOutside(false)
        // The sheet is sized to the full screen width and 480dp high and anchored to the bottom.
        val dm = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(dm)
        val dialogWindow: Window? = dialog.window
        val lp: WindowManager.LayoutParams = dialogWindow!!.attributes
        lp.width = dm.widthPixels
        lp.height = DensityUtils.dip2px(this@MockActivity, 480f)
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
        this.dialog = dialog
    }

    fun showDialog() {
        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Error-report dialog with two single-choice lists, type and range. Each has an optional
     * free-text field tied to its last item.
     */
    private fun setWrongBackDialog(typeContent: Array<String>, rangeContent: Array<String>) {
        val dialog = Dialog(this@MockActivity, R.style.NormalDialogStyle)
        val currentView = View.inflate(this@MockActivity, R.layout.dialog_wrong_back, null)

        val cancel = currentView.findViewById<ImageView>(R.id.iv_finish)
        val firstRecyclerView = currentView.findViewById<RecyclerView>(R.id.rv_first)
        val secondRecyclerView = currentView.findViewById<RecyclerView>(R.id.rv_second)
        val submitButton = currentView.findViewById<TextView>(R.id.tv_btn)
        val typeLastInput = currentView.findViewById<EditText>(R.id.other_input)
        val rangeLastInput = currentView.findViewById<EditText>(R.id.other_input1)
        var selectedType = ""
        var selectedRange = ""
        var typeInput = ""
        var rangeInput = ""

        val typeDatas = mutableListOf<WrongBackBean>()
        val rangeDatas = mutableListOf<WrongBackBean>()

        typeContent.forEach {
            val bean = WrongBackBean()
            bean.title = it
            bean.isSelect = false
            typeDatas.add(bean)
        }

        rangeContent.forEach {
            val bean = WrongBackBean()
            bean.title = it
            bean.isSelect = false
            rangeDatas.add(bean)
        }

        val firstLayoutManager = GridLayoutManager(this@MockActivity, 3, GridLayoutManager.VERTICAL, false)
        firstRecyclerView.layoutManager = firstLayoutManager
        val typeAdapter = WrongBackAdapter(firstRecyclerView, typeDatas, R.layout.item_wrong_back)
        firstRecyclerView.adapter = typeAdapter

        val secondLayoutManager = GridLayoutManager(this@MockActivity, 3, GridLayoutManager.VERTICAL, false)
        secondRecyclerView.layoutManager = secondLayoutManager
        val rangeAdapter = WrongBackAdapter(secondRecyclerView, rangeDatas, R.layout.item_wrong_back)
        secondRecyclerView.adapter = rangeAdapter

        // Tapping an item toggles it and clears every other item, so at most one type is selected
        // and tapping the selected one deselects it.
        typeAdapter.setOnItemClickListener { _, position ->
            for (i in typeDatas.indices) {
                if (i == position) {
                    typeDatas[i].isSelect = !typeDatas[position].isSelect!!
                } else {
                    typeDatas[i].isSelect = false
                }
            }

            // The free-text field appears when the last item becomes selected and is hidden when
            // any other item is tapped.
            if (position == typeDatas.size - 1) {
                if (typeDatas[position].isSelect!!) {
                    typeLastInput.visibility = View.VISIBLE
                }
            } else {
                typeLastInput.visibility = View.GONE
            }

            typeAdapter.notifyDataSetChanged()
            // The typed text is dropped on every selection change, so only text entered after the
            // latest choice is sent.
            if (typeDatas[position].isSelect!!) {
                selectedType = typeDatas[position].title!!
                typeInput = ""
            } else {
                selectedType = ""
                typeInput = ""
            }
            if (position == typeDatas.size - 1 && typeDatas[position].isSelect!!) {
                typeInput = ""
            }

            // The button background shows the active style only when both a type and a range are
            // chosen.
            if (StringUtils.isBlank(selectedType) || StringUtils.isBlank(selectedRange)) {
                submitButton.setBackgroundResource(R.drawable.btn_change_unclick)
            } else {
                submitButton.setBackgroundResource(R.drawable.btn_change_click)
            }
        }

        // Same single-choice handling as the type list, applied to the range list and its
        // free-text field.
        rangeAdapter.setOnItemClickListener { _, position ->
            for (i in rangeDatas.indices) {
                if (i == position) {
                    rangeDatas[i].isSelect = !rangeDatas[position].isSelect!!
                } else {
                    rangeDatas[i].isSelect = false
                }
            }

            if (position == rangeDatas.size - 1) {
                if (rangeDatas[position].isSelect!!) {
                    rangeLastInput.visibility = View.VISIBLE
                }
            } else {
                rangeLastInput.visibility = View.GONE
            }

            rangeAdapter.notifyDataSetChanged()
            if (rangeDatas[position].isSelect!!) {
                selectedRange = rangeDatas[position].title!!
                rangeInput = ""
            } else {
                selectedRange = ""
                rangeInput = ""
            }
            if (position == rangeDatas.size - 1 && rangeDatas[position].isSelect!!) {
                rangeInput = ""
            }

            if (StringUtils.isBlank(selectedType) || StringUtils.isBlank(selectedRange)) {
                submitButton.setBackgroundResource(R.drawable.btn_change_unclick)
            } else {
                submitButton.setBackgroundResource(R.drawable.btn_change_click)
            }
        }

        val typeBuffer = StringBuilder()
        val rangeBuffer = StringBuilder()

        typeLastInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Text is cut to 50 characters, with the cursor shifted back by the number of
            // characters removed. For example, 55 characters with the cursor at 55 delete indexes
            // 50 to 55 and put the cursor at 50. A cursor at 3 would give -2 and is clamped to 0.
            override fun afterTextChanged(s: Editable) {
                typeBuffer.setLength(0)
                val editLength = s.length
                val lengthShow = 50
                // cut the input down to the limit and keep the cursor in place
                if (editLength >= lengthShow) {
                    val selEndIndex = Selection.getSelectionEnd(s)
                    s.delete(lengthShow, editLength)

                    val newEdtSelection = selEndIndex - (editLength - lengthShow)
                    if (newEdtSelection > 0) {
                        Selection.setSelection(s, newEdtSelection)
                    } else {
                        Selection.setSelection(s, 0)
                    }
                }

                typeBuffer.append(s)
                typeInput = typeBuffer.toString()
            }
        })

        rangeLastInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Same 50-character limit and cursor handling as the type field, feeding rangeInput.
            override fun afterTextChanged(s: Editable) {
                rangeBuffer.setLength(0)
                val editLength = s.length
                val lengthShow = 50
                if (editLength >= lengthShow) {
                    val selEndIndex = Selection.getSelectionEnd(s)
                    s.delete(lengthShow, editLength)

                    val newEdtSelection = selEndIndex - (editLength - lengthShow)
                    if (newEdtSelection > 0) {
                        Selection.setSelection(s, newEdtSelection)
                    } else {
                        Selection.setSelection(s, 0)
                    }
                }

                rangeBuffer.append(s)
                rangeInput = rangeBuffer.toString()
            }
        })

        cancel.setOnClickListener { dialog.dismiss() }

        // Sends the current choices and texts, including blank ones, and closes the dialog.
        submitButton.setOnClickListener {
            wrongFeedback(selectedType, typeInput, selectedRange, rangeInput)
            dialog.dismiss()
        }

        dialog.setContentView(currentView)
        dialog.setCanceledOnTouchOutside(false)
        // The dialog is full width, as tall as its content and anchored to the bottom.
        val display = windowManager.defaultDisplay
        val dialogWindow: Window? = dialog.window
        val lp: WindowManager.LayoutParams = dialogWindow!!.attributes
        lp.width = display.width
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
        if (!isFinishing) {
            dialog.show()
        }
    }

    /**
     * Reports the exercise on the current page. Labels that match none of the listed strings,
     * blank ones included, map to OTHER_TYPE or OTHER_RANGE. The subjectOpenId parameter carries
     * AppConfig.MAJOR_OPENID, and disciplineOpenId carries AppConfig.SUBJECT_OPENID.
     */
    private fun wrongFeedback(typeContent: String, typeDesc: String, rangeContent: String, rangeDesc: String) {
        val param: HashMap<String, Any> = hashMapOf()
        param["openId"] = listOfExercise[localPosition].exerciseOpenId

        val type = when (typeContent) {
            "错别字" -> {
                WrongFeedback.MISPRINT
            }
            "解析不匹配" -> {
                WrongFeedback.PARSE_MISMATCH
            }
            "答案错误" -> {
                WrongFeedback.WRONG_ANSWER
            }
            "其他" -> {
                WrongFeedback.OTHER_TYPE
            }
            else -> {
                WrongFeedback.OTHER_TYPE
            }
        }
        val range = when (rangeContent) {
            "试题答案" -> {
                WrongFeedback.EXERCISE_ANSWER
            }
            "试题内容" -> {
                WrongFeedback.EXERCISE_CONTENT
            }
            "试题解析" -> {
                WrongFeedback.EXERCISE_ANALYSIS
            }
            "其他" -> {
                WrongFeedback.OTHER_RANGE
            }
            else -> {
                WrongFeedback.OTHER_RANGE
            }
        }
        param["feedbackType"] = type
        param["feedbackTypeContent"] = typeDesc
        param["feedbackRange"] = range
        param["feedbackRangeContent"] = rangeDesc
        param["subjectOpenId"] = AppConfig.MAJOR_OPENID
        param["disciplineOpenId"] = AppConfig.SUBJECT_OPENID
        addSubscription(apiStores().wrongFeedBack(param), object : ApiCallback<HttpResponse<*>>(this) {
            override fun onSuccess(data: String) {
                showToast("已收到您的反馈")
            }
        })
    }

    /**
     * On the last index this shows a toast and stays put. Otherwise it advances one page, but only
     * while isLock is true. The page callback then sets localPosition to the same value again.
     */
    fun moveToNext() {
        if (localPosition + 1 >= listOfExercise.size) {
            ToastUtil.showToastShort(this, "已是最后一题")
            return
        } else {
            if (isLock) {
                localPosition += 1
                findViewById<ViewPager2>(R.id.ex_detail).setCurrentItem(localPosition, true)
            }
        }
    }

    /**
     * Passing true enables both swiping and moveToNext, and false disables both together.
     */
    fun lockViewPager2(boolean: Boolean) {
        findViewById<ViewPager2>(R.id.ex_detail).isUserInputEnabled = boolean
        isLock = boolean
    }

    /**
     * Builds one page per exercise according to its preformType: single and multiple choice get
     * their mock fragments, and fill-in gets FillTypeFragment. An empty list returns null, which
     * setExDetail treats as nothing to show.
     */
    fun getNormalFragments(): List<Fragment>? {
        val fragments = mutableListOf<Fragment>()
        if (listOfExercise.size > 0) {
            listOfExercise.forEach {
                when (it.preformType) {
                    ExerciseDatabaseBean.ExercisePreformType.SINGLE -> {
                        fragments.add(MockSingleFragment(it, this))
                    }
                    ExerciseDatabaseBean.ExercisePreformType.MULTIPLE -> {
                        fragments.add(MockMultipleFragment(it, this))
                    }
                    ExerciseDatabaseBean.ExercisePreformType.FILL -> {
                        fragments.add(FillTypeFragment(it, false, true))
                    }
                    else -> {
                    }
                }
            }
        } else {
            return null
        }
        return fragments
    }

    /**
     * Replaces the ViewPager2 adapter with a new one over the given fragments. null leaves the
     * current adapter in place.
     */
    fun setExDetail(data: List<Fragment>?) {
        if (data == null) {
            return
        } else {
            val adapter = ExerciseFragmentAdapter(this@MockActivity, data)
            findViewById<ViewPager2>(R.id.ex_detail).adapter = adapter
        }
    }

    var layersOpenId = ""

    /**
     * Clears the view model's mock, mockPre and answers, and both remembered-answer stores for the
     * current subject. It runs after every submit and before a reset, so answers from one exam are
     * not shown in the next.
     */
    internal fun clearTemData() {
        viewModel.clearMock()
        viewModel.clearMockPre()
        viewModel.clearAnswerCollection()

        val spPreformer = SharedPreferencesUtils(
            this@MockActivity,
            AppConfig.SUBJECT_OPENID + "MockExerciseRemembered"
        )
        val spPreformerFill = SharedPreferencesUtils(
            this@MockActivity,
            AppConfig.SUBJECT_OPENID + "MockExerciseRemembered_Fill"
        )

        spPreformer.clear()
        spPreformerFill.clear()
    }

    /**
     * Back opens the exit menu instead of leaving, so the exam is never left without a choice
     * being made.
     */
    override fun onBackPressed() {
        showBackDialog()
    }

    /**
     * Users who are ad-free, or on their first MockPre visit of the day, reset directly. Everyone
     * else sees the ad prompt: a rewarded ad resets the exam, while declining or a failed ad
     * closes the screen.
     */
    private fun attemptResetMock() {
        if (AdAccessManager.isAdFree() || AdAccessManager.isTodayFirstOpenMockPre()) {
            resetMockInternal()
        } else {
            DialogUtils.showViewAdDialog(this@MockActivity, {
                ADManager.showWatchAd(this@MockActivity, AdAccessManager.REWARD_SLOT_ID, object : AdProvider.WatchAdResult {
                    override fun onRewarded() {
                        resetMockInternal()
                    }
                    override fun onRewardFailed(reason: String) {
                        finish()
                    }
                })
            }) { finish() }
        }
    }

    /**
     * Same ad check as attemptResetMock, but a granted reward reloads the suspended exam.
     */
    private fun attemptContinueMock() {
        if (AdAccessManager.isAdFree() || AdAccessManager.isTodayFirstOpenMockPre()) {
            continueMockInternal()
        } else {
            DialogUtils.showViewAdDialog(this@MockActivity, {
                ADManager.showWatchAd(this@MockActivity, AdAccessManager.REWARD_SLOT_ID, object : AdProvider.WatchAdResult {
                    override fun onRewarded() {
                        continueMockInternal()
                    }
                    override fun onRewardFailed(reason: String) {
                        finish()
                    }
                })
            }) { finish() }
        }
    }

    /**
     * Stops the running countdown, makes a new one with the full duration, goes back to the first
     * page, clears the saved answers and fetches a new exam. It needs timer and mockPre to be
     * initialized already.
     */
    internal fun resetMockInternal() {
        timer.stopTimer()
        timer = Timer(handler, mockPre.duration)
        lastPosition = 0
        clearTemData()
        getMock(localSubjectOpenId)
    }

    /**
     * The isInitialized check covers a screen closed before any mockPre arrived, when no timer
     * exists yet.
     */
    override fun onDestroy() {
        if (this::timer.isInitialized) timer.stopTimer()
        super.onDestroy()
    }

    /**
     * Reloads the suspended exam with its saved answers. The timer keeps whatever value the
     * continue dialog set.
     */
    internal fun continueMockInternal() {
        getMock(localSubjectOpenId, "PREVIOUS_INCOMPLETE_MOCK")
    }
}
