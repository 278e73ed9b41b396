/*
 * Declares what a settings screen view supports on top of FragmentView: resetting its position,
 * building and installing list adapters, handling login, logout and PIN actions, and refreshing
 * items by position.
 */
package com.zenrorio.phoenix.tv.view.settings

import androidx.recyclerview.widget.RecyclerView

import com.zenrorio.phoenix.helpers.DialogHelper
import com.zenrorio.phoenix.tv.view.FragmentView

interface SettingsView : FragmentView {
	fun moveToStartPosition()

	fun createSettingsGroupsAdapter(stringArray: List<String>)

	fun setSettingsAdapter(adapter: RecyclerView.Adapter<*>?)

	fun onLoginClicked()

	fun onLogoutClicked()

	fun onChangePinClicked(listener: DialogHelper.OnPinListener? = null)

	fun notifySettingsChanged(vararg position: Int)

	fun onDropPinClicked()
}
