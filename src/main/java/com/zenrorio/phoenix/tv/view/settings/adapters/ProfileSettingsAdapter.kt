/*
 * Lists two profile rows in a RecyclerView. Position 0 is a login or logout action, chosen by
 * DrmInteractor's authorization state at bind time, and position 1 is a switch for the
 * remembered-login setting. Both rows report user actions only through the optional
 * ProfileSettingListener and do nothing when it is null. Labels are read once at construction, but
 * the auth state and the switch value are read on every bind, so a change appears only after the
 * row is rebound.
 */
package com.zenrorio.phoenix.tv.view.settings.adapters

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import com.zenrorio.core.drm.DrmInteractor
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.tricoloronline.R

import java.util.Locale

class ProfileSettingsAdapter
constructor(var profileSettingListener: ProfileSettingListener? = null) : RecyclerView.Adapter<ProfileSettingsAdapter.ViewHolder>() {

	// These are filled once in init from ResourceHelper, so a later locale change is not reflected
	// until a new adapter is created.
	val loginActionName: String
	val loginActionHint: String
	val logoutActionName: String
	val logoutActionHint: String
	val rememberLogin: String
	// This count must match getItemViewType, which maps position 1 to the switch row and every
	// other position to the action row.
	val settingCount = 2

	interface ProfileSettingListener {

		fun onLoginClicked()

		fun onLoginRemeberSwitched(isEnabled: Boolean)

		fun onLogoutClicked()
	}

	init {
		loginActionName = ResourceHelper.getString(R.string.action_login)
		loginActionHint = ResourceHelper.getString(R.string.settings_profile_login_hint)
		logoutActionName = ResourceHelper.getString(R.string.action_logout)
		logoutActionHint = ResourceHelper.getString(R.string.settings_profile_mydre)
		rememberLogin = ResourceHelper.getString(R.string.settings_profile_rememberlogin)
	}

	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
		val itemView: View
		when (viewType) {
			0 -> itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.settings_two_string_item, viewGroup, false)
			1 -> itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.settings_switch_item, viewGroup, false)
			else -> itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.settings_two_string_item, viewGroup, false)
		}
		return ViewHolder(itemView)
	}

	override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
		val viewType = getItemViewType(position)
		when (viewType) {
			0 -> setTwoStringItem(viewHolder)
			1 -> setSwitchItem(viewHolder)
			else -> {
			}
		}

	}

	// The checked state is read from the settings repository on each bind; toggling the switch
	// forwards the new state to the listener but does not write the repository here.
	private fun setSwitchItem(viewHolder: ViewHolder) {
		viewHolder.settingSwitch?.apply {
			isChecked = App.settingsRepository.isRememberLogin
			text = rememberLogin
			setOnCheckedChangeListener { buttonView, isChecked -> if (profileSettingListener != null) profileSettingListener!!.onLoginRemeberSwitched(isChecked) }
		}
	}

	private fun setTwoStringItem(viewHolder: ViewHolder) {
		val itemClickListener: View.OnClickListener
		with(viewHolder) {
			// When authorized, the hint is the logout hint, a space, then the id upper-cased with
			// the default locale; for example, hint "ID" and id "ab12" give "ID AB12".
			if (DrmInteractor.instance.isAuthorized) {
				settingName?.text = logoutActionName
				// Falls back to the last successful login when the DRM id is unavailable
				settingHint?.text = String.format("%s %s",
						logoutActionHint,
						DrmInteractor.instance.getId?.toUpperCase(Locale.getDefault())
								?: App.sharedPrefProvider.getString("last_success_login", ""))
				itemClickListener = View.OnClickListener { if (profileSettingListener != null) profileSettingListener!!.onLogoutClicked() }
			} else {
				settingName?.text = loginActionName
				settingHint?.text = loginActionHint
				itemClickListener = View.OnClickListener { if (profileSettingListener != null) profileSettingListener!!.onLoginClicked() }
			}
			// The click listener is replaced on each bind, so after login or logout the click
			// action changes only once this row is rebound.
			itemView.setOnClickListener(itemClickListener)
		}
	}

	override fun getItemCount(): Int {
		return settingCount
	}

	override fun getItemViewType(position: Int): Int {
		when (position) {
			1 -> return 1
			else -> return 0
		}
	}

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		val settingName: TextView? = itemView.findViewById(R.id.setting_name)
		val settingHint: TextView? = itemView.findViewById(R.id.setting_hint)
		val settingSwitch: Switch? = itemView.findViewById(R.id.setting_switch)

	}

	companion object {
		val TAG = ProfileSettingsAdapter::class.java.simpleName
	}
}
