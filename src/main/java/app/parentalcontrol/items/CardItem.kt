/*
 * Defines a sealed set of three card data classes that share a title, so an exhaustive when over
 * CardItem must handle each subclass.
 */
package app.parentalcontrol.items

sealed class CardItem(open val title: String) {

    data class ParentalControlCardItem(
        override val title: String,
        val subtitle: String,
        val imageResourceId: Int,
        val isEnabled: Boolean
    ) : CardItem(title)

    data class TimeZoneCardItem(
        override val title: String,
        val imageResourceId: Int
    ) : CardItem(title)

    data class RememberLoginCardItem(
        override val title: String,
        val isOn: Boolean
    ) : CardItem(title)

}
