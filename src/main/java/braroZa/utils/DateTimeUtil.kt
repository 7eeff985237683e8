/*
 * Turns epoch milliseconds into display strings and parses date strings that may come in several
 * patterns. Most formatters use DateTimeManager.instance.timeZone. Departure and receipt headers
 * build on these formatters, and several parsers swallow errors and return a default.
 * getFormattedDateString tries patterns in order and rethrows only the last failure; the safe and
 * birth-date variants turn that into an empty string. testDateFormatting runs sample inputs
 * through logFormattedDate and writes the results to Timber.
 */
package braroZa.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import braroZa.App
import no.jalderex.jalderex.R
import timber.log.Timber

object DateTimeUtil {

    const val NORWEGIAN_DATE_FORMAT = "dd.MM.yyyy"
    const val TIME_FORMAT = "HH:mm"
    const val DATE_DIVIDER = "."

    /**
     * Long arithmetic, e.g. 5 minutes gives 300,000.
     */
    fun minutesInMs(minutes: Long): Long {
        return minutes * 60 * 1000
    }

    /**
     * Example: 2 hours gives 7,200,000.
     */
    fun hoursInMs(hours: Long): Long {
        return hours * 60 * 60 * 1000
    }

    /**
     * Pattern HH:mm gives hours and minutes, e.g. 14:05, in the manager's zone.
     */
    fun hoursAndSecondsFromLongToStringFormatter(dateToFormat: Long): String {
        val dateFormatter = JalderexLocaleFormat(TIME_FORMAT)
        dateFormatter.timeZone = DateTimeManager.instance.timeZone
        return dateFormatter.format(dateToFormat)
    }

    /**
     * EEEE yields the full weekday name in the formatter's locale.
     */
    fun dayFromLongToStringFormatter(dateToFormat: Long): String {
        val dateFormatter = JalderexLocaleFormat("EEEE")
        dateFormatter.timeZone = DateTimeManager.instance.timeZone
        return dateFormatter.format(dateToFormat)
    }

    fun norwegianDateWithTimeFromLongToStringFormatter(dateToFormat: Long): String {
        val norwegianWithTimeDateFormatter = "$NORWEGIAN_DATE_FORMAT $TIME_FORMAT"
        val dateFormatter = JalderexLocaleFormat(norwegianWithTimeDateFormatter)
        dateFormatter.timeZone = DateTimeManager.instance.timeZone
        return dateFormatter.format(dateToFormat)
    }

    fun norwegianDateFromLongToStringFormatter(dateToFormat: Long): String {
        val dateFormatter = JalderexLocaleFormat(NORWEGIAN_DATE_FORMAT)
        dateFormatter.timeZone = DateTimeManager.instance.timeZone
        return dateFormatter.format(dateToFormat)
    }

    /**
     * Compares the date's dd.MM.yyyy string, in the manager's zone, with today's and with the
     * string for now plus 24 hours. A match gets the today or tomorrow label plus "d. LLLL";
     * otherwise the weekday, day and month are used with the first letter capitalized.
     */
    fun getDepartureHeaderTitleForDate(date: Date): String {
        val dateForHeaderTitle = StringBuilder()
        val dateFormatter = JalderexLocaleFormat("d$DATE_DIVIDER LLLL")
        dateFormatter.timeZone = TimeZone.getTimeZone("Europe/Stockholm")
        val dateString = norwegianDateFromLongToStringFormatter(date.time)
        when (dateString) {
            norwegianDateFromLongToStringFormatter(Date().time) -> {
                dateForHeaderTitle.append(App.context.getString(R.string.departure_today_label)).append(", ")
                dateForHeaderTitle.append(dateFormatter.format(date))
            }
            norwegianDateFromLongToStringFormatter(Date().time + hoursInMs(24)) -> {
                dateForHeaderTitle.append(App.context.getString(R.string.departure_tomorrow_label)).append(", ")
                dateForHeaderTitle.append(dateFormatter.format(date))
            }
            else -> {
                val dateFormatter1 = JalderexLocaleFormat("EEEE, d$DATE_DIVIDER LLLL")
                dateFormatter1.timeZone = TimeZone.getTimeZone("Europe/Stockholm")

                dateForHeaderTitle.append(GUIUtils.capitalizeFirstLetter(dateFormatter1.format(date)))
            }
        }
        val dateFromBuilder = dateForHeaderTitle.toString()

        // Removes every "." in the built string, e.g. "1. november" becomes "1 november".
        return if (PrefUtil.getApplicationLangPref() == "en") {
            dateFromBuilder.replace(DATE_DIVIDER, "")
        } else {
            dateFromBuilder
        }
    }

    /**
     * English puts the month first ("LLLL d"); other languages use "d. LLLL".
     */
    fun getDateDayAndMonth(date: Date): String {
        val dateFormatter = JalderexLocaleFormat("LLLL d")
        val simpleDateFormat = JalderexLocaleFormat("d$DATE_DIVIDER LLLL")
        return if (PrefUtil.getApplicationLangPref() == "en") {
            dateFormatter.format(date)
        } else {
            simpleDateFormat.format(date)
        }
    }

    /**
     * A year field of three letters still prints the full year, and the fixed "en" locale keeps
     * the digits and layout the same on every device.
     */
    fun getDateTimeString(timeAsLong: Long, timezone: TimeZone = DateTimeManager.instance.timeZone): String {
        val searchDateFormatter = "yyy-MM-dd HH:mm:ss"
        val sdf = SimpleDateFormat(searchDateFormatter, Locale("en"))
        sdf.timeZone = timezone
        return sdf.format(timeAsLong)
    }

    fun getDateTimeInUtc(timeInUtc: Long): String {
        val searchDateFormatter = "yyy-MM-dd HH:mm:ss"
        val sdf = SimpleDateFormat(searchDateFormatter, Locale("en"))
        val timeZone = TimeZone.getTimeZone("UTC")
        sdf.timeZone = timeZone
        return sdf.format(timeInUtc)
    }

    /**
     * Parses with "d. MMMM yyyy", then formats and reparses through yyyy-MM-dd, which drops any
     * time of day. Null input becomes "" and fails to parse. A null parse or any exception returns
     * the current time.
     */
    fun getFormattedBirthDate(dateStr: String?): Date {
        val defaultDate = Date()
        val inputFormat = JalderexLocaleFormat("yyyy-MM-dd")
        val outputFormat = JalderexLocaleFormat("d. MMMM yyyy")
        return try {
            return outputFormat.parse(dateStr ?: "")?.let {
                inputFormat.parse(inputFormat.format(it))
            } ?: defaultDate
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            defaultDate
        }
    }

    /**
     * Null is treated as epoch 0, giving "1970-01-01 00:00:00".
     */
    fun toDateIso8601(milliseconds: Long?): String {
        val date = Date(milliseconds ?: 0)
        val dateFormat = JalderexLocaleFormat("yyyy-MM-dd HH:mm:ss")
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(date)
    }

    /**
     * Null or "" fails to parse and returns null.
     */
    fun toDateIso8601(dateStr: String?): Date? {
        val inputFormat = JalderexLocaleFormat("yyyy-MM-dd HH:mm:ss")
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            inputFormat.parse(dateStr ?: "")
        } catch (ignored: ParseException) {
            ignored.printStackTrace()
            null
        }
    }

    /**
     * The first pattern that parses wins, so list order decides the result when several could
     * match. Failures from earlier patterns are swallowed and only the last one is rethrown. An
     * empty list returns "", and so does a null parse result.
     */
    fun getFormattedDateString(dateStr: String?, inputFormats: List<String>, outputFormat: String): String {
        for ((index, format) in inputFormats.withIndex()) {
            try {
                val inputFormat = JalderexLocaleFormat(format)
                return inputFormat.parse(dateStr ?: "")?.let {
                    JalderexLocaleFormat(outputFormat).format(it)
                } ?: ""
            } catch (e: ParseException) {
                if (index == inputFormats.size - 1)
                    throw e
            }
        }
        return ""
    }

    /**
     * Turns any exception from the pattern loop into "" and logs its message.
     */
    fun getFormattedDateStringSafe(dateStr: String?, inputFormats: List<String>, outputFormat: String): String {
        return try {
            getFormattedDateString(dateStr, inputFormats, outputFormat)
        } catch (e: Exception) {
            Timber.e("getFormattedDateStringSafe: ${e.message}")
            ""
        }
    }

    /**
     * Tries date-time, then date-only, then the output pattern itself, so input already in output
     * form passes through.
     */
    fun getFormattedBirthDateString(dateStr: String?): String {
        val inputFormats = listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "d. MMMM yyyy"
        )
        return try {
            getFormattedDateString(dateStr, inputFormats, "d. MMMM yyyy")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Output is the month name, a comma and the year, in the manager's zone.
     */
    fun getReceiptGroupTitleForDate(date: Long): String {
        return JalderexLocaleFormat("MMMM, yyyy").apply {
            timeZone = DateTimeManager.instance.timeZone
        }.format(date)
    }

    /** The month-and-year title of a receipt list section, as for a receipt group. */
    fun getReceiptHeaderTitleForDate(date: Long): String = getReceiptGroupTitleForDate(date)

    /**
     * Adds the zone's offset at that instant, daylight saving included; a null zone leaves the
     * value unchanged.
     */
    fun convertToTimeZoneMillis(utcMillisSinceEpoch: Long, timezone: TimeZone?): Long {
        return if (timezone != null) {
            utcMillisSinceEpoch + timezone.getOffset(utcMillisSinceEpoch)
        } else {
            utcMillisSinceEpoch
        }
    }

    /**
     * Integer division by 86,400,000 then plus one counts both ends: equal times give 1, 36 hours
     * apart give 2, and reversed arguments 2 days apart give -1.
     */
    fun getDifferenceInDays(closestDate: Long, furthestDate: Long): Int = (((furthestDate - closestDate) / (1000L * 60L * 60L * 24L)) + 1).toInt()


    /**
     * Catches everything, so neither a rethrown ParseException nor any other error leaves this
     * method.
     */
    fun logFormattedDate(dateStr: String?, inputFormats: List<String>, outputFormat: String) {
        try {
            Timber.d("testDateFormatting: ${getFormattedDateString(dateStr, inputFormats, outputFormat)}")
        } catch (e: Exception) {
            Timber.e("testDateFormatting: ${e.message}")
        }
    }

    /**
     * Contrasts pattern orders and runs null, "null", "" and an unparseable year through both the
     * throwing path and the safe variant.
     */
    fun testDateFormatting() {
        val simpleInputFormats1 = listOf(
            "d. MMMM yyyy",
            "yyyy-MM-dd",
            "yyyy-MM-dd HH:mm:ss",
            "dd.MM.yyyy",
            "dd.MM.yyyy HH:mm:ss"
        )
        val simpleInputFormats2 = listOf(
            "d. MMMM yyyy",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "dd.MM.yyyy HH:mm:ss",
            "dd.MM.yyyy"
        )
        logFormattedDate("1. november 2021", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("2021-11-02", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("2021-11-03 14:03:23", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("2021-11-03 14:03:23", simpleInputFormats2, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("04.11.2021", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("05.11.2021 14:03:23", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("05.11.2021 14:03:23", simpleInputFormats2, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("06.11.twenty1 14:03:23", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")

        Timber.d("testDateFormatting: -------------------")

        logFormattedDate("1985-05-02", listOf(
            "yyyy-MM-dd HH:mm:ss",
        ), "d. MMMM yyyy HH:mm:ss")
        logFormattedDate("1985-05-02", listOf(
            "yyyy-MM-dd",
        ), "d. MMMM yyyy HH:mm:ss")
        logFormattedDate("1985-05-02", listOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
        ), "d. MMMM yyyy HH:mm:ss")

        Timber.d("testDateFormatting: -------------------")

        logFormattedDate("1985-05-02 14:03:23", listOf(
            "yyyy-MM-dd HH:mm:ss",
        ), "d. MMMM yyyy HH:mm:ss")
        logFormattedDate("1985-05-02 14:03:23", listOf(
            "yyyy-MM-dd",
        ), "d. MMMM yyyy HH:mm:ss")
        logFormattedDate("1985-05-02 14:03:23", listOf(
            "yyyy-MM-dd",
            "yyyy-MM-dd HH:mm:ss",
        ), "d. MMMM yyyy HH:mm:ss")

        Timber.d("testDateFormatting: -------------------")

        logFormattedDate(null, simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("null", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")
        logFormattedDate("", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")

        Timber.d("testDateFormatting: -------------------")

        Timber.d("testDateFormatting: ${getFormattedDateStringSafe(null, simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")}")
        Timber.d("testDateFormatting: ${getFormattedDateStringSafe("null", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")}")
        Timber.d("testDateFormatting: ${getFormattedDateStringSafe("", simpleInputFormats1, "yyyy-MM-dd HH:mm:ss")}")

        Timber.d("testDateFormatting: -------------------")

        Timber.d("testDateFormatting: ${getFormattedBirthDateString("1985-05-02")}")
    }

}
