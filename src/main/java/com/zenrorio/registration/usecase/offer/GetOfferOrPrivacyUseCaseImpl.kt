/*
 * Loads a licence or privacy document through OfferGateWay, choosing the gateway call from the
 * sealed parameter type. Each loader wraps the gateway result in CoroutineResult.Success and turns
 * a thrown error into CoroutineResult.Failure, except cancellation, which is rethrown. The class
 * holds no state besides the gateway.
 */
package com.zenrorio.registration.usecase.offer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.gateway.OfferGateWay
import com.zenrorio.registration.model.PostGetOfferResult
import java.util.concurrent.CancellationException

class GetOfferOrPrivacyUseCaseImpl(private val offerGateWay: OfferGateWay) : GetOfferOrPrivacyUseCase {

    private suspend fun getAuthLicense(login: String?): CoroutineResult<PostGetOfferResult> {
        return try {
            CoroutineResult.Success(offerGateWay.loadAuthLicense(login))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    private suspend fun getPrivacy(): CoroutineResult<PostGetOfferResult> {
        return try {
            CoroutineResult.Success(offerGateWay.loadPrivacy())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    private suspend fun getRegLicense(): CoroutineResult<PostGetOfferResult> {
        return try {
            CoroutineResult.Success(offerGateWay.loadRegLicense())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

    override suspend fun invoke(param: GetOfferOrPrivacyUseCase.Param): CoroutineResult<PostGetOfferResult> {
        return when (param) {
            is GetOfferOrPrivacyUseCase.Param.Auth -> getAuthLicense(param.login)
            // Reg and Common both fall to the else branch, so both load the registration licence.
            GetOfferOrPrivacyUseCase.Param.Privacy -> getPrivacy()
            else -> getRegLicense()
        }
    }
}
