/*
 * Maps a state response to a result.
 */
package app.parentalcontrol3

import com.zenrorio.parentalcontrol.ParentalControlActionResult
import com.zenrorio.parentalcontrol.ParentalControlResponse
import retrofit2.Response

class ParentalControlStateMapper(
    private val errorMapper: ParentalControlAction
) : ParentalControlResultMapper {

    override fun map(value: Response<ParentalControlResponse.ParentalControlState>): ParentalControlActionResult {
        // Only a non-null ParentalControlState body together with code 200 yields StateResult with
        // the isDontAsk and isSet flags. A missing body, or another code such as 201 even with a
        // body, goes to errorMapper.
        return when (val result = value.body()) {
            is ParentalControlResponse.ParentalControlState -> {
                if (value.code() == 200) {
                    ParentalControlActionResult.StateResult(result.isDontAsk, result.isSet)
                } else {
                    errorMapper(value.errorBody())
                }
            }

            else -> errorMapper(value.errorBody())
        }
    }
}
