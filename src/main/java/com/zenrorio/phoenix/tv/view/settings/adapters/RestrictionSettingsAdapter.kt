/*
 * Fills a three-row list of PIN restriction settings: row 0 is a switch that turns the PIN on or
 * off, row 1 changes the PIN and row 2 drops it. The position doubles as the view type, so
 * onCreateViewHolder picks the layout and onBindViewHolder picks the setup method by the same
 * number. Rows 1 and 2 read App.settingsRepository.isPinActive when bound and are faded and made
 * unfocusable while it is false. User actions leave the adapter only through
 * restrictionSettingListener.
 */
package com.zenrorio.phoenix.tv.view.settings.adapters

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.presenter.settings.SettingsPresenter
import com.zenrorio.tricoloronline.R

class RestrictionSettingsAdapter(val restrictionSettingListener: SettingsPresenter.RestrictionSettingListener) : RecyclerView.Adapter<RestrictionSettingsAdapter.ViewHolder>() {

  companion object {
    val TAG = RestrictionSettingsAdapter::class.java.simpleName
  }

  /**
   * Row labels are resolved once in init from string resources, so each bind reuses them.
   */
  val activePinName: String
  val activePinHint: String
  val changePinName: String
  val changeDropName: String

  init {
    activePinName = ResourceHelper.getString(R.string.settings_restrict_enable_pin)
    activePinHint = ResourceHelper.getString(R.string.settings_enable_pin_hint)
    changePinName = ResourceHelper.getString(R.string.settings_change_pin)
    changeDropName = ResourceHelper.getString(R.string.settings_pin_drop)
  }


  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RestrictionSettingsAdapter.ViewHolder {
    val v: View
    // Type 0 (the switch row) gets the layout with name and hint, types 1 and 2 get the name-only
    // layout, and any other type falls back to the two-string layout.
    when (viewType) {
      0 ->
        v = LayoutInflater.from(parent.context).inflate(
            R.layout.settings_two_string_item, parent, false)
      1, 2 ->
        v = LayoutInflater.from(parent.context).inflate(
            R.layout.settings_one_string_item, parent, false)
      else -> {
        v = LayoutInflater.from(parent.context).inflate(
            R.layout.settings_two_string_item, parent, false)
      }
    }
    return ViewHolder(v)
  }

  override fun onBindViewHolder(holder: RestrictionSettingsAdapter.ViewHolder, position: Int) {
    when (position) {
      0 -> setActivePinView(holder)
      1 -> setChangePinView(holder)
      2 -> setDropPinView(holder)
    }
  }

  private fun setDropPinView(holder: ViewHolder) {
    // A disabled row is faded to 0.2 alpha and can neither take focus nor be clicked, so remote
    // navigation passes over it.
    var isEnabled = App.settingsRepository.isPinActive
    holder.itemView.alpha = if (isEnabled) 1f else 0.2f
    holder.itemView.isFocusableInTouchMode = isEnabled
    holder.itemView.isFocusable = isEnabled
    holder.itemView.isClickable = isEnabled

    holder.settingName?.text = changeDropName
    holder.itemView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        restrictionSettingListener.onDropPinClicked()
      }
    })
    // Set again because setOnClickListener makes the view clickable, which would otherwise undo
    // the disabled state set above.
    holder.itemView.isClickable = isEnabled
  }

  private fun setChangePinView(holder: ViewHolder) {
    // Same enabling rule as the drop row; the PIN state is read only at bind time, so the row
    // reflects a change only after it is rebound.
    var isEnabled = App.settingsRepository.isPinActive
    holder.itemView.alpha = if (isEnabled) 1f else 0.2f
    holder.itemView.isFocusableInTouchMode = isEnabled
    holder.itemView.isFocusable = isEnabled
    holder.itemView.isClickable = isEnabled

    holder.settingName?.text = changePinName
    holder.itemView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        restrictionSettingListener.onChangePinClicked()
      }
    })
    holder.itemView.isClickable = isEnabled
  }

  private fun setActivePinView(holder: ViewHolder) {
    holder.settingName?.text = activePinName
    holder.settingHint?.text = activePinHint

    holder.settingSwitch?.let {
      it.visibility = View.VISIBLE
      // Cleared before isChecked is set so that restoring the stored state on a reused holder does
      // not report a switch change to the listener.
      it.setOnCheckedChangeListener(null)
      it.isChecked = App.settingsRepository.isPinActive
      it.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, isEnabled: Boolean) {
          // Passes the switch widget itself along with its new checked state.
          restrictionSettingListener.onActivePinSwitched(isEnabled, it)
        }
      })
    }

    // Clicking the row toggles the switch
    holder.itemView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        // performClick toggles the switch, which fires the checked-change listener above and so
        // reaches onActivePinSwitched.
        holder.settingSwitch?.performClick()
      }
    })
  }


  override fun getItemCount(): Int = 3

  /**
   * Each position gets its own view type, letting onCreateViewHolder choose the layout row by row.
   */
  override fun getItemViewType(position: Int): Int {
    return position
  }


  /**
   * findViewById yields null where the inflated layout has no view with that id, so each field is
   * nullable and read with safe calls.
   */
  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val settingName: TextView? = itemView.findViewById(R.id.setting_name)
    val settingHint: TextView? = itemView.findViewById(R.id.setting_hint)
    val settingSwitch: Switch? = itemView.findViewById(R.id.setting_switch)
  }


  interface RestrictionSettingListener {

    fun onActivePinSwitched(isEnabled: Boolean, settingSwitch: Switch)
    fun onChangePinClicked()
    fun onDropPinClicked()
  }
}
