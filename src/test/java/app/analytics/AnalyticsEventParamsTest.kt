/*
 * Builds purchase, card, registration, collection and filtration events and compares their name,
 * group and params with fixed expected values. A renamed key or a changed encoding fails here.
 * Boolean flags are expected as 1 or 0, and unset values keep their key.
 */
package app.analytics

import app.analytics.collections.CollectionEvent
import app.analytics.events.AppRegistrationEvent
import app.analytics2.DeleteCardButtonPressedEvent
import app.analytics2.PurchaseEvent
import app.filtration.FilterCategory
import app.filtration.FiltrationEvent
import app.tv.types.SubscriptionScreenType
import org.junit.Assert.assertEquals
import org.junit.Test

/** What the statistics receiver gets for an event: its name, its group and its params, under the names it reads them by. */
class AnalyticsEventParamsTest {

    @Test
    fun purchaseEventsSendTheirAttributesWithFlagsAsNumbers() {
        // autoPayment = true is sent as 1, and in the next event false is sent as 0.
        val deleted = PurchaseEvent.CardDeletedEvent(cardPosition = 2, autoPayment = true)
        assertEquals("CardDeleted", deleted.name)
        assertEquals("purchases", deleted.group)
        assertEquals(mapOf("cardPosition" to 2, "autoPayment" to 1), deleted.params)

        // The positional arguments are card position 0 and auto-payment false. The source is not
        // passed, yet the params carry the profile account's card-manage dialog.
        val pressed = DeleteCardButtonPressedEvent(0, false)
        assertEquals("UiDeleteCardButtonPressed", pressed.name)
        assertEquals(
            mapOf("source" to SubscriptionScreenType.PROFILE_ACCOUNT_CARD_MANAGE_DIALOG, "cardPosition" to 0, "autoPayment" to 0),
            pressed.params,
        )
    }

    @Test
    fun registrationAndCollectionEventsNameThemselves() {
        val error = AppRegistrationEvent.AuthEvent.AuthorizationError(3121, "wrong password", isAuthByCode = true)
        assertEquals("AuthorizationError", error.name)
        assertEquals(mapOf("errorCode" to 3121, "errorText" to "wrong password", "authCode" to 1), error.params)
        // An AuthorizationCompleted event has nothing non-null under authByCode, whatever flag it
        // was given.
        assertEquals(null, AppRegistrationEvent.AuthEvent.AuthorizationCompleted(false).params["authByCode"])

        // Collection events expose their name as eventName rather than name. A source that is not
        // given is still sent, as null.
        val shown = CollectionEvent.NamedCollectionEvent.CollectionShownEvent(4, "Новинки")
        assertEquals("UiCollectionShown", shown.eventName)
        assertEquals(mapOf("source" to null, "collectionPosition" to 4, "collectionName" to "Новинки"), shown.params)
    }

    @Test
    fun filtrationSendsScreensAndUnsetFiltersAsTheyAreCounted() {
        // Only the category and the genre are given. The expected params send FILTERS as 7, the
        // unset country and year filters as empty strings and the sorting value as 1.
        val results = FiltrationEvent.ParameterizedFiltrationEvent.UiShowResultsButtonPressed(
            source = FilterCategory.FILTERS,
            genreFilter = "drama",
        )
        assertEquals("UiShowResultsButtonPressed", results.name)
        assertEquals(
            mapOf("source" to 7, "genreFilter" to "drama", "countryFilter" to "", "yearFilter" to "", "sortingValue" to 1),
            results.params,
        )
    }
}
