package registration.offer

import app.errorcodes.ErrorCode
import com.zenrorio.common.Mapper

/** Maps the HTTP status of the offer acceptance call to its result. */
interface OfferSource : Mapper<Int, ErrorCode>

/** Every status that arrives counts as accepted, as the current version's acceptance mapper does. */
class DefaultOfferSource : OfferSource {
    override fun map(value: Int): ErrorCode = ErrorCode.Success
}
