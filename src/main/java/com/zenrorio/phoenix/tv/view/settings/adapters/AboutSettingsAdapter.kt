/*
 * Shows one row in a RecyclerView that cannot be selected and that pairs a localized label from
 * ResourceHelper with a fixed text literal.
 */
package com.zenrorio.phoenix.tv.view.settings.adapters

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.tricoloronline.R

class AboutSettingsAdapter : RecyclerView.Adapter<AboutSettingsAdapter.ViewHolder>() {

	companion object {
		val TAG = AboutSettingsAdapter::class.java.simpleName
	}

	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
		// viewType is ignored, so every row uses the two-string layout.
		when (viewType) {
			else ->
				return ViewHolder(
						LayoutInflater.from(viewGroup.context).inflate(R.layout.settings_two_string_item, viewGroup, false))
		}
	}

	override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
		viewHolder.settingName?.text = ResourceHelper.getString(R.string.settings_about_ver)
		// The hint is a literal in code, not a resource, so it changes only when this line is
		// edited.
		viewHolder.settingHint?.text = "2.2.439"
	}

	override fun getItemCount(): Int {
		return 1
	}

	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		val settingName: TextView? = itemView.findViewById(R.id.setting_name)
		val settingHint: TextView? = itemView.findViewById(R.id.setting_hint)

		/**
		 * The row cannot take focus in either mode and draws no background, so focus navigation
		 * passes over it.
		 */
		init {
			itemView.isFocusable = false
			itemView.isFocusableInTouchMode = false
			itemView.setBackgroundColor(Color.TRANSPARENT)
		}
	}
}
