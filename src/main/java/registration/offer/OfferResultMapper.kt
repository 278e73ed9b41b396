/*
 * Contract for turning any Retrofit response into an OfferResult.
 */
package registration.offer

import app.auth.result.OfferResult
import com.zenrorio.common.Mapper
import retrofit2.Response

interface OfferResultMapper : Mapper<Response<*>, OfferResult>
