package registration.offer

import app.auth.result.OfferResult
import app.time.Mapper
import retrofit2.Response

/**
 * Turns a Retrofit response with any body type into an OfferResult.
 */
interface OfferResultMapper : Mapper<Response<*>, OfferResult>
