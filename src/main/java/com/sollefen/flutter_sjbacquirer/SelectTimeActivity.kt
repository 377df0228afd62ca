/*
 * Lets the user pick one day or a range of days on a calendar and returns the choice to the
 * calling activity. The picker's item-click listener turns each selection into mStartTime and
 * mEndTime: the start of the first day and the end of the last day, in milliseconds. The header
 * labels are then refreshed from these two fields. The complete button reads the same two fields
 * back, and a zero start blocks returning. The month-scroll listener rewrites the header only
 * while nothing is selected, so a chosen date stays on screen.
 */
package com.sollefen.flutter_sjbacquirer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.telnovan.datapicker.DataPickerView
import com.telnovan.datapicker.OnMonthChangeListener
import com.telrazo.sijibao.utl.ToastUtl
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SelectTimeActivity : AppCompatActivity() {
    var mDataPickerView: DataPickerView? = null
    var mStartTimeTv: TextView? = null
    var mEndTimeTv: TextView? = null
    var iv: ImageView? = null
    /**
     * Zero means nothing is selected. Both fields are reset on every click and set together, so a
     * nonzero start always comes with a nonzero end.
     */
    private var mStartTime: Long = 0
    private var mEndTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_time_layout)
        mStartTimeTv = findViewById(R.id.tv_start_time)
        iv = findViewById(R.id.iv) as ImageView
        mEndTimeTv = findViewById(R.id.tv_end_time) as TextView
        mStartTimeTv = findViewById(R.id.tv_start_time) as TextView
        mDataPickerView = findViewById(R.id.calendar) as DataPickerView


        val tvCancel: View = findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        val tvComplete: View = findViewById(R.id.tv_complete)
        tvComplete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Treats a zero start as no selection and shows a short toast instead of closing.
                if(mStartTime == 0L){
                    ToastUtl.showToast("请选择日期",applicationContext, Toast.LENGTH_SHORT)
                }else{
                    // The result holds the formatted range under "time" and both boundary
                    // timestamps in milliseconds. The end timestamp is the last millisecond of its
                    // day, so the range covers that whole day.
                    val intent = Intent()
                    // A single day picked ends on that same day.
                    intent.putExtra("time", getReturnStr(mStartTime,mEndTime))
                    intent.putExtra("startTime",mStartTime)
                    intent.putExtra("endTime",mEndTime)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })

        initData()

    }

    private fun initData() {

        //初始化该控件在年月的默认位置
        val ca = Calendar.getInstance()
        // Calendar.MONTH counts from zero, so the +1 gives the month number people use, without
        // zero padding.
        mStartTimeTv!!.setText(ca[Calendar.YEAR].toString() + "-" + (ca[Calendar.MONTH] + 1))

        //设置滑动监听（滑动到哪个日期可以通过这个监听拿到相应的日期）
        mDataPickerView!!.setMonthChangeListener(object : OnMonthChangeListener{
            override fun onChanged(date: Date?) {
                // Follows the scrolled month only while nothing is selected. Once a day is chosen,
                // the label keeps that date.
                if(mStartTime == 0L){
                    val cale = Calendar.getInstance()
                    cale.setTime(date)
                    mStartTimeTv!!.setText(cale[Calendar.YEAR].toString() + "-" + (cale[Calendar.MONTH] + 1))
                }


            }

        })
        //设置选中监听
        mDataPickerView!!.setOnItemClickListener(object : DataPickerView.OnItemClickListener {
            override fun onItemClick(selectedDays: MutableList<Date>?) {
                // Reads the picker's full selection instead of the callback argument. The first
                // and last entries become the range bounds.
                val selectedDates: List<Date>? = mDataPickerView!!.getSelectedDates()
                mStartTime = 0L
                mEndTime = 0L
                if (selectedDates != null) {
                    // With more than one date, the arrow and end label are shown. With a single
                    // date they are hidden, and that day gives both bounds.
                    if (selectedDates.size > 1) {
                        mStartTime = getStartTimestampOfDay(selectedDates.get(0).getTime())
                        mEndTime = getEndTimestampOfDay(selectedDates.get(selectedDates.size - 1).getTime())
                        iv!!.visibility = View.VISIBLE
                        mEndTimeTv!!.visibility = View.VISIBLE
                        mStartTimeTv!!.setText(getDateStr(mStartTime)+ "")
                        mEndTimeTv!!.setText(getDateStr(mEndTime)  + "")
                    } else {
                        mStartTime =getStartTimestampOfDay(selectedDates.get(0).getTime())
                        mEndTime = getEndTimestampOfDay(selectedDates.get(0).getTime())
                        iv!!.visibility = View.GONE
                        mEndTimeTv!!.visibility = View.GONE
                        mStartTimeTv!!.setText(getDateStr(mStartTime)+ "")
                    }
                }
            }
        })

    }
    /**
     * Reads the day fields in the default time zone. Unlike getDateStr, month and day are not
     * zero-padded, so month index 2 and day 5 become "3-5" here but "03-05" there.
     */
    private fun getReturnStr(start:Long,end:Long):String{
        val startDate: Date = Date(start)
        val endDate: Date = Date(end)
        val cale = Calendar.getInstance()
        cale.time =startDate
        val startYear = cale[Calendar.YEAR]
        val startMonth = cale[Calendar.MONTH] + 1
        val startDay = cale[Calendar.DAY_OF_MONTH]
        cale.time = endDate
        val endYear = cale[Calendar.YEAR]
        val endMonth = cale[Calendar.MONTH] + 1
        val endDay =cale[Calendar.DAY_OF_MONTH]
        return  "$startYear-$startMonth-$startDay 至 $endYear-$endMonth-$endDay"

    }

    //时间戳转化为日期
    fun getDateStr(time: Long): String? {
        var date = Date(time) // 创建时间
        val format = SimpleDateFormat("yyyy-MM-dd") // 设定日期格式
        val time: String = format.format(date)
        return time
    }

    /**
     * Truncates to midnight in the default time zone. For example, a timestamp at 14:30 becomes
     * 00:00:00.000 of the same day.
     */
    private fun getStartTimestampOfDay(timestamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        return cal.time.time
    }

    /**
     * Moves to the last millisecond of the same day. For example, 14:30 becomes 23:59:59.999.
     */
    private fun getEndTimestampOfDay(timestamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        cal[Calendar.HOUR_OF_DAY] = 23
        cal[Calendar.MINUTE] = 59
        cal[Calendar.SECOND] = 59
        cal[Calendar.MILLISECOND] = 999
        return cal.time.time
    }

}
