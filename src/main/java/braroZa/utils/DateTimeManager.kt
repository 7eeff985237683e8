/*
 * Gives a best-guess current UTC time by adding a stored server-minus-device offset to the device
 * clock, and keeps that guess usable after the app goes inactive. synchronizeClock stores the
 * offset and marks the clock synced. appResignActive stores elapsedRealtime and device time in
 * PrefUtil and clears the in-memory sync flag. bestUTCTimeAtTheMoment then picks one of three
 * values: synced device time, time rebuilt from that stored snapshot, or plain device time. The
 * local time, date-only and log timestamp values all come from it, and state is shared through
 * PrefUtil and one lazily created instance.
 */
package braroZa.utils

import android.os.SystemClock
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DateTimeManager {
    /**
     * In-memory only: set by synchronizeClock and cleared by appResignActive or a fallback read,
     * while PrefUtil.isClockKnown stays set across new instances.
     */
    private var clockSynced: Boolean = false

    /**
     * Rebuilds server time from the resign snapshot. Example: device time 1,000,000 at resign,
     * elapsedRealtime 5,000 then and 65,000 now, offset 200 gives 1,060,200; elapsedRealtime
     * counts since boot, so wall-clock changes after resign do not affect it.
     */
    private val syncedTimeSinceResign: Long get() {
        val timeSinceResign = this.elapsedRealtime - this.upTimeAtResign

        return systemTimeAtResign + timeSinceResign + this.serverTimeDiff
    }

    private val syncedSystemTime: Long get() = systemUtcTime + this.serverTimeDiff

    private val upTimeAtResign: Long get() = PrefUtil.defaultUpTimeWhenAppResignActive

    private val elapsedRealtime: Long get() = SystemClock.elapsedRealtime()

    private val serverTimeDiff: Long get() =  PrefUtil.defaultDiffServerUTCTimeSystemTime

    /**
     * Reading this getter can write state: offline, or online but not known, it clears both flags,
     * so later reads use device time until synchronizeClock runs again.
     */
    val bestUTCTimeAtTheMoment: Long get() = if (NetworkUtils.isInternetAvailable()) {
        if (clockSynced) {
            syncedSystemTime
        } else {
            if (isClockKnown) {
                syncedTimeSinceResign
            } else {
                clockSynced = false
                PrefUtil.isClockKnown = false
                systemUtcTime
            }
        }
    } else {
        clockSynced = false
        PrefUtil.isClockKnown = false
        systemUtcTime
    }

    @JvmName("bestUTCTimeAtTheMomentOf") fun getBestUTCTimeAtTheMoment() = bestUTCTimeAtTheMoment
    @JvmName("bestLocalTimeAtTheMomentOf") fun getBestLocalTimeAtTheMoment() = bestLocalTimeAtTheMoment
    @JvmName("bestUTCTimeOnlyDateOf") fun getBestUTCTimeOnlyDate() = bestUTCTimeOnlyDate

    private val isClockKnown: Boolean get() = PrefUtil.isClockKnown

    private val systemTimeAtResign: Long get() = PrefUtil.defaultSystemTimeWhenAppResignActive

    /**
     * Same snapshot arithmetic as syncedTimeSinceResign but without the server offset.
     */
    private val utcTimeSinceResign: Long get() {
        val uptimeAtResign = this.upTimeAtResign
        val timeSinceResign = this.elapsedRealtime - uptimeAtResign

        return systemTimeAtResign + timeSinceResign
    }

    private val systemUtcTime: Long get() = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time.time

    /**
     * Adds the Stockholm offset in force at that instant, daylight saving included, so the
     * result's UTC fields read as Stockholm wall-clock time.
     */
    val bestLocalTimeAtTheMoment: Long get() {
        val utcTime = this.bestUTCTimeAtTheMoment
        return utcTime + TimeZone.getTimeZone("Europe/Stockholm").getOffset(utcTime)
    }

    /**
     * Formatting to yyyyMMdd and parsing back drops the time of day; a null parse gives 0 and a
     * ParseException gives the full current time.
     */
    val bestUTCTimeOnlyDate: Long get() {
        val dateFormatter = JalderexLocaleFormat("yyyyMMdd")
        val date = dateFormatter.format(bestUTCTimeAtTheMoment)
        return try {
            dateFormatter.parse(date)?.time ?: 0
        } catch (e: ParseException) {
            e.printStackTrace()
            bestUTCTimeAtTheMoment
        }
    }


    /**
     * Example: server 10,500 and device 10,000 store an offset of 500; requestStartTime must come
     * from System.currentTimeMillis for the 1000 ms check to hold.
     */
    fun synchronizeClock(serverUTCTime: Long, requestStartTime: Long) {
        // Slow responses are ignored once the clock has been synchronized
        if ((System.currentTimeMillis() - requestStartTime) < 1000 || !clockSynced) {
            val deviceUtcTime = systemUtcTime

            PrefUtil.defaultDiffServerUTCTimeSystemTime = serverUTCTime - deviceUtcTime
            clockSynced = true
            PrefUtil.isClockKnown = true
        }
    }

    /**
     * Chooses the stored UTC value while clockSynced is still true, then clears the flag so the
     * next read takes the resign-snapshot path.
     */
    fun appResignActive() {
        val upTime = elapsedRealtime
        PrefUtil.defaultCurrentUTCTimeWhenAppResignActive = if(clockSynced) bestUTCTimeAtTheMoment else utcTimeSinceResign
        PrefUtil.defaultUpTimeWhenAppResignActive = upTime
        PrefUtil.defaultSystemTimeWhenAppResignActive = systemUtcTime
        clockSynced = false
    }

    val timeZone: TimeZone
        get() {

            return TimeZone.getTimeZone("Europe/Stockholm")
        }

    fun eventLoggerTimeStamp(): String? {
        // The literal '0000' after the milliseconds gives seven fraction digits, and "+00:00"
        // matches the UTC zone set below.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'0000'", Locale("nb_NO"))
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatter.format(bestUTCTimeAtTheMoment) + "+00:00"
    }

    companion object {
        /**
         * Created on the first read of instance; assigning INSTANCE replaces what every later
         * caller gets.
         */
        var INSTANCE: DateTimeManager? = null
        val instance: DateTimeManager
            get() {
                if (INSTANCE == null) {
                    INSTANCE = DateTimeManager()
                }
                return INSTANCE!!
            }
        @JvmName("instanceOf") fun getInstance() = instance
    }

}
