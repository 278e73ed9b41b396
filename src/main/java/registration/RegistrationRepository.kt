package registration

import app.api.ApiProvider
import com.zenrorio.reg.rest.RegistrationApi
import domain.RegistrationContract

/**
 * Registration contract backed by the shared ApiProvider; declares no members of its own.
 */
class RegistrationRepository(
    private val registrationApi: ApiProvider<RegistrationApi>,

) : RegistrationContract {
}
