package login

import com.zenrorio.feature.ralnora.pages.auth.login.GuidedLoginAndPassFragment

/** The login and password step, under the name its hosts use. */
typealias LoginFragment = GuidedLoginAndPassFragment
