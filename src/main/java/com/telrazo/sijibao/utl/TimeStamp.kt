/*
 * Wraps one instant, held as epoch milliseconds in the timestamp field, and turns it into display
 * strings. Constructors accept seconds, a Date, a Calendar or a formatted string, and each stores
 * milliseconds, while getValue converts back to seconds. Each formatter builds a fresh
 * SimpleDateFormat or Calendar, which uses the device's default locale and time zone, so the same
 * instance can print differently on differently configured devices. The toStringBySimple family
 * compares the stored instant with the current clock to produce relative labels such as minutes
 * ago or today. The companion object holds standalone helpers for durations in seconds and for
 * day, month and year boundaries.
 */
package com.telrazo.sijibao.utl

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 日期类
 */
class TimeStamp {

    /**
     * 返回时间戳
     * @return 时间戳
     */
    var timestamp: Long = 0

    /**
     * 构造函数
     * @param timeStamp
     */
    constructor(timeStamp: Long) {
        // The argument is read as seconds since the epoch. Multiplying by 1000 stores
        // milliseconds, so 1391479200 becomes 1391479200000, and getValue returns the original
        // number.
        timestamp = timeStamp * 1000
    }

    /**
     * 构造函数
     */
    constructor() {}

    /**
     * 构造函数
     * @param timeString 格式为yyyy-MM-dd HH:mm:ss | yyyy/MM/dd HH:mm:ss
     */
    constructor(timeString: String?) {

        // The slash pattern is tried first. A string such as "2014-02-04 10:00:00" makes parse
        // throw, and the catch retries with the dash pattern.
        var format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        var date: Date? = null;

        try {
            date = format.parse(timeString);
        } catch (e: Exception) {
            try {
                format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                date = format.parse(timeString);
            } catch (e1: Exception) {
                // When neither pattern matches, only a message is printed, so date is still null
                // when the assignment below runs.
                println("时间字符串的格式不正确");
            }

        }
        // If both parses failed, the non-null assertion throws NullPointerException, so callers
        // such as getChuo see an exception rather than a zero timestamp.
        timestamp = date!!.time
    }

    /**
     * Only the locale string "en_US" selects a pattern: month first, with minutes and no seconds,
     * for example "02-04-2014 10:30". For any other value format stays null, the parse line throws
     * inside the try, the message is printed, and the assertion on date then throws.
     */
    constructor(timeString: String?, local: String) {

        var format: SimpleDateFormat? = null;
        if (local == "en_US") {
            format = SimpleDateFormat("MM-dd-yyyy HH:mm");
        }
        var date: Date? = null;

        try {
            date = format!!.parse(timeString);
        } catch (e: Exception) {
            println("时间字符串的格式不正确");
        }

        timestamp = date!!.time
    }

    /**
     * 日期对象
     * @param date
     */
    constructor(date: Date) {
        // Date and Calendar already hold milliseconds, so no scaling is applied here, unlike the
        // Long constructor.
        this.timestamp = date.time
    }

    /**
     * 日历对象
     * @param calendar
     */
    constructor(calendar: Calendar) {
        this.timestamp = calendar.time.getTime()
    }

    /**
     * Integer division drops the millisecond part, so a stored 1391479200999 returns 1391479200.
     */
    fun getValue(): Long {
        return timestamp / 1000
    }

    /**
     * 本类的转String
     * 例 yyyy/MM/dd HH:mm:ss
     */
    override fun toString(): String {
        // SimpleDateFormat zero-pads every field, for example 2014/02/04 09:05:00; toString_ gives
        // the same fields separated by dashes.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转String
     * 例 yyyy-MM-dd HH:mm:ss
     */
    fun toString_(): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转String
     * 例 yyyy-MM-dd HH:mm
     */
    fun toStringIgnoreSecond2(): String {

        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val time = format.format(timestamp)
        return time
    }


    /**
     * 本类的转String
     */
    fun toStringIgnoreTime(): String {
        // Formats the date and time, then keeps the text before the first space, leaving only the
        // date part, such as "2014/02/04".
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        val time = format.format(timestamp)
        val os = time.split(" ").toTypedArray()
        return os[0]
    }

    /**
     * 本类的转String
     */
    fun toStringIgnoreSecond(): String {
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转String
     */
    fun toStringByDate(): String {
        val format = SimpleDateFormat("yyyyMMdd")
        return format.format(timestamp)
    }

    /**
     * 按指定格式转换String
     * @param formatStr 指定格式
     * @return 成功String 失败 ""
     */
    fun toStringWithCustom(formatStr: String?): String {
        var time = ""
        // TextUtils.isEmpty is true for both null and "", so either one returns the empty string
        // without formatting. A non-empty pattern that is not valid makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        if (TextUtils.isEmpty(formatStr)) {
            return time
        }
        val format = SimpleDateFormat(formatStr)
        time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转String
     */
    fun toStringByDate1(): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转String
     */
    fun toStringByDateYYYYMM(): String {
        val format = SimpleDateFormat("yyyy-MM")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转String 并且忽略中间分割符
     * 例 yyyyMMddHHmmss
     */
    fun toStringByIgnoreSeparator(): String {
        val format = SimpleDateFormat("yyyyMMddHHmmss")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String  中文格式
     * 例 yyyy年MM月dd日 HH时mm分
     */
    fun toStringByChinese(): String {
        val format = SimpleDateFormat("yyyy年MM月dd日 HH时mm分")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String
     * 例 yyyy年MM月
     */
    fun toStringByChineseYue(): String {
        val format = SimpleDateFormat("yyyy年MM月")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String
     * 例 yyyy年MM月dd日
     */
    fun toStringByChineseNianYueRi(): String {
        val format = SimpleDateFormat("yyyy年MM月dd日")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String 忽略时间
     * 例 yyyy年MM月dd日
     */
    fun toStringByChineseIngnoreTime(): String {
        // Uses the same split as toStringIgnoreTime: the Chinese date-time text is cut at its
        // space, so only the year-month-day part is returned.
        val format = SimpleDateFormat("yyyy年MM月dd日 HH时mm分")
        val time = format.format(timestamp)
        val os = time.split(" ").toTypedArray()
        return os[0]
    }

    /**
     * 本类的转换String 忽略秒
     * 例 yyyy-MM-dd HH:mm"
     */
    fun toStringByChineseIngnoreSecondYMD(): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String 忽略秒
     * 例 yyyy年MM月dd日 HH:mm"
     */
    fun toStringByChineseIngnoreSecond(): String {
        val format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
        val time = format.format(timestamp)
        return time
    }

    fun toStringByChineseNoNian(): String {
        val format = SimpleDateFormat("MM月dd日 HH:mm")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String
     * 例 MM月dd日
     */
    fun toStringByDateMonthAndDay(): String {
        val format = SimpleDateFormat("MM月dd日")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String
     * 例 HH:mm
     */
    fun toStringByDateSecond(): String {
        val format = SimpleDateFormat("HH:mm")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String
     * 例 MM/dd HH:mm
     */
    fun toStringByDateNoNian(): String {
        val format = SimpleDateFormat("MM/dd HH:mm")
        return format.format(timestamp)
    }

    /**
     * 本类的转换String
     * 例 yyyy.MM.dd
     */
    fun toStringBykongge(): String {
        val format = SimpleDateFormat("yyyy.MM.dd")
        val time = format.format(timestamp)
        return time
    }

    /**
     * 本类的转换String
     * 例 '时':'分':'秒'
     */
    fun toStringByTime(): String {
        val format = SimpleDateFormat("HH:mm:ss")
        return format.format(timestamp)

    }

    /**
     * 本类的转换String
     * 例 MM月dd日
     */
    fun toStringMD(): String {
        // The pattern ends in a space, so the result ends in one too, for example "02月04日 ".
        val format = SimpleDateFormat("MM月dd日 ")
        return format.format(timestamp)
    }

    /**
     * 本类的转换String
     * 例 MM-dd
     */
    fun toStringMD2(): String {
        val format = SimpleDateFormat("MM-dd")
        return format.format(timestamp)
    }

    /**
     * 获取月-日
     */
    fun getTimeByMonth(): String {
        // Unlike the SimpleDateFormat methods, month and day come from Calendar fields and are not
        // zero-padded. Calendar.MONTH is zero-based, hence the +1, so 4 February gives "2-4".
        val mCalendar = Calendar.getInstance()
        mCalendar.timeInMillis = timestamp
        val mYear = mCalendar.get(Calendar.YEAR)
        val mMonth = mCalendar.get(Calendar.MONTH)
        val mDay = mCalendar.get(Calendar.DAY_OF_MONTH)
        return (mMonth + 1).toString() + "-" + mDay
    }

    /**
     * 本类的转换String
     * 例 MM-dd HH:mm
     */
    fun toStringMD3(): String {
        val format = SimpleDateFormat("MM-dd HH:mm")
        return format.format(timestamp)
    }

    /**
     * 获取指定格式的时间HH:mm
     */
    fun toStringByHourAndMinute(): String {

        val format = SimpleDateFormat("HH:mm")
        return format.format(timestamp)
    }

    fun getWeak(): String {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date(timestamp))
        // Calendar.DAY_OF_WEEK numbers the days from 1 for Sunday to 7 for Saturday, which is the
        // order of the names below. The else branch is reached only if a value outside 1 to 7
        // comes back.
        val i = calendar.get(Calendar.DAY_OF_WEEK)
        val day: String

        day = when (i) {
            1 -> "星期日"
            2 -> "星期一"
            3 -> "星期二"
            4 -> "星期三"
            5 -> "星期四"
            6 -> "星期五"
            7 -> "星期六"
            else -> "ERROR"
        }
        return day
    }

    fun getYear(): Int {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date(timestamp))
        return calendar.get(Calendar.YEAR)
    }

    fun getMonth(): Int {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date(timestamp))
        // Calendar.MONTH runs from 0 to 11, so the +1 gives the calendar month, with 1 for
        // January.
        return calendar.get(Calendar.MONTH) + 1
    }

    fun getDay(): Int {
        val calendar = Calendar.getInstance()
        calendar.setTime(Date(timestamp))
        return calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun toStringBySimple(): String {
        val nowCalendar = Calendar.getInstance()
        val beCalendar = Calendar.getInstance()
        beCalendar.setTimeInMillis(this.timestamp)
        val hour = beCalendar.get(Calendar.HOUR_OF_DAY)
        val day = beCalendar.get(Calendar.DAY_OF_YEAR)
        val year = beCalendar.get(Calendar.YEAR)
        // Elapsed seconds between now and the stored instant. A future instant gives a negative
        // value, which falls into the under-60 case and prints as 刚刚.
        var time: Long = (nowCalendar.time.time - beCalendar.time.time) / 1000
        val format: SimpleDateFormat
        if (time < 60) {
            return "刚刚"
        } else if (time < 3600) {
            // Whole minutes are floored, so 150 seconds gives 150/60 = 2.
            return (time / 60).toString() + "分钟前"
        } else {
            // From one hour on, the result is absolute. The same calendar day shows 今天 with the
            // time, another day in the same year shows month and day, and another year shows the
            // full date.
            if (nowCalendar.get(Calendar.YEAR) === year) {
                if (nowCalendar.get(Calendar.DAY_OF_YEAR) === day) {
                    format = SimpleDateFormat("今天 HH:mm")
                } else if (nowCalendar.get(Calendar.YEAR) === year) {
                    format = SimpleDateFormat("MM月dd日")
                } else {
                    format = SimpleDateFormat("yyyy年MM月dd日")
                }
            } else {
                format = SimpleDateFormat("yyyy年MM月dd日")
            }
        }
        return format.format(timestamp)
    }

    fun toStringBySimple5(): String {
        // A zero or negative timestamp, such as the one left by the no-argument constructor,
        // returns "" before any clock comparison.
        if (timestamp <= 0)
            return ""
        val nowCalendar = Calendar.getInstance()
        val beCalendar = Calendar.getInstance()
        beCalendar.setTimeInMillis(this.timestamp)
        var time: Long = (nowCalendar.time.time - beCalendar.time.time) / 1000
        // 1天内
        if (time < 3600L) {
            val min = (time / 60).toInt()
            // Under an hour, minutes are floored but reported as at least 1, so 30 seconds prints
            // 1分钟前 and 150 seconds prints 2分钟前.
            return (if (min <= 0) 1 else min).toString() + "分钟前"
        } else if (time < 24 * 3600L) {
            val hour = (time / 3600).toInt()
            return (if (hour == 0) hour + 1 else hour).toString() + "小时前"
        }
        // 30天内
        else if (time < 30 * 24 * 3600L) {
            // Both calendars are moved to 23:59:59 of their own day, with milliseconds untouched,
            // before the day difference is taken. This makes the count follow calendar dates more
            // closely than raw elapsed hours. A result of 0 is shown as 1.
            nowCalendar.set(Calendar.HOUR_OF_DAY, 23)
            nowCalendar.set(Calendar.MINUTE, 59)
            nowCalendar.set(Calendar.SECOND, 59)
            beCalendar.set(Calendar.HOUR_OF_DAY, 23)
            beCalendar.set(Calendar.MINUTE, 59)
            beCalendar.set(Calendar.SECOND, 59)
            val day = ((nowCalendar.time.time - beCalendar.time.time) / 1000 / (24 * 3600)).toInt()
            return (if (day == 0) day + 1 else day).toString() + "天前"
        } else if (time < 12 * 30 * 24 * 3600L) {
            // Months are fixed 30-day blocks. For example, 45 days is 3888000 seconds, and
            // dividing by 2592000 gives 1, so the result is 1个月前.
            val month = (time / (30 * 24 * 3600)).toInt()
            return (if (month == 0) month + 1 else month).toString() + "个月前"
        }
        // A year counts as twelve 30-day months, or 360 days, so 400 days gives 1年前 and 720 days
        // gives 2年前.
        val year = (time / (12 * 30 * 24 * 3600)).toInt()
        return (if (year == 0) year + 1 else year).toString() + "年前"
    }

    /**
     * Uses the same thresholds as toStringBySimple, but dates from an earlier day of the same year
     * keep their hour and minute.
     */
    fun toStringBySimple4(): String {
        val nowCalendar = Calendar.getInstance()
        val beCalendar = Calendar.getInstance()
        beCalendar.setTimeInMillis(this.timestamp)
        val hour = beCalendar.get(Calendar.HOUR_OF_DAY)
        val day = beCalendar.get(Calendar.DAY_OF_YEAR)
        val year = beCalendar.get(Calendar.YEAR)
        var time: Long = (nowCalendar.time.time - beCalendar.time.time) / 1000
        var format: SimpleDateFormat
        if (time < 60) {
            return "刚刚"
        } else if (time < 3600) {
            return (time / 60).toString() + "分钟前"
        } else {
            if (nowCalendar.get(Calendar.YEAR) === year) {
                if (nowCalendar.get(Calendar.DAY_OF_YEAR) === day) {
                    format = SimpleDateFormat("今天 HH:mm")
                } else if (nowCalendar.get(Calendar.YEAR) === year) {
                    format = SimpleDateFormat("MM月dd日 HH:mm")
                } else {
                    format = SimpleDateFormat("yyyy年MM月dd日")
                }
            } else {
                format = SimpleDateFormat("yyyy年MM月dd日")
            }
        }
        return format.format(timestamp)
    }

    /**
     * 本类的转换String 人性化的时间显示
     * 例 MM月dd日
     */
    fun toStringBySimple2(): String {
        // Purely calendar-based, with no elapsed-time check: the same calendar day returns 今天, the
        // same year returns month and day, and otherwise the full date. The 今天 pattern contains no
        // pattern letters, so SimpleDateFormat outputs it literally.
        val nowCalendar = Calendar.getInstance()
        val beCalendar = Calendar.getInstance()
        beCalendar.setTimeInMillis(this.timestamp)
        val hour = beCalendar.get(Calendar.HOUR_OF_DAY)
        val day = beCalendar.get(Calendar.DAY_OF_YEAR)
        val year = beCalendar.get(Calendar.YEAR)
        val format: SimpleDateFormat
        if (nowCalendar.get(Calendar.YEAR) === year) {
            if (nowCalendar.get(Calendar.DAY_OF_YEAR) === day) {
                format = SimpleDateFormat("今天")
            } else if (nowCalendar.get(Calendar.YEAR) === year) {
                format = SimpleDateFormat("MM月dd日")
            } else {
                format = SimpleDateFormat("yyyy年MM月dd日")
            }
        } else {
            format = SimpleDateFormat("yyyy年MM月dd日")
        }
        return format.format(timestamp)
    }

    /**
     * Works like toStringBySimple, except that any time from an hour on that is not today shows
     * the full date with hour and minute, even within the current year.
     */
    fun toStringBySimple3(): String {
        val nowCalendar = Calendar.getInstance()
        val beCalendar = Calendar.getInstance()
        beCalendar.setTimeInMillis(this.timestamp)
        val hour = beCalendar.get(Calendar.HOUR_OF_DAY)
        val day = beCalendar.get(Calendar.DAY_OF_YEAR)
        val year = beCalendar.get(Calendar.YEAR)
        var time: Long = (nowCalendar.time.time - beCalendar.time.time) / 1000
        val format: SimpleDateFormat
        if (time < 60) {
            return "刚刚"
        } else if (time < 3600) {
            return (time / 60).toString() + "分钟前"
        } else {
            if (nowCalendar.get(Calendar.YEAR) === year) {
                if (nowCalendar.get(Calendar.DAY_OF_YEAR) === day) {
                    format = SimpleDateFormat("今天 HH:mm")
                } else {
                    format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                }
            } else {
                format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            }
        }
        return format.format(timestamp)
    }

    /**
     * 本类的转换String 人性化的时间显示
     * 例 MM月dd日
     * 2小时前，1小时前的...
     */
    fun toStringBySimple4(timestamp: Long): String {
        // The parameter shadows the timestamp field and is taken as milliseconds; the field itself
        // is not read.
        val nowCalendar = Calendar.getInstance()
        val beCalendar = Calendar.getInstance()
        beCalendar.timeInMillis = timestamp
        val hour = beCalendar.get(Calendar.HOUR_OF_DAY)
        val day = beCalendar.get(Calendar.DAY_OF_YEAR)
        val year = beCalendar.get(Calendar.YEAR)
        var time: Long = (nowCalendar.time.time - beCalendar.time.time) / 1000
        val format: SimpleDateFormat
        if (time < 60) {
            return "刚刚"
        } else if (time < 3600) {
            return (time / 60).toString() + "分钟前"
        } else {
            if (nowCalendar.get(Calendar.YEAR) === year) {
                if (nowCalendar.get(Calendar.DAY_OF_YEAR) === day) {
                    // Within the same calendar day, hours come from the clock-hour fields, not
                    // from elapsed time. A stored 09:50 with now at 11:10 is 80 minutes elapsed
                    // but prints 2小时前.
                    return (nowCalendar.get(Calendar.HOUR_OF_DAY) - hour).toString() + "小时前"
                } else if (nowCalendar.get(Calendar.YEAR) === year) {
                    format = SimpleDateFormat("MM月dd日 HH:mm")
                } else {
                    format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                }
            } else {
                format = SimpleDateFormat("yyyy年MM月dd日 HH:mm")
            }

        }

        return format.format(timestamp)
    }

    fun toStringMinAndSec(): String {
        val format = SimpleDateFormat("HH:mm:ss")
        return format.format(timestamp)
    }

    fun toStringByDay(): String {
        val format = SimpleDateFormat("yyyy年MM月dd日")
        val time = format.format(timestamp)

        val weekDayBuffer = StringBuffer()
        weekDayBuffer.append(time)
        val cal = Calendar.getInstance()
        cal.setTime(Date(timestamp))

        // The weekday name is appended with no separator, giving yyyy年MM月dd日 followed directly by
        // the weekday. It uses the same 1-to-7 mapping as getWeak.
        when (cal.get(Calendar.DAY_OF_WEEK)) {
            1 -> weekDayBuffer.append("星期日")
            2 -> weekDayBuffer.append("星期一")
            3 -> weekDayBuffer.append("星期二")
            4 -> weekDayBuffer.append("星期三")
            5 -> weekDayBuffer.append("星期四")
            6 -> weekDayBuffer.append("星期五")
            7 -> weekDayBuffer.append("星期六")
            else -> weekDayBuffer.append("ERROR")
        }
        return weekDayBuffer.toString()
    }

    companion object {

        /**
         * One value shared by all instances; only newInstanceHaomiao writes it.
         */
        var value13: Long = 0
            private set

        /**
         * Each call overwrites value13 before building the instance, so value13 reflects only the
         * latest call.
         */
        @JvmStatic fun newInstanceHaomiao(timeStam: Long): TimeStamp {
            value13 = timeStam
            // The argument is already in milliseconds, so it goes through the Date constructor.
            return TimeStamp(Date(timeStam))
        }

        /**
         * Converts a formatted date string to epoch seconds as decimal text, using the string
         * constructor and then getValue. If the constructor throws, the stack trace is printed,
         * stamp stays null, and the assertion on the return line throws.
         */
        fun getChuo(time: String?): String {
            var stamp: TimeStamp? = null
            try {
                stamp = TimeStamp(time)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return "" + stamp!!.getValue()
        }

        /**
         * Formats a duration in seconds as HH:mm:ss with two-digit fields. For example, 75 gives
         * 00:01:15. For 3725, h=1, temp=125, d=2 and s=5, giving 01:02:05. Hours are not capped,
         * so 360000 seconds gives 100:00:00.
         */
        fun changeTimeFromSecond(second: Long): String {
            val h: Long
            val d: Long
            val s: Long
            var temp: Long
            val sb = StringBuffer()
            if (second < 60) {

                sb.append("00:00:").append(if (second >= 10) second else "0" + second)
            } else if (second < 3600) {
                d = second / 60
                temp = second % 60
                sb.append("00:").append(if (d >= 10) d.toString() + "" else '0'.toString() + d).append(":")
                        .append(if (temp >= 10) temp.toString() + "" else '0'.toString() + temp)
            } else {
                h = second / 3600
                temp = second % 3600
                d = temp / 60
                sb.append(if (h >= 10) h.toString() + "" else '0'.toString() + h).append(":")
                        .append(if (d >= 10) d.toString() + "" else '0'.toString() + d).append(":")
                s = temp % 60
                sb.append(if (s >= 10) s.toString() + "" else '0'.toString() + s)
            }

            return sb.toString()
        }

        /**根据秒数返回 n 时n分n秒
         * @param second
         */
        fun changeTimeFromSecond2(second: Long): String {
            // Uses the same arithmetic as changeTimeFromSecond, with 时, 分 and 秒 after the fields
            // instead of colons. Leading zero fields are omitted, so 75 gives 01分15秒 and 5 gives
            // 05秒.
            val h: Long
            val d: Long
            val s: Long
            var temp: Long
            val sb = StringBuffer()
            if (second < 60) {
                sb.append(if (second >= 10) second.toString() + "" else "0" + second + "").append("秒")
            } else if (second < 3600) {
                d = second / 60
                temp = second % 60
                sb.append(if (d >= 10) d.toString() + "" else '0'.toString() + d).append("分")
                        .append(if (temp >= 10) temp.toString() + "" else '0'.toString() + temp).append("秒")
            } else {
                h = second / 3600
                temp = second % 3600
                d = temp / 60
                sb.append(if (h >= 10) h.toString() + "" else '0'.toString() + h).append("时").append(if (d >= 10) d.toString() + "" else '0'.toString() + d).append("分")
                s = temp % 60
                sb.append(if (s >= 10) s.toString() + "" else '0'.toString() + s).append("秒")
            }

            return sb.toString()
        }

        /**
         * Returns the milliseconds of 1 January of the given year at 00:00:00 in the default time
         * zone. The other fields start from the current time given by Calendar.getInstance.
         */
        fun getBeginTime(year: Int): Long {

            val cal = Calendar.getInstance()
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, 0)
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)

            return cal.timeInMillis
        }

        /**
         * 秒 转化成“X天X小时X分钟”格式
         */
        fun secondToString(time: Long): String {
            val result: String
            // Any duration under a minute, including 0, is reported as 1分钟. Minutes are floored,
            // so 119 gives 1分钟.
            if (time < 60) {
                result = "1分钟"
            } else if (time < 3600) {
                result = (time / 60).toString() + "分钟"
            } else if (time == 60L * 60) {
                result = "1小时"
            } else if (time < 24 * 60 * 60L) {

                // Between one hour and one day, the remaining minutes are appended, so 3661 gives
                // 1小时1分钟. Exactly 3600 was already caught above as 1小时.
                result = (time / 3600).toString() + "小时" + time % 3600 / 60 + "分钟"
            } else if (time == 24 * 60 * 60L) {
                result = "1天"
            } else {
                // From one day on, days, hours and minutes are split out, so 90061 gives 1天1小时1分,
                // with 分 rather than 分钟. Leftover seconds are dropped.
                val day = time / (60 * (60 * 24))
                val hour = time % (60 * (60 * 24)) / (60 * 60)
                val min = time % (60 * (60 * 24)) % (60 * 60) / 60
                result = day.toString() + "天" + hour + "小时" + min + "分"
            }

            return result
        }


        /**
         * 把日期转换为 201402
         * @param bizdate
         */
        fun toYearMonthDay(bizdate: Long): Long {
            val cal = Calendar.getInstance()
            cal.setTimeInMillis(bizdate)
            // Packs year and month into one number in the default time zone. February 2014 gives
            // 2014*100 + 2 = 201402.
            val date = cal.get(Calendar.YEAR) * 100 + (cal.get(Calendar.MONTH) + 1)
            return date.toLong()
        }

        /**
         * 把日期转换为 20140204
         * @param bizdate
         */
        @JvmStatic fun toYMD(bizdate: Long): Long {
            val cal = Calendar.getInstance()
            cal.setTimeInMillis(bizdate)
            // For 4 February 2014 this gives 2014*10000 + 2*100 + 4 = 20140204. Comparing these
            // numbers orders dates correctly.
            val date = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH)
            return date.toLong()

        }

        /**
         * 获得yyyy/MM/dd格式的日期数据
         * @param bizdate
         */
        fun toStringNYR(bizdate: Long): String {
            // Takes epoch milliseconds directly, unlike the instance formatters, which read the
            // field.
            val format = SimpleDateFormat("yyyy/MM/dd")
            return format.format(bizdate)
        }

        /**
         * 获取传入时间戳的 当天结束的时间戳
         * @param timestamp
         */
        fun getEndTimestamp(timestamp: Long): Long {
            // Keeps the date of the given milliseconds in the default zone and moves to its last
            // millisecond, 23:59:59.999, so every instant of that day maps to the same value.
            val nowCalendar = Calendar.getInstance()
            nowCalendar.setTimeInMillis(timestamp)
            nowCalendar.set(Calendar.HOUR_OF_DAY, 23)
            nowCalendar.set(Calendar.MINUTE, 59)
            nowCalendar.set(Calendar.SECOND, 59)
            nowCalendar.set(Calendar.MILLISECOND, 999)

            return nowCalendar.time.time
        }


        /**
         * 天 转 秒
         * @param days
         */
        fun daysToSecond(days: Int): Int {
            // Uses Int arithmetic, so 2 days gives 172800. Int tops out at 2147483647, so inputs
            // above 24855 days wrap around.
            return days * 24 * 60 * 60
        }
    }

}
