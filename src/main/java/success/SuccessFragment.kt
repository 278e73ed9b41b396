package success

import com.zenrorio.feature.ralnora.pages.auth.code.SuccessCodeAuthFragment

/** The sign-in success step, under the name its hosts use. */
typealias SuccessFragment = SuccessCodeAuthFragment
