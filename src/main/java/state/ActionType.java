/*
 * Enum of account and menu actions, from login or registration to opening the settings or support
 * screens.
 */
package state;

public enum ActionType {
    LOG_IN_OR_REGISTRATION,
    OPEN_ACCOUNT_SCREEN,
    OPEN_SUBSCRIPTIONS_SCREEN,
    OPEN_MY_MOVIE_SCREEN,
    OPEN_PURCHASES_SCREEN,
    OPEN_CODE_ACTIVATION_SCREEN,
    OPEN_SETTINGS_SCREEN,
    OPEN_SUPPORT_SCREEN;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
