/*
 * Implements ParentalControlAction by routing each action, through a when over the sealed
 * ParentalControlActionBase, to one ParentalControlRepository call, and returns that call's Result
 * unchanged. Each private helper wraps exactly one repository method, and the class keeps no state
 * beyond the repository.
 */
package app.parentalcontrol2

internal class ParentalControlActionHandler(
    private val parentalControlGateway: ParentalControlRepository
) : ParentalControlAction {
    private suspend fun verifyPin(code: String) =
        parentalControlGateway.checkPin(code)

    private suspend fun disableParentalControl() =
        parentalControlGateway.getParentalControlDetails()

    private suspend fun checkParentalControl() =
        parentalControlGateway.getParentalControlState()

    /**
     * prevPin stays nullable all the way to the repository; this class neither checks it nor gives
     * it a default.
     */
    private suspend fun changePin(newPin: String, prevPin: String?) =
        parentalControlGateway.changePin(newPin, prevPin)

    private suspend fun setParentalControlEnabled(enabled: Boolean) =
        parentalControlGateway.toggleAsk(enabled)

    /**
     * The when covers every subtype of the sealed base, so adding an action breaks compilation
     * here until it is routed. DisableAction runs getParentalControlState and EnableAction runs
     * getParentalControlDetails, through the helpers above.
     */
    override suspend fun dispatch(action: ParentalControlAction.ParentalControlActionBase) =
        when (action) {
            is ParentalControlAction.ParentalControlActionBase.Check ->
                verifyPin(action.code)
            is ParentalControlAction.ParentalControlActionBase.Update ->
                changePin(action.newPin, action.prevPin)
            is ParentalControlAction.ParentalControlActionBase.DisableAction ->
                checkParentalControl()
            is ParentalControlAction.ParentalControlActionBase.ToggleAsk ->
                setParentalControlEnabled(action.state)
            is ParentalControlAction.ParentalControlActionBase.EnableAction ->
                disableParentalControl()
        }
}
