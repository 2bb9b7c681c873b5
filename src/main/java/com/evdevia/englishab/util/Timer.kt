/*
 * Counts down by posting a runnable to the handler every second, with the first tick one second
 * after startTimer. Each tick sends a Message and then lowers totalTime by 1000 until stopTimer
 * removes the runnable.
 */
package com.evdevia.englishab.util

import android.os.Handler
import android.os.Message

class Timer(val handler: Handler, var totalTime: Long) {

    fun startTimer() {
        handler.postDelayed(runnable, 1000)
    }

    fun stopTimer() {
        handler.removeCallbacks(runnable)
    }

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            //发送次数实时更新的消息,主线程更新UI
            val time = totalTime
            val message = Message.obtain()
            // arg1 carries the time left before this tick's decrement, cut to Int.
            message.arg1 = time.toInt()
            handler.sendMessage(message)
            totalTime -= 1000
            handler.postDelayed(this, 1000)
        }
    }
}
