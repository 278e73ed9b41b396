/*
 * Models the labelled text rows of the account screen. Every variant has a title and a value. Only
 * the email variant adds a flag, which marks its value as an add-email prompt and not a real
 * address.
 */
package com.zenrorio.feature.profile.pages.account.model

sealed class AccountRegItem{
    abstract val title : String
    abstract val value : String
    data class TricolorIdItem(override val title: String,
                              override val value:String): AccountRegItem()
    data class NameItem  (override val title: String,
                          override val value:String) : AccountRegItem()
    data class PhoneItem  (override val title: String,
                          override val value:String) : AccountRegItem()

    data class EmailItem (override val title: String,
                          override val value:String,
                          val addEmailOnClick:Boolean) : AccountRegItem()
}
