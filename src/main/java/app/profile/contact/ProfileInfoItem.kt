/*
 * Models profile rows as a closed set of title/value pairs, so a when over ProfileInfoItem can
 * cover every kind. Only the email row carries an extra flag, addEmailOnClick.
 */
package app.profile.contact

sealed class ProfileInfoItem {
    abstract val title: String
    abstract val value: String

    data class NameItem(
        override val title: String,
        override val value: String
    ) : ProfileInfoItem()

    data class TricolorIdItem(
        override val title: String,
        override val value: String
    ) : ProfileInfoItem()

    data class PhoneItem(
        override val title: String,
        override val value: String
    ) : ProfileInfoItem()

    data class EmailItem(
        override val title: String,
        override val value: String,
        val addEmailOnClick: Boolean
    ) : ProfileInfoItem()
}
