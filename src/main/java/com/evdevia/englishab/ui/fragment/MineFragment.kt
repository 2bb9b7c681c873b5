/*
 * Builds the profile tab: the login header, the entry grid, the membership card area and sharing.
 * initData sets up the shared view model's user-info observer, which fills the header, and starts
 * the share-content request. onResume re-checks login, refreshes the membership area and sets
 * every click listener again; each call replaces the listener set on the previous resume. The
 * membership area uses two requests in a row: a card-URL check decides whether the area is shown
 * at all, then a status check picks the owned or not-owned view. Any failure in either request
 * hides the whole area.
 */
package com.evdevia.englishab.ui.fragment

import android.app.Dialog
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.GridLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.base.BaseFragment
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.bean.engbeans.EquityCardStatus
import com.evdevia.englishab.bean.engbeans.EquityCardUrl
import com.evdevia.englishab.bean.oldbeans.ErrorBean
import com.evdevia.englishab.bean.oldbeans.OtherBean
import com.evdevia.englishab.bean.oldbeans.UserInfoBean
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.ui.activity.AskActivity
import com.evdevia.englishab.ui.activity.AugreementActivity
import com.evdevia.englishab.ui.activity.CollectActivity
import com.evdevia.englishab.ui.activity.InfoProtectActivity
import com.evdevia.englishab.ui.activity.LoginActivity_kt
import com.evdevia.englishab.ui.activity.RouterActivity
import com.evdevia.englishab.ui.activity.WebActivity
import com.evdevia.englishab.ui.activity.WrongActivity
import com.evdevia.englishab.ui.activity.mine.HotQuestionActivity
import com.evdevia.englishab.ui.activity.mine.MockRecordActivity
import com.evdevia.englishab.ui.activity.mine.SettingActivity
import com.evdevia.englishab.util.AdAccessManager
import com.evdevia.englishab.util.DensityUtils
import com.evdevia.englishab.util.EquityCardManager
import com.evdevia.englishab.util.SystemUtils
import com.evdevia.englishab.util.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment() {

    // Written by the user-info observer and by onResume. Only the mine_login click reads it, so
    // tapping the header opens login only in the logged-out state.
    private var isLogin = false
    // Comes from the application, so the user info seen here is shared beyond this fragment. It
    // must be set in initData before the observer is registered.
    lateinit var viewModel: GlobalViewModel
     // Starts as an empty OtherBean from initData and is replaced only when getShare succeeds.
     // Until then, or after a failed request, the share link is built from that empty bean's url,
     // title and content.
     var bean: OtherBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initData() {
        // The application-wide instance is used, so a login or logout posted elsewhere reaches
        // this observer too.
        viewModel = BaseApplication.getInstance().getGlobalViewModel()
        bean=OtherBean()
        getShare()
        viewModel.userInfoBean.observe(this, androidx.lifecycle.Observer {
            // The logged-out state is marked by a sentinel bean whose openid and mobile are both
            // "logout". Any other bean is treated as a logged-in user whose mobile gets masked.
            if ("logout" == it.openid && "logout" == it.mobile) {
                mine_login.text = "点击登录"
                mine_tip.text = "登录同步刷题信息"
                isLogin=false
            } else {
                // The mobile needs at least four characters, because c[c.size - i] reaches back
                // four places.
                val c = it.mobile.toCharArray()
                val lastFour = mutableListOf<Char>()
                val masked = mutableListOf<Char>()
                // i counts down from 4 to 1, so the chars are added in order from c[size-4] to
                // c[size-1]. The header shows the last four digits in their normal order.
                var i = 4
                while (lastFour.size<4){
                    lastFour.add(c[c.size - i])
                    i--
                }
                // Indices 3 to 6 become '*'. Example: "13812345678" gives a tip of "138****5678"
                // and a header ending in "5678".
                for (index in c.indices){
                    if (index in 3..6){
                        masked.add('*')
                    }else{
                        masked.add(c[index])
                    }
                }
                mine_login.text = "考生" + lastFour.joinToString("")
                mine_tip.text = masked.joinToString("")
                isLogin=true
            }
        })
        // Posting the sentinel bean makes the observer above show the logged-out texts even if no
        // user info was ever set.
        if (!UserInfo.isLogin(activity)) {
            val userInfoBean = UserInfoBean()
            userInfoBean.openid = "logout"
            userInfoBean.mobile = "logout"
            viewModel.setUserInfoBean(userInfoBean)

        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the membership area reflects a login, logout or purchase made
        // in another screen.
        refreshMembershipSection()
        // Resets the header straight away when logged out. The observer only reacts to posted
        // values, so it may not have run since logout.
        if (!UserInfo.isLogin(activity)) {
            mine_login.text = "点击登录"
            mine_tip.text = "登录同步刷题信息"
            isLogin=false
        }

        mine_login.setOnClickListener {
            if (!isLogin){
                activity?.let { LoginActivity_kt.instance.start(it) }
            }
        }


        mine_rmwt.setOnClickListener {
            activity?.let { HotQuestionActivity.instance.start(it) }
        }

        mine_sz.setOnClickListener {
            activity?.let { SettingActivity.instance.start(it) }
        }
        // The collection, wrong-answer and mock-record entries check login at click time and send
        // logged-out users to the login screen instead.
        mine_cjd.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                activity?.let { CollectActivity.instance.start(it) }
            } else {
                activity?.let { LoginActivity_kt.instance.start(it) }

            }

        }
        mine_ctb.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                activity?.let { WrongActivity.instance.start(it) }
            } else {
                activity?.let { LoginActivity_kt.instance.start(it) }

            }
        }
        mine_mkjl.setOnClickListener {
            if (UserInfo.isLogin(activity)) {
                 activity?.let { MockRecordActivity.instance.start(it)  }
            } else {
                 activity?.let { LoginActivity_kt.instance.start(it)  }
            }
        }


        // A new dialog is built on every click. Its two entries open fixed article links through
        // RouterActivity, and the cancel entry dismisses it.
        mine_cycx.setOnClickListener {
            activity?.let {
            val dialog = activity?.let { it1 -> Dialog(it1, R.style.CardDialogStyle) }
            val inflate = View.inflate(activity, R.layout.dialog_cycx, null)
            val firstQuery = inflate.findViewById<TextView>(R.id.dialog_cycx1)
            val secondQuery = inflate.findViewById<TextView>(R.id.dialog_cycx2)
            val dialog_cancel = inflate.findViewById<TextView>(R.id.dialog_cancel)



            firstQuery.setOnClickListener {
                   RouterActivity.start(activity, "https://mp.weixin.qq.com/s?__biz=Mzg2Mjk4MzE0Nw==&mid=2247483836&idx=1&sn=fc0afdbf5a063e1942318aa96b20d261&chksm=ce7ec738f9094e2e85badc0cd20dc0249d042d1ab6a0e4e91a2a825b928fd1ab51a64e5b44b8&token=2123977865&lang=zh_CN#rd" )
                }
            secondQuery.setOnClickListener {
                    RouterActivity.start(activity, "https://mp.weixin.qq.com/s?__biz=Mzg2Mjk4MzE0Nw==&mid=2247483839&idx=1&sn=adc4412982a2fa4bbaa7bcbdf7d56c6f&chksm=ce7ec73bf9094e2de3952ed8bed1f99e47b7e00c3d2cd23bbfc617862077099f910a97559d2a&token=2123977865&lang=zh_CN#rd" )
                  }
            dialog_cancel.setOnClickListener {
                    dialog?.dismiss()
                }

            dialog?.setContentView(inflate)

            val windowManager = activity!!.windowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            // The window attributes can only be changed after setContentView, which is why this
            // comes after the dialog's content is set.
            val window: Window = dialog!!.window!!
            val params: WindowManager.LayoutParams = window.attributes
                // The width is about 91% of the screen. Example: 1080 px / 1.1 = 981.8, which
                // toInt cuts to 981. The height is a fixed 200 dp turned into pixels, and the
                // dialog sits at the bottom.
                params.width = (metrics.widthPixels /1.1).toInt()
            params.height = DensityUtils.dip2px(activity, 200f)
            params.gravity = Gravity.BOTTOM
            window.attributes = params
            dialog?.show()
        }
        }

        mine_gappdz.setOnClickListener {
            if (!UserInfo.isLogin(activity)) {
                activity?.let { LoginActivity_kt.instance.start(it) }
                return@setOnClickListener
            }
            SystemUtils.startAppMarket(activity)
        }

        mine_lyfk.setOnClickListener {
            if (!UserInfo.isLogin(activity)) {
                activity?.let { LoginActivity_kt.instance.start(it) }
                return@setOnClickListener
            }
            AskActivity.start(activity)
        }

        mine_ckxy.setOnClickListener {
            AugreementActivity.start(activity)
        }

        mine_xxbh.setOnClickListener {
            InfoProtectActivity.start(activity)
        }

        // The share panel is built from the bean that getShare filled in and offers two share
        // targets. Results go to shareListener.
        mine_fxhy.setOnClickListener {
            if (!UserInfo.isLogin(activity)) {
                activity?.let { LoginActivity_kt.instance.start(it) }
                return@setOnClickListener
            }
            val webb = UMWeb(bean?.url)
            webb.title = bean?.title
            webb.setThumb(UMImage(activity, R.mipmap.icon_app_512_rectangle))
            webb.description = bean?.content
            ShareAction(activity)
                .withMedia(webb)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .open()
        }

        ivNoEquityCard.setOnClickListener {
            openMembership()
        }
        flHasEquityCard.setOnClickListener {
            openMembership()
        }
        mine_vip_bag.setOnClickListener {
            requestVipBagList()
        }
    }

    // When logged out, the saved card flag is cleared and the area hidden without any request.
    // When logged in, the card URL is checked first, and the status is asked for only if that URL
    // allows it.
    private fun refreshMembershipSection() {
        if (!UserInfo.isLogin(activity)) {
            EquityCardManager.deleteUserOpenEquityCard()
            hideMembershipSection()
            return
        }
        addSubscription(apiStores().getCardUrl(UserInfo.getUserInfo(activity).openid), object :
            ApiCallback<HttpResponse<*>>(activity) {
            override fun onSuccess(model: String) {
                val cardUrl = Gson().fromJson(model, EquityCardUrl::class.java)
                // A hideOpenCard flag from the server or a blank url both hide the area, so no
                // status request is made in those cases.
                if (cardUrl.hideOpenCard || cardUrl.url.isBlank()) {
                    hideMembershipSection()
                } else {
                    requestMembershipStatus()
                }
            }

            override fun onBusinessError(
                code: String?,
                metadata: ErrorBean?,
                errorMsg: String?
            ) {
                hideMembershipSection()
            }

            override fun onError(error: Throwable) {
                hideMembershipSection()
            }
        })
    }

    // The result updates EquityCardManager's saved flag as well as the views, so the flag follows
    // the latest status from the server.
    private fun requestMembershipStatus() {
        addSubscription(apiStores().getCardInfo(UserInfo.getUserInfo(activity).openid), object :
            ApiCallback<HttpResponse<*>>(activity) {
            override fun onSuccess(model: String) {
                val status = Gson().fromJson(model, EquityCardStatus::class.java)
                // Only one of the two card views is visible at a time. The card-bag grid entry
                // appears only for an open card.
                if (status.open) {
                    EquityCardManager.saveUserOpenEquityCard()
                    ivNoEquityCard.visibility = View.GONE
                    flHasEquityCard.visibility = View.VISIBLE
                    tvEquityCardTime.text = status.time
                    setVipBagVisible(true)
                } else {
                    EquityCardManager.deleteUserOpenEquityCard()
                    ivNoEquityCard.visibility = View.VISIBLE
                    flHasEquityCard.visibility = View.GONE
                    setVipBagVisible(false)
                }
            }

            // Errors hide the no-card image as well, so a failed status check never shows the
            // purchase entry.
            override fun onBusinessError(
                code: String?,
                metadata: ErrorBean?,
                errorMsg: String?
            ) {
                hideMembershipSection()
            }

            override fun onError(error: Throwable) {
                hideMembershipSection()
            }
        })
    }

    // Logged-out users go to login. For logged-in users the host must be a BaseActivity, otherwise
    // the click does nothing.
    private fun openMembership() {
        if (!UserInfo.isLogin(activity)) {
            activity?.let { LoginActivity_kt.instance.start(it) }
        } else {
            val baseActivity = activity as? BaseActivity ?: return
            AdAccessManager.openMembership(baseActivity)
        }
    }

    // Hides both card views and takes the card-bag entry out of the grid.
    private fun hideMembershipSection() {
        ivNoEquityCard.visibility = View.GONE
        flHasEquityCard.visibility = View.GONE
        setVipBagVisible(false)
    }

    // Hiding removes the entry from its GridLayout, so it frees its cell and the later entries
    // move forward. Showing adds it back only when it has no parent, so repeated calls never add
    // it twice. It goes in at index min(2, childCount): with 5 children it becomes the third cell,
    // with 1 child it goes at index 1.
    private fun setVipBagVisible(visible: Boolean) {
        val gridLayout = mine_grid_more
        if (visible) {
            if (mine_vip_bag.parent == null) {
                gridLayout.addView(mine_vip_bag, minOf(2, gridLayout.childCount))
            }
            mine_vip_bag.visibility = View.VISIBLE
        } else {
            mine_vip_bag.visibility = View.GONE
            (mine_vip_bag.parent as? GridLayout)?.removeView(mine_vip_bag)
        }
    }

    // A progress dialog stays up for the whole request. It is hidden in onFinish and also in each
    // result callback, so it is gone whichever path runs.
    private fun requestVipBagList() {
        if (!UserInfo.isLogin(activity)) {
            activity?.let { LoginActivity_kt.instance.start(it) }
            return
        }
        addSubscription(apiStores().getCardPageUrl(), object :
            ApiCallback<HttpResponse<*>>(activity) {
            override fun onStart() {
                super.onStart()
                showProgressDialog()
            }

            override fun onFinish() {
                super.onFinish()
                hideProgressDialog()
            }

            override fun onSuccess(model: String) {
                hideProgressDialog()
                val cardUrl = Gson().fromJson(model, EquityCardUrl::class.java)
                // A blank userCardUrl closes the dialog without opening anything and without a
                // message.
                if (cardUrl.userCardUrl.isNotBlank()) {
                    WebActivity.start(activity, cardUrl.userCardUrl)
                }
            }

            override fun onBusinessError(code: String?, metadata: ErrorBean?, errorMsg: String?) {
                hideProgressDialog()
                // The server's message is shown when there is one; otherwise the fixed fallback
                // text is used.
                activity?.let { ToastUtil.showToastShort(it, errorMsg ?: "会员卡包暂不可用") }
            }

            override fun onError(error: Throwable) {
                hideProgressDialog()
                activity?.let { ToastUtil.showToastShort(it, "会员卡包暂不可用") }
            }
        })
    }

    // The start and success callbacks do nothing. Failure shows a toast with the throwable's
    // message appended, and cancelling shows its own toast. All toasts are skipped when the
    // fragment is detached.
    private val shareListener = object : UMShareListener {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        override fun onStart(platform: SHARE_MEDIA) {}

        /**
         * @descrption 分享成功的回调
         *
         * @param platform 平台类型
         */
        override fun onResult(platform: SHARE_MEDIA) {}

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            activity?.let { ToastUtil.showToastShort(it, "分享失败" + t.message) }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        override fun onCancel(platform: SHARE_MEDIA) {

            activity?.let { ToastUtil.showToastShort(it, "取消分享") }
        }
    }


    /**
     * 获取分享链接
     */
    private fun getShare() {
        // Runs once from initData. A business error is ignored, so bean keeps its previous value.
        addSubscription(apiStores().share, object : ApiCallback<HttpResponse<*>>(activity) {
            override fun onSuccess(model: String) {
                // Gson maps the response into OtherBean. The result replaces bean only on success.
                val type = object : TypeToken<OtherBean>() {}.type
                bean = Gson().fromJson<OtherBean>(model, type)
            }

            override fun onBusinessError(
                code: String?,
                metadata: ErrorBean?,
                errorMsg: String?
            ) {
            }
        }
        )
    }
}
