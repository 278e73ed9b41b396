/*
 * Hands registration requests to the auth repository, passing phone, id, confirmation code and
 * ask-id flag in that order.
 */
package app.registration

import app.registration.RegistrationUseCase.Param
import app.time.OfferRequester.Params
import auth.AuthRepository

class RegistrationInteractor(
    private val registrationGateWay: AuthRepository
) : RegistrationUseCase {

    /**
     * Params of any other type fail the cast.
     */
    override suspend fun request(params: Params) = register(params as Param)

    suspend fun register(params: Param) = registrationGateWay.register(params.phone, params.id, params.confirmCode, params.askId)
}
