/*
 * Drives the home tab. It fetches disciplines, subjects, knowledge layers, banners and a database
 * version from the API, and it shows them along with an exam countdown and shortcut buttons. Each
 * fetch only pushes its parsed result into the app-wide GlobalViewModel. The observers registered
 * in initData then render that result and start the next fetch, so data flows from the discipline
 * list to the chosen discipline, then to subjects and banners, then to knowledge layers. Most
 * header widgets have a "_fake" twin that gets the same text, adapter or visibility, and scrolling
 * swaps which top bar is shown.
 */
package com.evdevia.englishab.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.adapter.HomepageKnowledgeAdapter_l0
import com.evdevia.englishab.adapter.HomepageTabAdapter
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.base.BaseFragment
import com.evdevia.englishab.baseapp.AppConfig
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.bean.engbeans.Banner
import com.evdevia.englishab.bean.engbeans.DatabaseDownload
import com.evdevia.englishab.bean.engbeans.Discipline
import com.evdevia.englishab.bean.engbeans.Layer
import com.evdevia.englishab.bean.engbeans.Subject
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.ui.activity.CollectActivity
import com.evdevia.englishab.ui.activity.ExerciseActivity
import com.evdevia.englishab.ui.activity.HistoryActivity
import com.evdevia.englishab.ui.activity.LoginActivity_kt
import com.evdevia.englishab.ui.activity.MainActivity
import com.evdevia.englishab.ui.activity.MockPreActivity
import com.evdevia.englishab.ui.activity.RouterActivity
import com.evdevia.englishab.ui.activity.SelectDisciplineActivity
import com.evdevia.englishab.ui.activity.SelectSubjectActivity
import com.evdevia.englishab.ui.activity.WrongActivity
import com.evdevia.englishab.util.AdAccessManager
import com.evdevia.englishab.util.DataPointUtils
import com.evdevia.englishab.util.DensityUtils
import com.evdevia.englishab.util.EquityCardManager
import com.evdevia.englishab.util.GlideUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.SpStore
import com.evdevia.englishab.util.StringUtils
import com.evdevia.englishab.widget.ObservableScrollView
import com.stx.xhb.androidx.XBanner
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import top.leefeng.datepicker.DatePickerView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class HomeNewFragment : BaseFragment() {
    /**
     * Shared model taken from the application in initData. Values that any code holding it sets
     * also reach the observers registered below.
     */
    lateinit var viewModel: GlobalViewModel

    override fun getLayoutId(): Int = R.layout.fragment_home

    /**
     * Last discipline delivered by the localDiscipline observer. The pull-to-refresh listener
     * checks isInitialized before reading it, because no discipline may have arrived yet.
     */
    private lateinit var localDisciplineBean: Discipline
    private var listOfSubject: List<Subject>? = null
    /**
     * Latest knowledge layers with their numOfDone counts. It stays null until the first layer
     * list arrives, and onResume rereads the counts into it and rebuilds the list.
     */
    private var listOfknowledge: List<Layer>? = null
    private var listOfDisciplineBean: List<Discipline>? = null
    private var listOfBanner: List<Banner>? = null
    lateinit var sharedPreferencesUtils: SharedPreferencesUtils

    override fun initData() {
        // The stored user is pushed into the shared model only when logged in. Otherwise the model
        // keeps whatever user it already holds.
        viewModel = BaseApplication.getInstance().globalViewModel

        if (UserInfo.isLogin(activity)) {
            val userInfoBean = UserInfo.getUserInfo(activity)
            viewModel.setUserInfoBean(userInfoBean)
        }

        if (activity != null) {
            // The discipline list is requested only when the host activity was started with type
            // "splash". On other starts this fragment makes no such request, and the list observer
            // fires only if the model holds or later receives a list.
            var type = activity!!.intent.getStringExtra("type")
            if (type != null && type == "splash") {
                getListOfDiscipline()
            }
        }

        val localDiscipline = viewModel.localDiscipline
        // Central step of the chain. Each new local discipline updates both subject labels,
        // publishes its id and starts the subject, banner and database-version requests. After
        // that it redraws the countdown from the stored exam time.
        localDiscipline.observe(this, Observer { discipline: Discipline ->
            requireView().findViewById<TextView>(R.id.fghome_subject).text =
                discipline.disciplineName
            requireView().findViewById<TextView>(R.id.fghome_subject_fake).text =
                discipline.disciplineName
            localDisciplineBean = discipline
            // Set before getDataBaseDownload runs, because the dataBaseDownload observer builds
            // its preferences name from this field when it reads the installed version.
            AppConfig.SUBJECT_OPENID = discipline.disciplineOpenId

            getListOfSubject(discipline.disciplineOpenId)

            getListOfBanner(discipline.disciplineOpenId)
            getDataBaseDownload(discipline.disciplineOpenId)

            val today: String =
                SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))

            val localCountDown: SharedPreferencesUtils? =
                if (activity != null) SpStore.getLocalCountDown(activity!!) else null
            // A missing countdown store (no activity), the -1 default or any non-positive time all
            // count as no exam date. In that case both labels show the prompt text instead of a
            // day count.
            val time = localCountDown?.getLong("time", -1)
            if (time != null && time > 0) {
                // today is reparsed to midnight of the current day, so the difference counts from
                // the start of today. Example: a stored time 259,200,000 ms after that midnight
                // gives 259,200,000 / 86,400,000 = 3 days. The integer division drops any partial
                // day, and a past date gives a negative count.
                val millisLeft = time - SimpleDateFormat("yyyy-MM-dd").parse(today).time
                val dayLeftText = getDayLeftText(millisLeft / (1000 * 60 * 60 * 24))
                requireView().findViewById<TextView>(R.id.fghome_ksdjs_fake).text = dayLeftText
                requireView().findViewById<TextView>(R.id.fghome_ksdjs).text = dayLeftText
            } else {
                requireView().findViewById<TextView>(R.id.fghome_ksdjs_fake).text = "设置考试时间"
                requireView().findViewById<TextView>(R.id.fghome_ksdjs).text = "设置考试时间"
            }

        })
        // Chooses the local discipline from a fresh list. A stored id that matches an entry
        // selects that entry. A blank stored id with a non-empty list selects the first entry. A
        // stored id that matches nothing selects none, so no subject, banner or version request
        // follows.
        viewModel.listOfDiscipline.observe(this, Observer { disciplines: List<Discipline> ->
            listOfDisciplineBean = disciplines

            if (activity != null) {
                val localDiscipline =
                    SpStore.getLastDiscipline(activity!!).getString("localDiscipline", "")
                if (StringUtils.isBlank(localDiscipline) && !disciplines.isEmpty()) {
                    val discipline = disciplines[0]
                    viewModel.setLocalDiscipline(discipline)
                }
                // The loop does not break. If several entries share the stored id, each one is set
                // in turn, each set re-runs the localDiscipline observer's requests, and the last
                // one wins.
                for (discipline in disciplines) {
                    if (discipline.disciplineOpenId == localDiscipline) {
                        viewModel.setLocalDiscipline(discipline)
                    }
                }
            }
        })

        // Only place in this fragment that writes AppConfig.MAJOR_OPENID.
        viewModel.localSubject.observe(this, Observer { localSubject: Subject ->
            AppConfig.MAJOR_OPENID = localSubject.subjectOpenId
        })

        viewModel.listOfSubject.observe(this, Observer { listOfMajor: List<Subject> ->
            listOfSubject = listOfMajor
            // Stored subject id, read from the local-subject preferences when an activity is
            // attached.
            val subject: String? =
                if (activity != null) SpStore.getLocalSubjectStore(activity!!)
                    .getString("localSubject", "") else ""

            // Rotate the list so that the locally stored subject comes first
            val subjects: MutableList<Subject> = ArrayList()
            var temp = 0
            // Finds the index of the stored subject. With no match, temp stays 0 and the server
            // order is kept. With duplicate ids, the last match is used.
            for ((i, major) in listOfMajor.withIndex()) {
                if (major.subjectOpenId == subject) temp = i
            }

            // Copies size entries starting at temp and wraps back to index 0. Example: [A, B, C]
            // with B stored gives temp 1 and the order B, C, A.
            for (k in listOfMajor.indices) {
                subjects.add(listOfMajor[temp])
                temp++
                if (temp >= listOfMajor.size) temp = 0
            }

            // The first rotated entry becomes the local subject, which sets AppConfig.MAJOR_OPENID
            // through the localSubject observer. An empty list leaves it as it was.
            subjects.firstOrNull()?.let { viewModel.setLocalSubject(it) }

            // Both subject tab strips, real and fake, appear only when there is more than one
            // subject to switch between. A single subject or an empty list hides them.
            if (subjects.size > 1) {
                requireView().findViewById<ConstraintLayout>(R.id.fghome_subject_tabs).visibility =
                    View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.fghome_subject_tabs_fake).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.fghome_subject_tabs).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.fghome_subject_tabs_fake).visibility =
                    View.GONE
            }

            // Loads the "KNOWLEDGE" layers of the subject that was just put first. With no subject
            // nothing loads, so the spinner that getListOfSubject started stops here.
            if (subjects.isEmpty()) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            } else {
                getLayer(subjects[0].subjectOpenId, "KNOWLEDGE")
            }

            // Tabs are built from the rotated list, so the first tab is the subject whose
            // knowledge layers were just requested.
            setTabsData(subjects)
        })

        viewModel.listOfKnowledge.observe(this, Observer { listOfknowledge: List<Layer> ->
            for (layer in listOfknowledge) {
                val childLayers = layer.childLayers
                if (childLayers != null) {
                    for (childLayer in childLayers) {
                        if (activity != null) {
                            // Fills each child layer's numOfDone from that layer's own saved
                            // exercise record, with 0 when there is none. Top-level layers get no
                            // count here, and without an attached activity the children keep their
                            // parsed values.
                            childLayer.numOfDone = SpStore.getLastKnowledgeExercise(
                                activity!!,
                                childLayer.layersOpenId
                            ).getInt("numOfDone", 0)

                        }
                    }

                }
            }
            // Kept so that onResume can refresh the counts later without a new request.
            this.listOfknowledge = listOfknowledge

            setKnowledgeData(listOfknowledge)

        })

        viewModel.listOfBanner.observe(this, Observer { data: List<Banner> ->
            listOfBanner = data
            // An empty list hides the whole banner block. A non-empty one shows it, sizes it and
            // hands the banners to XBanner.
            if (data.isNotEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.fgmain_bannerlayout).visibility =
                    View.VISIBLE
                val layoutParams = requireView().findViewById<XBanner>(R.id.fghome_banner).layoutParams
                // Banner height is 29% of the screen width minus 30dp. Example: a 1080 px screen
                // at density 3 gives (1080 − 90) × 0.29 = 287.1, which is truncated to 287 px.
                layoutParams.height =
                    (((DensityUtils.getScreenWidth(activity) - DensityUtils.dip2px(
                        activity, 30f
                    )) * 0.29).toInt())
                requireView().findViewById<XBanner>(R.id.fghome_banner).layoutParams = layoutParams
                requireView().findViewById<XBanner>(R.id.fghome_banner).setBannerData(data)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.fgmain_bannerlayout).visibility =
                    View.GONE
            }
        })

        viewModel.dataBaseDownload.observe(this, Observer { databaseDownload: DatabaseDownload ->
            val version = SharedPreferencesUtils(activity, "db" + AppConfig.SUBJECT_OPENID).getString("version")
            // A download is started through the host activity whenever the server version differs
            // from the version stored in the "db" plus discipline-id preferences, whose name uses
            // the same id set before the request.
            if (!version.equals(databaseDownload.version)) {
                (activity as MainActivity).download(
                    databaseDownload.dbDownloadPath,
                    databaseDownload.version
                )
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Rereads the per-layer exercise counts each time the fragment resumes, so progress made
        // on other screens shows in the list. The list is copied and a new adapter is built. The
        // Layer objects are shared with the old list, so their numOfDone changes in place.
        if (listOfknowledge != null) {
            val copyListOfknowledge: MutableList<Layer> = ArrayList()
            copyListOfknowledge.addAll(listOfknowledge!!)
            for (layer in copyListOfknowledge) {
                val childLayers = layer.childLayers
                if (childLayers != null) {
                    for (childLayer in childLayers) {
                        if (activity != null) {
                            childLayer.numOfDone = SpStore.getLastKnowledgeExercise(
                                activity!!,
                                childLayer.layersOpenId
                            ).getInt("numOfDone", 0)

                        }
                    }

                }
            }
            listOfknowledge = copyListOfknowledge
            setKnowledgeData(copyListOfknowledge, true)

        }
        // Runs on every resume, so the membership icon is hidden and re-checked each time the
        // fragment returns to the foreground.
        refreshMembershipEntry()
    }

    /**
     * Attaches the click, refresh, scroll and banner handlers each time the fragment starts.
     * Setting a click listener replaces the previous one, so repeated starts do not stack click
     * handlers.
     */
    override fun onStart() {
        super.onStart()


        // The real and fake subject labels mirror each other, so each gets its own listener. Both
        // open the discipline picker with isHomepage set.
        requireView().findViewById<TextView>(R.id.fghome_subject).setOnClickListener {
            Intent(activity, SelectDisciplineActivity::class.java).apply {
                putExtra("isHomepage", true)
                if (activity != null) activity!!.startActivity(this)
            }
        }
        requireView().findViewById<TextView>(R.id.fghome_subject_fake).setOnClickListener {
            Intent(activity, SelectDisciplineActivity::class.java).apply {
                putExtra("isHomepage", true)
                if (activity != null) activity!!.startActivity(this)
            }
        }
        // Both menu buttons, real and fake, open the subject picker, and only while an activity is
        // attached.
        requireView().findViewById<RelativeLayout>(R.id.fghome_icon_menu).setOnClickListener {
            if (activity != null) SelectSubjectActivity.instance.start(activity as Activity)
        }
        requireView().findViewById<RelativeLayout>(R.id.fghome_icon_menu_fake).setOnClickListener {
            if (activity != null) SelectSubjectActivity.instance.start(activity as Activity)
        }

        requireView().findViewById<ImageView>(R.id.fghome_lnzt).setOnClickListener {

            // Every shortcut below follows the same pattern. It records a click event with the
            // home tab name and the button label, then opens its screen if the user is logged in,
            // or the login screen otherwise.
            val properties: MutableMap<String, Any> = HashMap()
            properties["tab_bar"] = "首页"
            properties["\$element_content"] = "历年真题"
            DataPointUtils.addSensorsButtonClick(properties)

            if (UserInfo.isLogin(activity)) {
                if (activity != null) HistoryActivity.instance.start(activity!!)
            } else {
                if (activity != null) LoginActivity_kt.instance.start(activity!!)
            }

        }

        requireView().findViewById<ImageView>(R.id.fghome_scj).setOnClickListener {
            val properties: MutableMap<String, Any> = HashMap()
            properties["tab_bar"] = "首页"
            properties["\$element_content"] = "收藏夹"
            DataPointUtils.addSensorsButtonClick(properties)

            if (UserInfo.isLogin(activity)) {
                if (activity != null) CollectActivity.instance.start(activity as Activity)
            } else {
                if (activity != null) LoginActivity_kt.instance.start(activity as Activity)
            }
        }

        requireView().findViewById<ImageView>(R.id.fghome_ctb).setOnClickListener {
            val properties: MutableMap<String, Any> = HashMap()
            properties["tab_bar"] = "首页"
            properties["\$element_content"] = "错题本"
            DataPointUtils.addSensorsButtonClick(properties)

            if (UserInfo.isLogin(activity)) {
                if (activity != null) WrongActivity.instance.start(activity as Activity)
            } else {
                if (activity != null) LoginActivity_kt.instance.start(activity as Activity)
            }

        }

        requireView().findViewById<ImageView>(R.id.fghome_stlx).setOnClickListener {
            val properties: MutableMap<String, Any> = HashMap()
            properties["tab_bar"] = "首页"
            properties["\$element_content"] = "刷题练习"
            DataPointUtils.addSensorsButtonClick(properties)

            if (UserInfo.isLogin(activity)) {
                if (activity != null) ExerciseActivity.instance.start(activity as Activity)
                ExerciseActivity.instance.setProcessTitle("顺序刷题")
            } else {
                if (activity != null) LoginActivity_kt.instance.start(activity as Activity)
            }
        }

        requireView().findViewById<ImageView>(R.id.fghome_mnks).setOnClickListener {

            val properties: MutableMap<String, Any> = HashMap()
            properties["tab_bar"] = "首页"
            properties["\$element_content"] = "模拟考试"
            DataPointUtils.addSensorsButtonClick(properties)

            if (UserInfo.isLogin(activity)) {
                if (activity != null) MockPreActivity.instance.start(activity as Activity)
            } else {
                if (activity != null) LoginActivity_kt.instance.start(activity as Activity)
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            // Pull-to-refresh reloads only subjects and banners, and the subject reload goes on to
            // reload the layers. The database version is not checked again, and before any
            // discipline has arrived nothing is requested.
            if (this::localDisciplineBean.isInitialized) {
                getListOfSubject(localDisciplineBean.disciplineOpenId)
                getListOfBanner(localDisciplineBean.disciplineOpenId)

            }
        }

        requireView().findViewById<ObservableScrollView>(R.id.fghome_scrollview)
            .setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    view: View,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // At the very top (scrollY 0) the fake top bar shows and the real one is
                    // hidden. A scroll of 1 px or more swaps them. INVISIBLE keeps each bar's
                    // space in the layout, so nothing shifts.
                    if (scrollY < 1) {
                        requireView().findViewById<LinearLayout>(R.id.fghome_topbar).visibility = View.INVISIBLE
                        requireView().findViewById<LinearLayout>(R.id.fghome_topbar_fake).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.fghome_topbar).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.fghome_topbar_fake).visibility = View.INVISIBLE

                    }
                }
            })

        // Each banner image is loaded with 16dp rounded corners and no margin, and it is cached on
        // disk in both original and transformed form.
        requireView().findViewById<XBanner>(R.id.fghome_banner).loadImage { banner, model, view, position ->
            val bitmapTransform =
                RequestOptions.bitmapTransform(
                    RoundedCornersTransformation(
                        DensityUtils.dip2px(
                            activity,
                            16f
                        ), 0
                    )
                ).diskCacheStrategy(DiskCacheStrategy.ALL)
            GlideUtils.loadImage(
                activity,
                (model as Banner).pictureUrl,
                view as ImageView, bitmapTransform
            )
        }

        requireView().findViewById<XBanner>(R.id.fghome_banner).setOnItemClickListener { banner, model, view, position ->
            val properties: MutableMap<String, Any> = HashMap()
            properties["\$element_content"] = "${(model as Banner).bannerTitle}"
            properties["tab_bar"] = "首页"
            DataPointUtils.addSensorsButtonClick(properties)

            // Opens the banner link directly when the banner needs no login or the user is logged
            // in, and a blank link does nothing then. Otherwise it goes to the login screen and
            // passes the link along when there is one.
            if (!model.needLogin || UserInfo.isLogin(activity)) {
                if (!StringUtils.isBlank(model.linkUrl)) RouterActivity.start(activity, model.linkUrl)
            } else {
                if (!StringUtils.isBlank(model.linkUrl)) {
                    if (activity != null) LoginActivity_kt.instance.start(activity as Activity, model.linkUrl)
                } else {
                    if (activity != null) LoginActivity_kt.instance.start(activity as Activity)
                }
            }
        }

        requireView().findViewById<TextView>(R.id.fghome_ksdjs).setOnClickListener {
            showTimePicker()
        }
        requireView().findViewById<TextView>(R.id.fghome_ksdjs_fake).setOnClickListener {
            showTimePicker()
        }
        // The membership screen opens only when the host is a BaseActivity. For any other host the
        // tap does nothing.
        requireView().findViewById<ImageView>(R.id.iv_tip_vip).setOnClickListener {
            (activity as? BaseActivity)?.let { host ->
                AdAccessManager.openMembership(host)
            }
        }
        // Pairs with stopAutoPlay in onStop.
        requireView().findViewById<XBanner>(R.id.fghome_banner).startAutoPlay()
    }
    /**
     * Hides the membership icon first, then asks for VIP status. When that answers, and only if
     * the fragment is still added and no equity card is open, it fetches the membership URL. The
     * icon becomes visible only when a URL comes back. The isAdded checks guard against the
     * fragment having been removed by the time a callback runs, when requireView would throw.
     */
    private fun refreshMembershipEntry() {
        val host = activity as? BaseActivity ?: return
        val iconView = requireView().findViewById<ImageView>(R.id.iv_tip_vip)
        iconView.visibility = View.GONE
        AdAccessManager.prefetchVipStatus(host) {
            if (!isAdded || EquityCardManager.isOpenEquityCard()) {
                return@prefetchVipStatus
            }
            AdAccessManager.fetchMembershipUrl(host) { url ->
                if (!isAdded) return@fetchMembershipUrl
                requireView().findViewById<ImageView>(R.id.iv_tip_vip).visibility =
                    if (url != null) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Shows a date picker anchored to the bottom of the screen, opening on today. Confirming
     * stores the picked time under "time" in the countdown preferences and redraws both countdown
     * labels. Cancelling only dismisses the dialog.
     */
    @SuppressLint("SimpleDateFormat")
    fun showTimePicker() {
        val mChooseDialog = if (activity != null) {
            Dialog(activity!!, R.style.NormalDialogStyle)
        } else null
        val mRootView: View = View.inflate(activity, R.layout.dialog_date_picker, null)

        val mCancel = mRootView.findViewById<TextView>(R.id.dialog_cancel)
        val mConfirm = mRootView.findViewById<TextView>(R.id.dialog_confirm)
        val mDatePickerView = mRootView.findViewById<DatePickerView>(R.id.datePickerView)
        val localDateformat = "yyyy"
        val localCurrentYear: String =
            SimpleDateFormat(localDateformat).format(Date(System.currentTimeMillis()))

        val today: String =
            SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))

        // The range runs from January 1 of the current year to December 31 five years later.
        // Example: a current year Y gives Y-01-01 to (Y+5)-12-31.
        val endTime = (localCurrentYear.toInt() + 5).toString() + "-12-31"

        val startTime = "$localCurrentYear-01-01"

        mDatePickerView.setDate(startTime, endTime, today)

        mCancel.setOnClickListener {
            if (mChooseDialog != null) {
                mChooseDialog.dismiss()
            }
        }
        mConfirm.setOnClickListener {
            mDatePickerView.dateString
            val time = mDatePickerView.dateLong

            // When the picker returns no time, nothing is stored and the labels keep their text,
            // but the dialog still closes.
            if (time != null) {
                val localCountDown: SharedPreferencesUtils? =
                    if (activity != null) SpStore.getLocalCountDown(activity!!) else null
                localCountDown?.put("time", time)
                // Counts days from today's midnight exactly as initData does, so the label matches
                // what the next start shows for the same stored time.
                val millisLeft = time - SimpleDateFormat("yyyy-MM-dd").parse(today).time
                val dayLeftText = getDayLeftText(millisLeft / (1000 * 60 * 60 * 24))
                requireView().findViewById<TextView>(R.id.fghome_ksdjs_fake).text = dayLeftText
                requireView().findViewById<TextView>(R.id.fghome_ksdjs).text = dayLeftText

            }
            if (mChooseDialog != null) {
                mChooseDialog.dismiss()
            }
        }

        mChooseDialog?.setContentView(mRootView)
        // The dialog window is stretched to full width, wraps its content height and sits at the
        // bottom edge.
        val dialogWindow: Window = mChooseDialog?.window!!
        val params: WindowManager.LayoutParams = dialogWindow.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        params.gravity = Gravity.BOTTOM
        mChooseDialog!!.window!!.attributes = params

        mChooseDialog.show()
    }

    /**
     * Builds the countdown label with the number in bold and a dark colour. The prefix before the
     * number is three characters plus a space, so both spans start at index 4. Example: dayLeft 12
     * gives an 8-character label whose spans cover indices 4 to 6. A negative count such as -3
     * includes its minus sign in the spans.
     */
    fun getDayLeftText(dayLeft: Long): SpannableString {
        val spNumber = dayLeft.toString()
        val text = "距考试 $dayLeft 天"
        val spannable = SpannableString(text)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#2C3435"))
        val styleSpan = StyleSpan(Typeface.BOLD)
        spannable.setSpan(
            colorSpan, 4,
            4 + spNumber.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            styleSpan, 4,
            4 + spNumber.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }



    override fun onStop() {
        super.onStop()
        // Keeps the banner from rotating while the fragment is stopped. onStart restarts it.
        requireView().findViewById<XBanner>(R.id.fghome_banner).stopAutoPlay()
    }

    /**
     * One adapter instance serves both tab strips. Each RecyclerView still gets its own
     * LinearLayoutManager, because a layout manager can be attached to only one RecyclerView at a
     * time.
     */
    private fun setTabsData(listOfMajor: List<Subject>) {
        val mLinearLayoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val tabsAdapter = HomepageTabAdapter(
            requireView().findViewById(
                R.id.fghome_tabs
            ), listOfMajor, R.layout.item_fghome_tabs,
            this, 0
        )
        requireView().findViewById<RecyclerView>(R.id.fghome_tabs)
            .layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.fghome_tabs).adapter = tabsAdapter
        requireView().findViewById<RecyclerView>(R.id.fghome_tabs_fake).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.fghome_tabs_fake)
            .adapter = tabsAdapter
    }

    /**
     * Builds a fresh adapter and layout manager on every call, so the whole knowledge list is
     * redrawn from the given layers.
     */
    private fun setKnowledgeData(listOfknowledge: List<Layer>, isRefresh: Boolean = false) {
        val mLinearLayoutManager = LinearLayoutManager(activity)
        val knowledgeAdapter_l0 = HomepageKnowledgeAdapter_l0(
            requireView().findViewById(
                R.id.fghome_knowledge
            ), listOfknowledge, R.layout.item_fghome_knowledge
        )
        requireView().findViewById<RecyclerView>(R.id.fghome_knowledge)
            .layoutManager = mLinearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.fghome_knowledge).adapter = knowledgeAdapter_l0
    }


    private fun getListOfSubject(disciplineOpenId: String) {
        // The spinner stops only at the end of a chain. The subject list goes to the listOfSubject
        // observer, which calls getLayer, and getLayer's end clears the spinner; a failed request
        // here ends the chain and clears it itself.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = true
        // Only the parsed list goes to the model. The listOfSubject observer then puts the stored
        // subject first, builds the tabs and loads the layers.
        val observable = apiStores().getSubjectList(disciplineOpenId)
        addSubscription(observable, object : ApiCallback<HttpResponse<*>>(activity) {
            override fun onSuccess(model: String) {
                // The anonymous TypeToken subclass carries the generic list type that Gson needs.
                // A plain class literal would lose it to erasure.
                val type = object : TypeToken<List<Subject?>?>() {}.type
                val listOfSubject = Gson().fromJson<List<Subject>>(model, type)
                viewModel.setSubjectList(listOfSubject)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
        })
    }

    private fun getLayer(subjectOpenId: String, type: String) {
        val observable = apiStores().getLayer(subjectOpenId, type)
        addSubscription(observable, object : ApiCallback<HttpResponse<*>>(activity) {
            override fun onSuccess(model: String) {
                val type = object : TypeToken<List<Layer?>?>() {}.type
                val layerList = Gson().fromJson<List<Layer>>(model, type)

                // Copies layersName into originalName for the top level and one level of children.
                // Deeper levels are not visited.
                for (layer in layerList) {
                    layer.originalName = layer.layersName
                    val childLayers = layer.childLayers
                    if (childLayers != null) {
                        for (childLayer in childLayers) {
                            childLayer.originalName = childLayer.layersName
                        }
                    }
                }

                viewModel.setKnowledge(layerList)

            }

            // Ends the refresh spinner that getListOfSubject started, on success and on failure.
            override fun onFinish() {
                super.onFinish()
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing = false
            }
        })
    }

    private fun getListOfDiscipline() {
        // Feeds the listOfDiscipline observer, which picks the local discipline and so starts the
        // rest of the chain.
        val observable = apiStores().getDisciplineList()
        addSubscription(observable, object : ApiCallback<HttpResponse<*>>(activity) {
            override fun onSuccess(model: String) {
                val type = object : TypeToken<List<Discipline?>?>() {}.type
                val list = Gson().fromJson<List<Discipline>>(model, type)
                viewModel.setDisciplineList(list)
            }
        })
    }

    /**
     * Uses the "HOME_PAGE" placement unless told otherwise. The listOfBanner observer then sizes
     * and fills the banner.
     */
    private fun getListOfBanner(disciplineOpenId: String, bannerPlacement: String = "HOME_PAGE") {
        val observable = apiStores().getBannerList(disciplineOpenId, bannerPlacement)
        addSubscription(observable, object : ApiCallback<HttpResponse<*>>(activity) {
            override fun onSuccess(model: String) {
                val type = object : TypeToken<List<Banner?>?>() {}.type
                val list = Gson().fromJson<List<Banner>>(model, type)
                viewModel.setListOfBanner(list)


            }
        })
    }

    private fun getDataBaseDownload(disciplineOpenId: String) {
        // The result goes to the dataBaseDownload observer, which compares versions and may start
        // a download.
        val observable = apiStores().getDatabaseDownload(disciplineOpenId)
        addSubscription(observable, object : ApiCallback<HttpResponse<*>>(activity) {
            override fun onSuccess(model: String) {
                val type = object : TypeToken<DatabaseDownload?>() {}.type
                val databaseDownload = Gson().fromJson<DatabaseDownload>(model, type)
                viewModel.setDatabaseDownload(databaseDownload)
            }
        })
    }

    private fun convertToChineseNumber(number: Int): String {
        val units = arrayOf(
            "", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千", "万", "十", "百", "千", "亿"
        )
        val nums = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
        if (number == 0) return nums[0]
        var result = ""
        var currentNum = number
        var unitIndex = 0
        var needZero = false
        while (currentNum > 0) {
            val digit: Int = currentNum % 10
            if (digit == 0) {
                if (needZero) {
                    result = nums[digit] + result
                    needZero = false
                }
            } else {
                result = nums[digit] + units[unitIndex] + result
                needZero = true
            }
            currentNum /= 10
            unitIndex++
        }
        return result
    }

}
