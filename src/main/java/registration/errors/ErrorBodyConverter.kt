package registration.errors

import com.zenrorio.reg.model.ErrorRegResponse
import okhttp3.ResponseBody

/** Reads the registration server's error body, as [ErrorBodyParser] does. */
interface ErrorBodyConverter {
    fun transform(value: ResponseBody?): ErrorRegResponse
}
