/*
 * Defines the analytics events fired by the PIN code flows as one sealed hierarchy, so every event
 * is a known subtype. Each subtype passes its fixed reported name to the base constructor, and all
 * of them share the group "pincode". Subtypes that carry context override params to expose their
 * fields keyed by property name, while the rest fall back to an empty map. Button presses are
 * grouped under UiButtonPressed, whose params hold only the source.
 */
package app.pincode.events

import statistics.AnalyticsEvent

sealed class PinCodeEvent(override val name: String) : AnalyticsEvent {

  /**
   * The getter builds a new empty map on every access, so field-less events such as PinOn report
   * no parameters.
   */
  override val params: Map<String, Any?>
    get() = hashMapOf()

  override val group: String get() = "pincode"

  data object PinOn : PinCodeEvent("PinOn")

  data object PinOff : PinCodeEvent("PinOff")

  data object PinReset : PinCodeEvent("PinReset")

  // UI
  data class UiAskPincodeScreenShown(
      val titleId: String?,
      val contentId: String?,
      val showId: String?,
      val source: Int) : PinCodeEvent("UiAskPincodeScreenShown") {

    /**
     * Null ids are kept in the map as null values rather than being left out.
     */
    override val params: Map<String, Any?>
      get() = mapOf(
          "titleId" to titleId,
          "contentId" to contentId,
          "showId" to showId,
          "source" to source)
  }

  data class UiUnauthorizedAgeRatingScreenShown(
      val titleId: String?,
      val contentId: String?) : PinCodeEvent("UiUnauthorizedAgeRatingScreenShown") {

    override val params: Map<String, Any?>
      get() = mapOf("titleId" to titleId, "contentId" to contentId)
  }

  data class UiPincodeRecommendationScreenShown(
      val titleId: String?,
      val contentId: String?,
      val source: Int) : PinCodeEvent("UiPincodeRecommendationScreenShown") {

    override val params: Map<String, Any?>
      get() = mapOf("titleId" to titleId, "contentId" to contentId, "source" to source)
  }

  data class UiSetPincodeScreenShown(val source: Int) : PinCodeEvent("UiSetPincodeScreenShown") {

    override val params: Map<String, Any?>
      get() = mapOf("source" to source)
  }

  /**
   * The source is open so that UiBackButtonPressed can replace it with its constructor argument,
   * while the other button objects fix it from a StatisticSource entry's value.
   */
  sealed class UiButtonPressed(name: String, open val source: Int) : PinCodeEvent(name) {

    override val params: Map<String, Any?>
      get() = mapOf("source" to source)

    data object UiDontRememberButtonPressed : UiButtonPressed("UiDontRememberButtonPressed", StatisticSource.VOD_PIN_DIALOG.value)

    data object UiDontAskAgainButtonPressed : UiButtonPressed("UiDontAskAgainButtonPressed", StatisticSource.SET_PIN_OFFER_DIALOG.value)

    data object UiLaterButtonPressed : UiButtonPressed("UiLaterButtonPressed", StatisticSource.SET_PIN_OFFER_DIALOG.value)

    data object UiSetButtonPressed : UiButtonPressed("UiSetButtonPressed", StatisticSource.SET_PIN_OFFER_DIALOG.value)

    data object UiLogoutButtonPressed : UiButtonPressed("UiLogoutButtonPressed", StatisticSource.RESET_PIN_DIALOG.value)

    data object UiCancelButtonPressed : UiButtonPressed("UiCancelButtonPressed", StatisticSource.RESET_PIN_DIALOG.value)

    data object UiAuthorizationButtonPressed : UiButtonPressed("UiAuthorizationButtonPressed", StatisticSource.AUTH_DIALOG.value)

    data class UiBackButtonPressed(override val source: Int) : UiButtonPressed("UiBackButtonPressed", source)
  }

  /**
   * The reported name comes from the string, not the class name, so SetPinCodeInput is sent as
   * "SetPincodeInput".
   */
  data object SetPinCodeInput : PinCodeEvent("SetPincodeInput")

  data object SuccessRepeatPinCodeInput : PinCodeEvent("SuccessRepeatPincodeInput")

  data object FailedRepeatPinCodeInput : PinCodeEvent("FailedRepeatPincodeInput")

  data class PinCodeEntered(
      val titleId: String?,
      val contentId: String?,
      val showId: String?) : PinCodeEvent("PincodeEntered") {

    override val params: Map<String, Any?>
      get() = mapOf(
          "titleId" to titleId,
          "contentId" to contentId,
          "showId" to showId)
  }

  data class PinCodeFailed(
      val titleId: String?,
      val contentId: String?,
      val showId: String?) : PinCodeEvent("PincodeFailed") {

    override val params: Map<String, Any?>
      get() = mapOf(
          "titleId" to titleId,
          "contentId" to contentId,
          "showId" to showId)
  }

  /**
   * Only errorCode is nullable, so the map may hold a null under "errorCode" while "errorText"
   * always has a string.
   */
  data class PinCodeError(
      val errorCode: String?,
      val errorText: String) : PinCodeEvent("PincodeError") {

    override val params: Map<String, Any?>
      get() = mapOf(
          "errorCode" to errorCode,
          "errorText" to errorText)
  }
}
