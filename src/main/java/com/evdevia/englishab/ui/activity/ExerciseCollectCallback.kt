/*
 * Handles a successful collect or uncollect request for one exercise, where operateType true means
 * collected and false means removed. It swaps the top drawable of the ex_collect button and
 * updates the in-memory exercise flag. It then writes the state to the LitePal status table, keyed
 * by both exercise and user openid, and reloads the rows into activity.localCollection.
 */
package com.evdevia.englishab.ui.activity

import android.widget.TextView
import com.evdevia.englishab.R
import com.evdevia.englishab.api.ApiCallback
import com.evdevia.englishab.api.HttpResponse
import com.evdevia.englishab.baseapp.UserInfo
import com.evdevia.englishab.bean.engbeans.ExerciseStatusBean
import org.litepal.LitePal

class ExerciseCollectCallback(private val activity: ExerciseActivity, private val operateType: Boolean, private val openId: String) : ApiCallback<HttpResponse<*>>(activity) {
    // The exercise shown when the request was sent, even if the user has moved on since.
    private val position = activity.localPosition

    override fun onSuccess(model: String) {
        if (operateType) {
            //收藏成功
            activity.showToast("已收藏")
            //收藏按钮改变颜色
            val drawable = activity.resources.getDrawable(R.mipmap.icon_practise_collect_selected, null)
            // setCompoundDrawables draws with the bounds already on the drawable, so without
            // setBounds the icon would have zero size.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            activity.findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(null, drawable, null, null)
            //此内存数据更新
            activity.listOfExercise[position].isCollected = true
        } else {
            //取消收藏
            activity.showToast("取消收藏")
            //收藏按钮改变颜色
            val drawable = activity.resources.getDrawable(R.mipmap.icon_practise_collect_normal, null)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            activity.findViewById<TextView>(R.id.ex_collect).setCompoundDrawables(null, drawable, null, null)
            //此内存数据更新
            activity.listOfExercise[position].isCollected = false
        }
        //更新本地数据库
        val userInfo = UserInfo.getUserInfo(activity)
        val status = ExerciseStatusBean()
        status.userOpenId = userInfo.openid
        status.isCollected = operateType
        status.exerciseOpenId = openId
        // Updates the row matching both openids when one exists and inserts otherwise, so repeated
        // toggles for the same exercise and user do not add rows.
        status.saveOrUpdate("exerciseOpenId = ? and userOpenId = ?", openId, userInfo.openid)
        // Reloads every stored status row, not only this user's, so localCollection mirrors the
        // whole table.
        val list = LitePal.findAll(ExerciseStatusBean::class.java)
        activity.localCollection = list
    }
}
