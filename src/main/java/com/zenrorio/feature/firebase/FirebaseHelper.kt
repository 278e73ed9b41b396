/*
 * Defines the analytics contract: one call that pushes user properties, one that hands out a
 * message builder, and nested enums that map each tracked screen action, error, parameter key and
 * user property to the string logged to Firebase Analytics. Callers pick a constant and pass its
 * event, param or property string into FirebaseHelperImpl.MessageBuilder, which accepts only plain
 * strings, so these enums are the shared list of names. In every enum here, each constant's string
 * is its own name in lowercase. The interface carries a Deprecated annotation, so each use of it
 * is flagged.
 */
package com.zenrorio.feature.firebase

@Deprecated("remove")
interface FirebaseHelper {
    /**
     * FirebaseHelperImpl sets the auth_type and device user properties from values read at call
     * time, so they reflect the state at the most recent call.
     */
    fun updateFirebaseProperties()

    /**
     * Event list
     */

    enum class Event(val event: String) {
        // Login and logout actions, passed by their event string to MessageBuilder.setEvent or
        // sendEvent.
        BTN_LOGOUT_PRESSED("btn_logout_pressed"),
        BTN_LOGIN_PRESSED("btn_login_pressed"),
        LOGOUT_CONFIRMED("logout_confirmed"),
        LOGOUT_CANCELLED("logout_cancelled")
    }

    /**
     * Parental PIN lifecycle: turning the PIN on or off, changing it, and both the attempt and the
     * completion of dropping it.
     */
    enum class EventSettingsParentalControl(val event: String) {
        PARENT_PIN_ACTIVATED("parent_pin_activated"),
        PARENT_PIN_DEACTIVATED("parent_pin_deactivated"),
        PARENT_PIN_CHANGED("parent_pin_changed"),
        PARENT_PIN_DROP_ATTEMPT("parent_pin_drop_attempt"),
        PARENT_PIN_DROPPED("parent_pin_dropped")
    }

    /**
     * Carries the same four strings as Event, so logging a constant from either enum produces an
     * identical event name, and the two cannot be told apart in the analytics data.
     */
    enum class EventSettings(val event: String) {
        BTN_LOGOUT_PRESSED("btn_logout_pressed"),
        BTN_LOGIN_PRESSED("btn_login_pressed"),
        LOGOUT_CONFIRMED("logout_confirmed"),
        LOGOUT_CANCELLED("logout_cancelled")
    }

    // Recomendation screen
    enum class EventRecomendation(val event: String) {
        /**
         * Taps on the featured banner and on channel cards of the recommendation screen, all under
         * the recomm_ prefix.
         */
        RECOMM_FEATURED_BANNER_PRESSED("recomm_featured_banner_pressed"),
        RECOMM_POPULAR_CHANNELCARD_PRESSED("recomm_popular_channelcard_pressed"),
        RECOMM_RECOMMENDED_CHANNELCARD_PRESSED("recomm_recommended_channelcard_pressed")
    }

    // Program Action
    enum class EventPrograAction(val event: String) {
        /**
         * Actions on a programme in the TV guide. REMIND and UNREMIND form a toggle pair, so a
         * caller picks one based on whether a reminder already exists.
         */
        TV_EPG_ACTIONS_MORE_PRESSED("tv_epg_actions_more_pressed"),
        TV_EPG_ACTIONS_REPLAY_PRESSED("tv_epg_actions_replay_pressed"),
        TV_EPG_ACTIONS_LIVE_PRESSED("tv_epg_actions_live_pressed"),
        TV_EPG_ACTIONS_REMIND_PRESSED("tv_epg_actions_remind_pressed"),
        TV_EPG_ACTIONS_UNREMIND_PRESSED("tv_epg_actions_unremind_pressed")
    }

    // Program List
    enum class EventProgramList(val event: String) {
        /**
         * Playback started from the guide, either by channel or by programme, plus taps on
         * programmes that have not aired yet.
         */
        TV_EPG_CHANNEL_STARTED("tv_epg_channel_started"),
        TV_EPG_PROGRAM_STARTED("tv_epg_program_started"),
        TV_EPG_PROGRAM_FUTURE_PRESSED("tv_epg_program_future_pressed")
    }

    // Program Row
    enum class EventProgramRow(val event: String) {
        /**
         * Card taps split by the programme's time state, archive, live or future, plus the more
         * button.
         */
        PLAYER_TV_CARD_ARCHIVE_PRESSED("player_tv_card_archive_pressed"),
        PLAYER_TV_CARD_LIVE_PRESSED("player_tv_card_live_pressed"),
        PLAYER_TV_CARD_FUTURE_PRESSED("player_tv_card_future_pressed"),
        PLAYER_TV_CARDS_MORE_PRESSED("player_tv_cards_more_pressed")
    }

    // Age limit
    enum class EventAgeLimit(val event: String) {
        /**
         * Outcomes of the age limit PIN dialog: shown, accepted, declined or cancelled by the
         * user.
         */
        PLAYER_TV_PIN_DIALOG_SHOWN("player_tv_pin_dialog_shown"),
        PLAYER_TV_CONFIRM_ACCEPTED("player_tv_confirm_accepted"),
        PLAYER_TV_CONFIRM_DECLINED("player_tv_confirm_declined"),
        PLAYER_TV_CONFIRM_USER_CANCELED("player_tv_confirm_user_canceled")
    }

    /**
     * Fullscreen player events: channel switching, control buttons, and progress bar pause, resume
     * and seek.
     */
    enum class EventPlayer(val event: String) {
        PLAYER_FULLSCREEN_CHANNEL_SWITCHED("player_fullscreen_channel_switched"),
        PLAYER_TV_CONTROLS_REPLAY_PRESSED("player_tv_controls_replay_pressed"),
        PLAYER_TV_CONTROLS_LIVE_PRESSED("player_tv_controls_live_pressed"),
        PLAYER_TV_CONTROLS_CODESC_PRESSED("player_tv_controls_codesc_pressed"),
        PLAYER_TV_CONTROLS_RATIO_PRESSED("player_tv_controls_ratio_pressed"),
        PLAYER_TV_PROGRESSBAR_VIDEO_PAUSED("player_tv_progressbar_video_paused"),
        PLAYER_TV_PROGRESSBAR_VIDEO_RESUMED("player_tv_progressbar_video_resumed"),
        PLAYER_TV_PROGRESSBAR_SHIFTED("player_tv_progressbar_shifted"),
    }

    /**
     * SEARCH_RES_FILTER_CHANGED is the generic event. The six *_SET constants name which day
     * filter was chosen, ranging from two days back (BEFOREYESTERDAY) to two days ahead
     * (AFTERTOMORROW).
     */
    enum class EventSearch(val event: String) {
        SEARCH_PERFORMED("search_performed"),
        SEARCH_RES_CHANNELCARD_PRESSED("search_res_channelcard_pressed"),
        SEARCH_RES_SHOWCARD_PRESSED("search_res_showcard_pressed"),
        SEARCH_RES_FILTER_CHANGED("search_res_filter_changed"),
        SEARCH_RES_FILTER_ALL_SET("search_res_filter_all_set"),
        SEARCH_RES_FILTER_TOMORROW_SET("search_res_filter_tomorrow_set"),
        SEARCH_RES_FILTER_AFTERTOMORROW_SET("search_res_filter_aftertomorrow_set"),
        SEARCH_RES_FILTER_YESTERDAY_SET("search_res_filter_yesterday_set"),
        SEARCH_RES_FILTER_BEFOREYESTERDAY_SET("search_res_filter_beforeyesterday_set"),
        SEARCH_RES_FILTER_TODAY_SET("search_res_filter_today_set")
    }

    // Content card
    enum class EventContentCard(val event: String) {
        /**
         * Buttons on a content card: back, replay, live, and the remind and unremind toggle.
         */
        CODESC_TV_BTN_BACK_PRESSED("codesc_tv_btn_back_pressed"),
        CODESC_TV_BTN_REPLAY_PRESSED("codesc_tv_btn_replay_pressed"),
        CODESC_TV_BTN_LIVE_PRESSED("codesc_tv_btn_live_pressed"),
        CODECS_TV_BTN_REMIND_PRESSED("codecs_tv_btn_remind_pressed"),
        CODESC_TV_BTN_UNREMIND_PRESSED("codesc_tv_btn_unremind_pressed")
    }

    // Authorisation
    enum class EventAuthorisation(val event: String) {
        /**
         * Authorisation flow, from skipping it or pressing authorize, through SMS code entry and
         * resend, to errors and the action taken after an error.
         */
        AUTH_CONTINUE_UNAUTHORIZED("auth_continue_unauthorized"),
        AUTH_BTN_AUTHORIZE_PRESSED("auth_btn_authorize_pressed"),
        AUTH_BTN_SMSCODE_PRESSED("auth_btn_smscode_pressed"),
        AUTH_BTN_RESENDSMS_PRESSED("auth_btn_resendsms_pressed"),
        AUTH_BYLOGINPASS_RETURNED("auth_byloginpass_returned"),
        AUTH_NEWCODE_REQUESTED("auth_newcode_requested"),
        AUTH_ERROR_RECEIVED("auth_error_received"),
        AUTH_ONERROR_ACTION("auth_onerror_action")
    }

    // Screen open
    enum class EventScreenOpen(val event: String) {
        /**
         * One load event per screen, logged when that screen opens.
         */
        SCREEN_TAB_LOADED("screen_tab_loaded"),
        SCREEN_AUTH_LOADED("screen_auth_loaded"),
        SCREEN_MAIN_LOADED("screen_main_loaded"),
        SCREEN_RECOMMENDED_LOADED("screen_recommended_loaded"),
        SCREEN_TV_LOADED("screen_tv_loaded"),
        SCREEN_SEARCH_LOADED("screen_search_loaded"),
        SCREEN_SETTINGS_LOADED("screen_settings_loaded"),
        SCREEN_CODESC_TV_LOADED("screen_codesc_tv_loaded"),
    }

    // Errors
    enum class Events(val event: String) {
        /**
         * Error events under the err_ prefix, plus APP_QUIT for leaving the app.
         */
        ERR_ERROR_HAPPENED("err_error_happened"),
        ERR_NETWORK_UNAVAILABLE("err_network_unavailable"),
        ERR_NETWORK_GSOP_UNAVAILABLE("err_network_gsop_unavailable"),
        ERR_DRM_GENERAL("err_drm_general"),
        APP_QUIT("app_quit"),
    }

    /**
     * Params list
     */
    enum class Params(val param: String) {
        /**
         * Parameter keys go to MessageBuilder.addParam, which stores every value as a string, so
         * numbers must be converted before they are added.
         */
        PROGRAM_NAME("program_name"),
    }

    enum class ParamSearch(val param: String) {
        /**
         * The two AMOUNT keys carry result counts. A count of 3 reaches the Bundle as the string
         * "3", not as a number.
         */
        SEARCH_Q("search_q"),
        SEARCH_RES_CHANNELS_AMOUNT("search_res_channels_amount"),
        SEARCH_RES_SHOWS_AMOUNT("search_res_shows_amount"),
        CHANNEL_CONTENT_ID("channel_content_id"),
        CHANNEL_LCN("channel_lcn"),
        PROGRAM_SHOW_ID("program_show_id"),
        FILTER_TYPE("filter_type")
    }

    /**
     * Properties list
     */
    enum class UserProperty(val property: String) {
        /**
         * Names used by updateFirebaseProperties: AUTH_TYPE receives the lowercased login type,
         * and DEVICE receives DEVICE_TYPE_TV or DEVICE_TYPE_MOBILE.
         */
        AUTH_TYPE("auth_type"),
        DEVICE("device")
    }

    /**
     * Each call returns a new builder, so events built by different callers do not share
     * parameters.
     */
    fun getMessageBuilder(): FirebaseHelperImpl.MessageBuilder

}
