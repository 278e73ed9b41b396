package drm.offer

/**
 * What an offer screen asks of its view model: load the login the offer is shown for, and report
 * the accept and privacy actions.
 */
interface LoginFetchable {
    fun fetchLogin()

    fun onAcceptClick()

    fun onPrivacyClick()
}
