/*
 * Logs a user in with a mobile number and an SMS code, and shows the service and privacy
 * agreements as tappable links. The first time the window gains focus, it checks for an app
 * update. The agreement prompt from getAgreementStatus then follows, either from the update dialog
 * or at once when no update is offered, and declining closes the screen. login posts the number
 * and code, stores the returned user and waits for the VIP prefetch callback. completeLogin then
 * records analytics, updates preferences and the view model, broadcasts login_success and may
 * forward to a url passed in the intent.
 */
package com.evdevia.englishab.ui.activity

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevia.englishab.R
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.baserx.RxManager
import com.evdevia.englishab.bean.oldbeans.UpdataBean
import com.evdevia.englishab.bean.oldbeans.UserInfoBean
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.util.AdAccessManager
import com.evdevia.englishab.util.DataPointUtils
import com.evdevia.englishab.util.DialogUtils
import com.evdevia.englishab.util.SharedPreferencesUtils
import com.evdevia.englishab.util.StringUtils
import com.evdevia.englishab.widget.CountButton
import com.evdevia.englishab.widget.SubmitButton

class LoginActivity_kt : BaseActivity() {
  lateinit var sp: SharedPreferencesUtils
  /**
   * completeLogin sets isBrowse to false here after a successful login.
   */
  lateinit var spBrowse: SharedPreferencesUtils
  /**
   * completeLogin writes agree = 1 here once the user has logged in.
   */
  lateinit var spWelcome: SharedPreferencesUtils

  /**
   * Makes onWindowFocusChanged run the update check only on the first focus gain; later focus
   * changes, such as after a dialog closes, do nothing.
   */
  var isFirstLogin = true
  lateinit var viewModel: GlobalViewModel

  override fun getLayoutId(): Int = R.layout.activity_login_kt

  override fun initData() {
    sp = SharedPreferencesUtils(this, "select_type_new20260912")
    spBrowse = SharedPreferencesUtils(this, "browseMode")
    spWelcome = SharedPreferencesUtils(this, "welcome")
    viewModel = BaseApplication.getInstance().globalViewModel

    val submitButton = findViewById<SubmitButton>(R.id.tv_login)
    // Links the submit button to the mobile field, the service checkbox and the code field.
    submitButton.initLinked(findViewById<EditText>(R.id.mobile), findViewById<CheckBox>(R.id.cb_service), findViewById<EditText>(R.id.code))

    viewModel.isAgreed.observe(this) {
    }
    // Taps only reach the ClickableSpans below when LinkMovementMethod is set; without it the text
    // is drawn but the links do nothing.
    findViewById<TextView>(R.id.agreement).movementMethod = LinkMovementMethod.getInstance()
    // The first lambda is the service-agreement link and the trailing one is the privacy link,
    // matching the two spans that getClickableSpan builds.
    findViewById<TextView>(R.id.agreement).text = getClickableSpan({
      RouterActivity.start(this, "https://h5.app.example/site/universalPage/protocol/?type=SERVICE&from=com.evdevia.englishab")
    }) {
      RouterActivity.start(this, "https://h5.app.example/site/universalPage/protocol/?type=PRIVATE&from=com.evdevia.englishab")
    }
    findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    findViewById<CountButton>(R.id.get_code).setOnClickListener { sendVerify() }
    findViewById<SubmitButton>(R.id.tv_login).setOnClickListener { login() }
  }

  private fun sendVerify() {
    val params: MutableMap<String, String?> = HashMap()
    // Only the length and the first character are checked. An 11-character entry starting with 1
    // is sent; a 10-character one, or one starting with 2, only shows the error toast.
    if (findViewById<EditText>(R.id.mobile).text.toString().length == 11 && findViewById<EditText>(R.id.mobile).text.toString().startsWith("1")) {
      params["mobile"] = findViewById<EditText>(R.id.mobile).text.toString()
      addSubscription(apiStores().requestLoginVerity(params), object : ApiCallback<HttpResponse<*>>(this) {
        override fun onSuccess(model: String) {
          // The countdown starts only after the server accepts the request, so a failed request
          // does not start it.
          findViewById<CountButton>(R.id.get_code).start()
          showToast("我们已将验证码以短信形式发至你的手机，请注意查收")
        }
      })
    } else {
      showToast("请输入正确的手机号")
    }
  }


  private fun getClickableSpan(listener1: View.OnClickListener, listener2: View.OnClickListener): CharSequence {
    val spanStr = "同意并接受《用户服务协议》和《隐私协议》"
    val spannableString = SpannableString(spanStr)
    // The offsets are character indices into spanStr. 6 to 12 covers the text inside the first 《》
    // and 15 to 19 the text inside the second, with the brackets excluded, so editing the sentence
    // means recounting them.
    spannableString.setSpan(Clickable(listener1), 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableString.setSpan(Clickable(listener2), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
  }

  /**
   * Passes a span tap on to the given listener and draws the link underlined in opaque grey
   * 0xff999999 instead of the theme's link colour.
   */
  private class Clickable(private val mListener: View.OnClickListener) : ClickableSpan(), View.OnClickListener {
    override fun onClick(v: View) {
      mListener.onClick(v)
    }

    override fun updateDrawState(ds: TextPaint) {
      ds.isUnderlineText = true
      ds.color = 0xff999999.toInt()
    }
  }

  private fun login() {
    val params: MutableMap<String, String?> = HashMap()
    params["mobile"] = findViewById<EditText>(R.id.mobile).text.toString()
    // The code is sent exactly as typed; nothing here checks its length.
    params["authenticationCode"] = findViewById<EditText>(R.id.code).text.toString()
    addSubscription(apiStores().login(params), object : ApiCallback<HttpResponse<*>>(this) {
      override fun onSuccess(model: String) {
        val userInfoBean: UserInfoBean = Gson().fromJson(model, object : TypeToken<UserInfoBean?>() {}.type)
        UserInfo.writeUserInfo(this@LoginActivity_kt, userInfoBean)
        // completeLogin is put off until the callback passed to prefetchVipStatus runs, so the
        // user info is already written before analytics and navigation.
        AdAccessManager.prefetchVipStatus(this@LoginActivity_kt) {
          completeLogin(userInfoBean)
        }
      }
    })
  }

  internal fun completeLogin(userInfoBean: UserInfoBean) {
    DataPointUtils.sensorsLogin()
    val parms: MutableMap<String, String> = HashMap()
    // The dollar sign is escaped so the key is the literal $element_content, not a string
    // template.
    parms["\$element_content"] = "登录"
    parms["login_type"] = if (userInfoBean.isRegisterAccount) "注册" else "登录"

    DataPointUtils.addSensorsButtonClick(parms)
    spBrowse.put("isBrowse", false)
    spWelcome.put("agree", 1)
    // Posts the login_success event with an empty payload through a new RxManager instance.
    RxManager().post("login_success", "")
    viewModel.setUserInfoBean(userInfoBean)
    // 如有跳转路径，就跳转到该路径
    val url = intent.getStringExtra("url")
    // The one-argument start puts no url extra, so getStringExtra returns null here.
    if (!StringUtils.isBlank(url)) {
      RouterActivity.start(this@LoginActivity_kt, url)
    }
    // The activity finishes after forwarding, so pressing back from the routed page skips this
    // screen.
    finish()
  }

  companion object instance {
    fun start(context: Context, url: String) {
      val intent = Intent(context, LoginActivity_kt::class.java)
      intent.putExtra("url", url)
      context.startActivity(intent)
    }

    fun start(context: Context) {
      val intent = Intent(context, LoginActivity_kt::class.java)
      context.startActivity(intent)
    }

  }



  private fun getUpdata() {
    addSubscription(apiStores().getAppInfo(), object : ApiCallback<HttpResponse<*>>(this) {
      override fun onSuccess(model: String) {
        val updataBean: UpdataBean = Gson().fromJson(model, object : TypeToken<UpdataBean?>() {}.type)
        // When an update is offered, getAgreementStatus is handed to the dialog as its callback
        // instead of being called directly; otherwise it runs at once.
        if (updataBean.isIsAppCanUpdate) {
          DialogUtils.updateDialog(
            this@LoginActivity_kt,
            updataBean.isIsAppNeedUpdate,
            { getAgreementStatus() },
            updataBean.appUpdateUrl,
            updataBean.appCanUpdateVersion,
            updataBean.appCanUpdateContent
          )
        } else {
          getAgreementStatus()
        }
      }
    })
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    if (isFirstLogin) {
      isFirstLogin = false
      getUpdata()
    }
  }

  // 获取服务协议及隐私协议状态
  internal fun getAgreementStatus() {

    // The two lambdas record accept or decline in the view model; declining also closes the
    // screen. The spans open the service and privacy pages.
    DialogUtils.showStopTipDialog(
      this@LoginActivity_kt,
      { viewModel.setIsAgreed(true) },
      { viewModel.setIsAgreed(false); finish() },
      Clickable { RouterActivity.start(this@LoginActivity_kt, "https://h5.app.example/site/universalPage/protocol/?type=SERVICE&from=com.evdevia.englishab") },
      Clickable { RouterActivity.start(this@LoginActivity_kt, "https://h5.app.example/site/universalPage/protocol/?type=PRIVATE&from=com.evdevia.englishab") }
    )
  }
}
