/*
 * Only HTTP 204 gives EmptyResult, and every other code, including other 2xx, hands the error body
 * to errorMapper.
 */
package app.parentalcontrol3

import com.zenrorio.parentalcontrol.ParentalControlActionResult
import retrofit2.Response

class ParentalControlNoContentMapper(private val errorMapper: ParentalControlAction) : ParentalControlNoContentResultMapper {
    override fun map(value: Response<*>): ParentalControlActionResult {
        return if (value.code() == 204) {
            ParentalControlActionResult.EmptyResult
        } else {
            errorMapper(value.errorBody())
        }
    }
}
