/*
 * Builds the settings screen. It shows the cache size, and shows the cancel-account row and the
 * logout button only to a logged-in user. Each row opens a dialog or another screen. Logout and
 * cache clearing first ask for confirmation in a centered dialog. A confirmed logout calls the
 * logout API, and only its success callback resets the shared user state, posts the RxManager
 * "logout" event and closes the screen.
 */
package com.evdevia.englishab.ui.activity.mine

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.evdevia.englishab.R
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.base.BaseActivity
import com.evdevia.englishab.baseapp.BaseApplication
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.bean.oldbeans.UserInfoBean
import com.evdevia.englishab.ui.GlobalViewModel
import com.evdevia.englishab.ui.activity.WriteOffWebActivity
import com.evdevia.englishab.util.DensityUtils
import com.evdevia.englishab.util.SystemUtils

class SettingActivity: BaseActivity() {

    companion object instance{

        fun start(context: Context){
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_setting
    lateinit var viewModel: GlobalViewModel

    override fun initData() {
        // The view model is the application-wide instance, not one owned by this activity, so the
        // user reset done in logout() outlives this screen.
        viewModel = BaseApplication.getInstance().globalViewModel

        findViewById<TextView>(R.id.toolbar_title).text = "设置"

        findViewById<TextView>(R.id.setting_cache).text = SystemUtils.getTotalCacheSize(this)

        // Visibility is decided once, when initData runs; a logged-out user sees neither the
        // cancel-account row nor the logout button.
        if (UserInfo.isLogin(this)){
            findViewById<ConstraintLayout>(R.id.setting_cancel_account).visibility = View.VISIBLE
            findViewById<TextView>(R.id.setting_logout).visibility = View.VISIBLE
        }else{
            findViewById<ConstraintLayout>(R.id.setting_cancel_account).visibility = View.GONE
            findViewById<TextView>(R.id.setting_logout).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.toolbar_subtitle_img).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.setting_logout).setOnClickListener {
            val dialog = Dialog(this, R.style.NormalDialogStyle)
            val logoutView = View.inflate(this, R.layout.dialog_islogout, null)
            val dialogNo = logoutView.findViewById<TextView>(R.id.dialog_iscontinue_restart)
            val dialogYes = logoutView.findViewById<TextView>(R.id.dialog_iscontinue_continue)
            dialogNo.setOnClickListener {
                dialog.dismiss()
            }
            // The dialog closes here. On success, logout() finishes the activity.
            dialogYes.setOnClickListener {
                dialog.dismiss()
                logout()
            }
            dialog.setContentView(logoutView)
            val window = dialog.window
            val layoutParams = window!!.attributes
            // The width is 75% of the screen width, truncated to whole pixels: a 1080-pixel-wide
            // screen gives an 810-pixel dialog, and the height wraps its content.
            layoutParams.width = (DensityUtils.getScreenWidth(this) * 0.75f).toInt()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            window.attributes = layoutParams
            dialog.show()
        }

        findViewById<ConstraintLayout>(R.id.setting_aboutus).setOnClickListener{
            AboutUsActivity.start(this)
        }

        findViewById<ConstraintLayout>(R.id.setting_clear_cache).setOnClickListener {
            val dialog = Dialog(this, R.style.NormalDialogStyle)
            val clearView = View.inflate(this, R.layout.dialog_clear_cache, null)
            val dialogNo = clearView.findViewById<TextView>(R.id.dialog_iscontinue_restart)
            val dialogYes = clearView.findViewById<TextView>(R.id.dialog_iscontinue_continue)
            dialogNo.setOnClickListener {
                dialog.dismiss()
            }
            dialogYes.setOnClickListener {
                // The label is set to "0K" directly instead of being measured again with
                // getTotalCacheSize.
                SystemUtils.clearAllCache(this)
                findViewById<TextView>(R.id.setting_cache).text = "0K"
                dialog.dismiss()
            }
            dialog.setContentView(clearView)
            val window = dialog.window
            val layoutParams = window!!.attributes
            // Same sizing as the logout dialog: three quarters of the screen width, wrapped
            // height, centered.
            layoutParams.width = (DensityUtils.getScreenWidth(this) * 0.75f).toInt()
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            window.attributes = layoutParams
            dialog.show()
        }

        findViewById<ConstraintLayout>(R.id.setting_cancel_account).setOnClickListener {
            // Cancelling the account is handed to WriteOffWebActivity, and this screen does not
            // wait for a result.
            WriteOffWebActivity.start(this)
        }
    }

    private fun logout() {
        // The request is registered through addSubscription. Only onSuccess is overridden, so any
        // other outcome is left to ApiCallback's own handling, and none of the reset below
        // happens.
        addSubscription(apiStores().logout(), object : ApiCallback<HttpResponse<*>>(this){
            override fun onSuccess(model: String) {
                showToast("已登出")
                // The shared user is given the literal "logout" in mobile, openid and token rather
                // than null fields. Stored user info is then cleared, and the "logout" event is
                // posted before the activity finishes.
                val bean = UserInfoBean().apply {
                    mobile = "logout"
                    openid = "logout"
                    token = "logout"
                }
                viewModel.setUserInfoBean(bean)
                UserInfo.clearUserInfo(this@SettingActivity)
                mRxManager.post("logout", "")
                finish()
            }

        })
    }
}
