package domain

/** What `registration.RegistrationRepository` provides: it declares no members of its own. */
interface RegistrationContract
