/*
 * Binds RegistrationContract to an ApiProvider of TricolorService; it declares no members.
 */
package registration

import app.api.ApiProvider
import app.registration.api.TricolorService
import domain.RegistrationContract

class RegistrationRepository(
    private val registrationApi: ApiProvider<TricolorService>,

) : RegistrationContract {
}
