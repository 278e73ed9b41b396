/*
 * Mapper contract turning a Retrofit response carrying a ParentalControlState body into a
 * ParentalControlActionResult.
 */
package app.parentalcontrol3

import com.zenrorio.common.Mapper
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.parentalcontrol.ParentalControlResponse
import retrofit2.Response

interface ParentalControlResultMapper :
    Mapper<Response<ParentalControlResponse.ParentalControlState>, ParentalControlActionResult>
