/*
 * Wraps named app settings and one-time flags around EncPrefUtil. Each member pairs one
 * string-resource key with an encrypted write or a typed decrypting read, using App.context.
 * Values go in as text, with booleans as "true" or "false" and numbers through toString. They come
 * back through decryptBooleanPref, decryptIntPref, decryptLongPref or decryptStringPref, so a key
 * must be read with the type it was written with. Nothing is cached here, and every getter reads
 * storage again. hasRetrievedStationFromGPS reads the location service instead of storage, and
 * setShownBetaFlagDialog writes a plain boolean to the default shared preferences.
 */
package braroZa.utils

import androidx.preference.PreferenceManager
import braroZa.App
import braroZa.factories.ServiceFactory

import no.jalderex.jalderex.R

object  PrefUtil {
    /**
     * Deletes the stored ticket types and both chosen stops instead of writing empty values. The
     * ticket-types cache tag is left in place and is removed only by clearTicketTypesCacheTag.
     */
    fun clearTicketTypesAndHasStoredStation() {
        EncPrefUtil.removeSavedPref(App.context, R.string.pref_key_ticket_types)
        EncPrefUtil.removeSavedPref(App.context, R.string.pref_key_chosen_to_stop)
        EncPrefUtil.removeSavedPref(App.context, R.string.pref_key_chosen_from_stop)
    }

    @JvmStatic
    fun hasRegisteredForPush(): Boolean {
        return EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_has_registered_for_push)
    }

    fun setHasRegisteredForPush() {
        // Writes the literal "true"; the other boolean setters build the same text with toString,
        // so decryptBooleanPref reads both forms alike.
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_has_registered_for_push, "true")
    }

    fun setHasBeenAskedForLocationPermission() {
        // Stores the text "true", the same text setHasRegisteredForPush writes as a literal.
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_has_been_asked_for_location_permission, true.toString() + "")
    }

    fun hasBeenAskedForLocationPermission(): Boolean {
        return EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_has_been_asked_for_location_permission)
    }

    fun setHasFetchedActiveTickets() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_has_fetched_active_tickets, true.toString() + "")
    }

    /**
     * Writes "false" rather than removing the key, so after this call the key is present, unlike
     * the remove-based clears in this object.
     */
    fun setHasFetchedActiveTicketsFalse() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_has_fetched_active_tickets, false.toString() + "")
    }

    fun hasFetchedActiveTickets(): Boolean {
        return EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_has_fetched_active_tickets)
    }

    @JvmStatic
    fun setHasRegisteredForPushToFalse() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_has_registered_for_push, false.toString() + "")
    }

    fun clearTicketTypesCacheTag() {
        EncPrefUtil.removeSavedPref(App.context, R.string.pref_key_ticket_types_cache_tag)
    }

    /**
     * Kept as nullable text rather than parsed into a Boolean; the setter hands any string, null
     * included, straight to encryptAndSavePref.
     */
    var isNotificationEnabled: String?
        get() = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_notification_enabled)
        set(isEnabled) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_notification_enabled, isEnabled)
        }

    /**
     * Returns the count as text although setNumDisplays takes an Int: setNumDisplays(3) stores "3"
     * and this returns "3", leaving any parsing to the caller.
     */
    fun getNumDisplays(): String {
        return EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_number_of_displays)
    }

    fun setNumDisplays(nbr: Int) {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_number_of_displays, nbr.toString())
    }

    var analyticsTracking: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_set_analytics_tracking)
        set(tracking) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_set_analytics_tracking, tracking.toString())
        }
    /**
     * On the JVM the property already generates a getter named getAnalyticsTracking, so this
     * function is exported to Java as analyticsTrackingOf; from Kotlin it returns the same stored
     * value as the property.
     */
    @JvmName("analyticsTrackingOf") fun getAnalyticsTracking() = analyticsTracking

    /**
     * Stored as decimal text, for example 1500 saved as "1500", and parsed back by
     * decryptLongPref.
     */
    var lastTicketSyncTimestamp: Long
        get() = EncPrefUtil.decryptLongPref(App.context, R.string.pref_key_last_ticket_synch_timestamp)
        set(timestamp) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_last_ticket_synch_timestamp, timestamp.toString() + "")
        }
    var isLocationEnabled: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_location_enabled)
        set(isEnabled) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_location_enabled, isEnabled.toString())
        }
    var infoMessageCacheTag: String
        get() = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_info_message_cacheTag)
        set(cacheTag) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_info_message_cacheTag, cacheTag)
        }

    fun getTicketTypesCacheTag(): String {
        return EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_ticket_types_cache_tag)
    }

    /**
     * Accepts null and passes it unchanged to encryptAndSavePref, while getTicketTypesCacheTag is
     * declared to return a non-null String.
     */
    fun saveTicketTypesCacheTag(cacheTag: String?) {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_ticket_types_cache_tag, cacheTag)
    }

    var isClockKnown: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_is_clock_known)
        set(clockKnown) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_is_clock_known, clockKnown.toString())
        }
    /**
     * Kotlin names isClockKnown's JVM setter setClockKnown, which would clash with this function,
     * so Java sees it as setClockKnownOf; it only assigns the property.
     */
    @JvmName("setClockKnownOf") fun setClockKnown(clockKnown: Boolean) { isClockKnown = clockKnown }

    /**
     * This value and the three below use separate keys written one at a time, so a reader between
     * two writes can see a new value next to an old one. A negative difference keeps its sign, for
     * example -250 saved as "-250".
     */
    var defaultDiffServerUTCTimeSystemTime: Long
        get() = EncPrefUtil.decryptLongPref(App.context, R.string.pref_key_default_diff_server_utctime_vs_systemtime)
        set(diff) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_default_diff_server_utctime_vs_systemtime, diff.toString() + "")
        }

    var defaultSystemTimeWhenAppResignActive: Long
        get() = EncPrefUtil.decryptLongPref(App.context, R.string.pref_key_system_time_when_app_resign_active)
        set(timestamp) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_system_time_when_app_resign_active, timestamp.toString() + "")
        }

    var defaultCurrentUTCTimeWhenAppResignActive: Long
        get() = EncPrefUtil.decryptLongPref(App.context, R.string.pref_key_current_utc_time_when_app_resign_active)
        set(timestamp) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_current_utc_time_when_app_resign_active, timestamp.toString() + "")
        }

    var defaultUpTimeWhenAppResignActive: Long
        get() = EncPrefUtil.decryptLongPref(App.context, R.string.pref_key_up_time_when_app_resign_active)
        set(timestamp) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_up_time_when_app_resign_active, timestamp.toString() + "")
        }

    /**
     * Each setIsV… function in this object stores only "true", and no member here writes false to
     * or removes these keys. Once set, a flag therefore reads true on every later call through
     * this object.
     */
    fun setIsV1110() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_11100, "true")
    }

    val isV1110: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_11100)

    fun setIsV110510() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_110510, "true")
    }

    val isV110510: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_110510)

    fun setIsV1003() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_10003, "true")
    }

    val isV1003: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_10003)

    fun setIsV1013() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_10103, "true")
    }

    val isV1013: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_10103)

    /**
     * Name and key differ: isV890 uses pref_key_v_899. Match each flag by the key its setter and
     * getter share, not by the digits in its name.
     */
    fun setIsV890() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_899, "true")
    }

    val isV890: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_899)

    fun setIsV1140() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_11400, "true")
    }

    val isV1140: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_11400)

    fun setIsV1145() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_11405, "true")
    }

    val isV1145: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_11405)

    fun setIsV860() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_migrate_ticket_v_860, "true")
    }

    val isV860: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_migrate_ticket_v_860)

    fun setIsV870() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_870, "true")
    }

    val isV870: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_870)

    fun setIsV871() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_v_871, "true")
    }

    val isV871: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_v_871)

    fun setIsV620() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_clear_cache_v_620, "true")
    }

    val isV620: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_clear_cache_v_620)

    // v621 set analytics default on
    fun setIsV621() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_set_analytics_default_on_621, "true")
    }

    val isV621: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_set_analytics_default_on_621)

    // clear saved passes storage
    fun setIsV710() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_clear_passes_v_710, "true")
    }

    @JvmStatic
    val isV710: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_clear_passes_v_710)
    /**
     * Stored through toString and read back with decryptIntPref, so 42 round-trips as "42".
     * hasUpdatedAppVersion uses its own key and is never written together with this one.
     */
    var currentSavedAppVersion: Int
        get() = EncPrefUtil.decryptIntPref(App.context, R.string.pref_key_app_version)
        set(appVersion) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_app_version, appVersion.toString())
        }
    var hasUpdatedAppVersion: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_has_updated_app_version)
        set(hasUpdated) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_has_updated_app_version, hasUpdated.toString())
        }

    // set default card once
    fun setIsV720() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_set_default_card_v_720, "true")
    }

    @JvmStatic
    val isV720: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_set_default_card_v_720)

    // migrate card
    fun setIsV730() {
        EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_migrate_card_v_730, "true")
    }

    val isV730: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_migrate_card_v_730)
    /**
     * True while the location service holds a fix; its default location (0.0, 0.0) means none.
     */
    val hasRetrievedStationFromGPS: Boolean
        get() = ServiceFactory.locationService.userLocationFlow.value.let { it.lat != 0.0 || it.long != 0.0 }
    /**
     * Only stores the switch; hasRetrievedStationFromGPS does not consult it.
     */
    var useDebugLocation: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_use_debug_location)
        set(useDebugLocation) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_use_debug_location, useDebugLocation.toString())
        }
    /**
     * Stored as text and parsed by decryptIntPref; no range check is made, so zero or negative
     * values are saved as given.
     */
    var pollingSeconds: Int
        get() = EncPrefUtil.decryptIntPref(App.context, R.string.pref_key_polling_seconds)
        set(pollingSeconds) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_polling_seconds, pollingSeconds.toString())
        }

    var shouldShowPromotedPaymentMethods: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_key_should_show_promoted_method)
        set(shouldShow) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_should_show_promoted_method, shouldShow.toString())
        }
    var shouldUpdateProfileWithLocalData: Boolean
        get() = EncPrefUtil.decryptBooleanPref(App.context, R.string.pref_should_update_from_local_data)
        set(shouldUpdate) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_should_update_from_local_data, shouldUpdate.toString())
        }

    @JvmStatic
    var applicationLangPref: String
        get() = EncPrefUtil.decryptStringPref(App.context, R.string.pref_key_application_lang_key)
        set(lang) {
            EncPrefUtil.encryptAndSavePref(App.context, R.string.pref_key_application_lang_key, lang)
        }
    /**
     * Exported to Java as applicationLangPrefOf because the property's generated getter already
     * takes the name getApplicationLangPref.
     */
    @JvmName("applicationLangPrefOf") fun getApplicationLangPref() = applicationLangPref

    /**
     * Marks the beta-tester question as shown. No key resource exists for it, so it is kept under
     * a plain key in the default preferences.
     */
    fun setShownBetaFlagDialog(shown: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // The value is stored unencrypted under a literal key, and this object has no reader for
        // it.
        PreferenceManager.getDefaultSharedPreferences(App.context).edit()
            .putBoolean("pref_key_shown_beta_flag_dialog", shown).apply()
    }
}
