package app.registration

import app.time.OfferRequester

interface RegistrationUseCase : OfferRequester {

    /**
     * The defaults let a caller set only the fields a request needs; askId stays false unless set.
     */
    data class Param(
        val id: String? = null,
        val phone: String? = null,
        val confirmCode: String? = null,
        val askId: Boolean = false
    ) : OfferRequester.Params
}
