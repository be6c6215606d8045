/*
 * Counts down in one-second ticks, writing the remaining time as mm:ss into the sysj view and
 * storing the raw milliseconds in text_timer1. On finish it counts entries with state 1, doubles
 * that count for subject 4 or for subject 1 with car_text1 "摩托", and passes it to show2.
 */
package com.example.module_home.activity

import android.os.CountDownTimer
import android.widget.TextView
import com.example.module_home.R
import java.text.DecimalFormat
import kotlin.math.floor

class MockRealExamTimer(private val activity: MockRealExamActivity, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        // An activity that is already finishing is finished again and no score is computed.
        if (activity.isFinishing){
            activity.finish()
        }else{
            activity.findViewById<TextView>(R.id.sysj).text = "时间到"
            var ds =0
            activity.result.forEachIndexed { index, dataBean ->
                if (dataBean.state == 1) {
                    ds++
                }
            }
            if (activity.subject.toInt() == 4 || (activity.subject.toInt()==1 && "摩托" == activity.userType.car_text1)) {
                ds *= 2
            }
            activity.show2(ds, activity.subject)
        }
    }
    override fun onTick(millisUntilFinished: Long) {
        activity.text_timer1 = millisUntilFinished.toString()
        val decimalFormat = DecimalFormat("##.##")
        activity.findViewById<TextView>(R.id.sysj).isClickable = false
        // Example: 125000 ms gives seconds 5, shown as "05", and minutes 2, shown as "02", so the
        // label reads 02:05.
        val seconds = (millisUntilFinished % (60 * 1000)) / 1000
        var timestr1 = if(seconds >= 10)   decimalFormat.format(seconds)   else "0"+ decimalFormat.format(seconds)
        val timestr2 = floor(millisUntilFinished.toDouble() / (60 * 1000)).toInt()
        val timestr3 = if (timestr2 >= 10) "" + timestr2 else "0$timestr2"
        activity.findViewById<TextView>(R.id.sysj).text = "$timestr3:$timestr1"
    }
}

internal fun InitViewTimer(activity: MockRealExamActivity, millisInFuture: Int) = MockRealExamTimer(activity, millisInFuture.toLong())
