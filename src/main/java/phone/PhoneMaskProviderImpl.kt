package phone

import app.auth.screens.MaskWrapper
import app.auth.screens.PhoneMaskProvider

/**
 * The phone masks of PhoneMaskProvider; the auto-formatting input asks for them by their roles: the
 * default (empty input), the primary and the alternate (a phone number) mask, and the one that an
 * input needs.
 */
class PhoneMaskProviderImpl : PhoneMaskProvider {

    fun defaultMask() = secondaryMask

    fun primaryMask() = primaryMask

    fun alternateMask() = fallbackMask

    fun detectFormat(input: String?, current: MaskWrapper?) = resolveMask(input, current)
}
