/*
 * Pairs a numeric code with text for WalleNotifications callbacks to deliver.
 */
package com.zenrorio.walle

data class UserMessage(val code: Int, val text: String)
