/*
 * Shows a list of settings group names, one row per string in the given list, and disables the
 * second row unless App.drmInteractor reports an authorized user. A disabled row is faded to 0.2
 * alpha and cannot take focus or clicks.
 */
package com.zenrorio.phoenix.tv.view.settings.adapters

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrorio.phoenix.App
import com.zenrorio.tricoloronline.R

class SettingsAdapter(private val settings: List<String>) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsAdapter.ViewHolder {
    val v = LayoutInflater.from(parent.context).inflate(R.layout.settings_group_item, parent, false)
    return ViewHolder(v)
  }

  override fun onBindViewHolder(holder: SettingsAdapter.ViewHolder, position: Int) {
    holder.settingsGroupName.text = settings.get(position)
    // The second group is only available to authorized users
    run {
      // Example: positions 0 and 2 are always enabled, while position 1 is enabled only when
      // isAuthorized is true.
      var isAuthorized = position != 1 || App.drmInteractor.isAuthorized
      holder.itemView.isFocusableInTouchMode = isAuthorized
      holder.itemView.isFocusable = isAuthorized
      holder.itemView.isClickable = isAuthorized
      holder.itemView.alpha = if (isAuthorized) 1f else 0.2f
    }
  }

  /**
   * The row count follows the list passed in, so an empty list shows no rows.
   */
  override fun getItemCount(): Int = settings.size

  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val settingsGroupName: AppCompatTextView = itemView.findViewById(R.id.settings_group_name)
  }
}
