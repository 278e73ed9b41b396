/*
 * Mapper contract turning any Retrofit response into a ParentalControlActionResult.
 */
package app.parentalcontrol3

import com.zenrorio.common.Mapper
import com.zenrorio.parentalcontrol.ParentalControlActionResult
import retrofit2.Response

interface ParentalControlNoContentResultMapper : Mapper<Response<*>, ParentalControlActionResult>
