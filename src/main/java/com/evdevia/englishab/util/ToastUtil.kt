/*
 * Shows short or long toasts, and skips a null context or blank text. It reuses one lazily made
 * Toast per length, so a new message replaces the text of the current toast instead of queueing
 * another.
 */
package com.evdevia.englishab.util

import android.content.Context
import android.widget.Toast

object ToastUtil {

    lateinit var toast: Toast
    lateinit var toastLong:Toast

    fun showToastShort(context: Context?, text: String?) {
        //避免context空指针
        if (context == null||StringUtils.isBlank(text)) return
        if (!this::toast.isInitialized)
            // Made once with the first context passed, then kept for all later calls.
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
        toast.setText(text)
        toast.show()
    }

    fun showToastLong(context: Context?, text:String?) {
        //避免context空指针
        if (context == null||StringUtils.isBlank(text)) return
        if (!this::toastLong.isInitialized)
            toastLong = Toast.makeText(context, "", Toast.LENGTH_LONG)
        toastLong.setText(text)
        toastLong.show()
    }
}
