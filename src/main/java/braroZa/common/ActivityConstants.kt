/*
 * Shared keys and codes that activities use to agree on intent extras, request and result codes,
 * info message priorities, transition styles and broadcast names. Every member is a const val, so
 * Kotlin copies the value into each use site, and changing one means rebuilding every user. Within
 * each group the values are distinct. They must stay that way, because two equal keys would
 * overwrite each other in one Bundle and two equal codes could not be told apart.
 */
package braroZa.common

object ActivityConstants {
    // Request and result codes
    const val REQUEST_CODE_CONTENT_ADD_CARD_NETS: Int = 1
    const val REQUEST_CODE_CONTENT_ADD_CARD_CIDS: Int = 2
    const val REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS: Int = 3
    const val REQUEST_CODE_CONTENT_TERMS_AND_CONDITIONS_MENU: Int = 6
    const val REQUEST_CODE_CONTENT_ACTIVE_CONSENT: Int = 12
    const val REQUEST_CODE_CONTENT_UNREGISTERED: Int = 8
    const val REQUEST_CODE_CONTENT_USER_AUTHENTICATION: Int = 9
    const val REQUEST_CODE_CONTENT_CHANGE_CARDS: Int = 11
    const val REQUEST_CODE_CONTENT_EDIT_PROFILE: Int = 15
    const val REQUEST_CODE_CONTENT_PAS_PAYMENT: Int = 16
    /**
     * Activity result codes share their space with the platform's RESULT_OK (-1) and
     * RESULT_CANCELED (0). 102 and 103 differ from both.
     */
    const val RESULT_REGISTRATION_NEEDED: Int = 102

    const val RESULT_CARD_ERROR: Int = 103

    // Info message priority
    const val HIGH_PRIORITY_INFO_MESSAGE: Int = 1
    const val BANNER_PRIORITY_INFO_MESSAGE: Int = 2
    const val LOW_PRIORITY_INFO_MESSAGE: Int = 3

    // Stations
    const val FROM_STATION_SELECTED: String = "from_station_selected"
    const val STATION_PICKER_TRAVEL_PLANNER: String = "station_picker_travel_planner"

    // Data
    const val DATA_FROM_STATION: String = "data_from_station"
    const val DATA_TO_STATION: String = "data_to_station"
    const val DATA_IS_FROM_REGISTRATION: String = "data_is_from_registration"
    const val DATA_ORDER_ID: String = "data_order_id"
    const val DATA_PAYMENT_URL: String = "data_payment_url"
    const val DATA_CHANGE_CARDS_AUTO_ADD: String = "data_change_cards_auto_add"
    const val DATA_CHANGE_CARDS_MODAL_TYPE: String = "data_change_cards_modal_type"
    const val DATA_MOVE_TO_LAST_TICKET: String = "data_move_to_last_ticket"
    const val DATA_EDIT_PROFILE_VIEW_TYPE: String = "data_edit_profile_view_type"
    const val DATA_TRAVEL_ROUTE: String = "data_travel_route"
    const val DATA_PAYMENT_STATUS: String = "data_payment_status"
    const val TICKET_TYPE_HEADER: String = "ticket_type_header"
    const val TICKET_TYPE_DESCRIPTION: String = "ticket_type_description"

    // Activity extras
    const val INTENT_EXTRA_FRAGMENT_CONTENT: String = "intent_extra_fragment_content"
    const val INTENT_EXTRA_INFO_MESSAGE: String = "intent_extra_info_message"
    const val INTENT_EXTRA_INFO_MESSAGE_TO_SHOW_ID: String = "intent_extra_info_message_to_show_id"

    const val INTENT_EXTRA_SHOW_BACK_ARROW: String = "intent_extra_show_back_arrow"
    const val INTENT_EXTRA_TOOLBAR_TITLE: String = "intent_extra_toolbar_title"
    const val INTENT_EXTRA_TRANSITION_STYLE: String = "intent_extra_transition_style"
    const val INTENT_EXTRA_BACKGROUND_RES_ID: String = "intent_extra_background_res_id"
    const val INTENT_EXTRA_SHOW_ADD_CREDIT_CARD: String = "intent_extra_show_add_credit_card"
    const val INTENT_EXTRA_MULTI_TICKET_LIST: String = "intent_extra_multi_ticket_list"
    const val INTENT_EXTRA_TICKET_ID: String = "intent_extra_ticket_id"
    const val INTENT_EXTRA_DEBUG_MODAL_OPTION: String = "intent_extra_debug_modal_option"
    const val INTENT_EXTRA_NOTIFICATION_CLICKED_ID: String = "intent_extra_notification_clicked_id"

    const val INTENT_EXTRA_CALL_ORIGIN: String = "intent_extra_call_origin"
    const val INTENT_EXTRA_PROFILE_SETUP_PAYMENT_METHOD: String =
        "intent_extra_profile_setup_payment_method"
    const val INTENT_EXTRA_SHARED_TICKET_ID: String = "intent_shared_ticket_id"

    const val INTENT_EXTRA_TIME_PICKER_SEARCH_BUTTON_CLICKED: String =
        "intent_time_picker_search_button_clicked"
    const val INTENT_EXTRA_TIME_PICKER_SEARCH_BUTTON_DATE: String =
        "intent_time_picker_search_button_date"
    const val INTENT_EXTRA_TIME_PICKER_SEARCH_NOW_CLICKED: String =
        "intent_time_picker_search_now_clicked"
    const val INTENT_EXTRA_TIME_PICKER_LAST_CHOSEN_DATE: String =
        "intent_time_picker_last_chosen_date"
    const val INTENT_EXTRA_TIME_PICKER_LAST_CHOSEN_TIME: String =
        "intent_time_picker_last_chosen_time"
    const val INTENT_EXTRA_TIME_PICKER_SEARCH_BUTTON_DEPARTURE_DATE: String =
        "intent_time_picker_search_button_departure_Date"
    const val INTENT_EXTRA_TIME_PICKER_BACK_BUTTON_CLICKED: String =
        "intent_time_picker_back_button_clicked"
    const val INTENT_EXTRA_TIME_PICKER_BACK: String = "intent_time_picker_back"
    const val INTENT_EXTRA_TIME_PICKER_IS_DEPARTURE: String =
        "intent_time_picker_is_departure"

    const val INTENT_BIRTHDAY_SELECTED: String = "intent_birthday_selected"

    // Transition
    const val TRANSITION_NONE: Int = -1
    const val TRANSITION_FADE: Int = 1
    const val TRANSITION_DEFAULT: Int = 0
    const val TRANSITION_SLIDE_IN_FROM_RIGHT: Int = 3
    const val TRANSITION_MODAL: Int = 2

    // Broadcasts
    const val ACTION_NETWORK_CHANGED: String = "action_network_changed"
    const val OFFSET_SAVED_TRAVEL: String = "offset_saved_travel"
    const val OFFSET_AT_START: String = "offset_at_start"
    const val OFFSET_DESTINATION_DOMAIN: String = "offset_destination_domain"
    const val OFFSET_HOURS_SELECTED: String = "offset_hours_selected"
    const val OFFSET_MINUTES_SELECTED: String = "offset_minutes_selected"
    const val FROM_EXPANDED_TO_COLLAPSED_REAL_TIME: String =
        "from_expanded_to_collapsed_real_time"
    const val FROM_DETAILED_TO_EXPANDED_REAL_TIME: String =
        "from_detailed_to_expanded_real_time"
    const val TALKBACK_FLIGHT_HOUR: String = "talkback_flight_hour"
    const val TALKBACK_FLIGHT_MINUTE: String = "talkback_flight_minute"
    const val TRAVEL_SUGGESTION_SAVED: String = "travel_suggestion_saved"

    // Broadcast received
    const val ACTION_UPDATE_CHANGE_STOP: String = "action_update_change_stop"
}
