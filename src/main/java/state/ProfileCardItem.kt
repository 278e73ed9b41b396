/*
 * Models the cards on a profile screen as a sealed hierarchy of three variants that differ in
 * which fields they expose. Account cards add a mobile phone and tricolorId, large cards add a
 * subtitle, and common cards expose only image, title, enabled state and click action. Each
 * variant declares its own private properties and passes them to the base constructor.
 */
package state

/**
 * The base keeps its constructor values private and no base member reads them. Code holding a
 * ProfileCardItem can therefore reach only the two abstract methods below.
 */
sealed class ProfileCardItem(
    private val imageResourceId: Int,
    private val title: String?,
    private val subtitle: String?,
    private val isEnabled: Boolean,
    private val actionOnClick: ActionType
) {
    abstract fun getActionOnClick(): ActionType
    abstract fun isEnabled(): Boolean

    /**
     * Every getter reads this subclass's own copy of a property. The data-class equality covers
     * all seven values.
     */
    data class AccountProfileCardItem(
        private val imageResourceId: Int,
        private val title: String? = null,
        private val subtitle: String? = null,
        private val isEnabled: Boolean = true,
        private val actionOnClick: ActionType,
        private val mobilePhone: String? = null,
        private val tricolorId: String? = null,
    ) : ProfileCardItem(imageResourceId, title, subtitle, isEnabled, actionOnClick) {
        fun getImageResourceId() = imageResourceId
        fun getMobilePhone() = mobilePhone
        fun getSubtitle() = subtitle
        override fun isEnabled() = isEnabled
        fun getTitle() = title
        fun getTricolorId() = tricolorId
        override fun getActionOnClick() = actionOnClick
    }

    /**
     * Same defaults as the account variant: title and subtitle are null and isEnabled is true.
     */
    data class LargeProfileCardItem(
        private val imageResourceId: Int,
        private val title: String? = null,
        private val subtitle: String? = null,
        private val isEnabled: Boolean = true,
        private val actionOnClick: ActionType,
    ) : ProfileCardItem(imageResourceId, title, subtitle, isEnabled, actionOnClick) {
        fun getImageResourceId() = imageResourceId
        fun getSubtitle() = subtitle
        override fun isEnabled() = isEnabled
        fun getTitle() = title
        override fun getActionOnClick() = actionOnClick
    }

    /**
     * subtitle is accepted and passed to the base, but this variant has no getter for it. It still
     * takes part in data-class equality.
     */
    data class CommonProfileCardItem(
        private val imageResourceId: Int,
        private val title: String? = null,
        private val subtitle: String? = null,
        private val isEnabled: Boolean = true,
        private val actionOnClick: ActionType,
    ) : ProfileCardItem(imageResourceId, title, subtitle, isEnabled, actionOnClick) {
        fun getImageResourceId() = imageResourceId
        override fun isEnabled() = isEnabled
        fun getTitle() = title
        override fun getActionOnClick() = actionOnClick
    }
}
