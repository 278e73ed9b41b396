/*
 * Builds the advantages dialog's content from a list of advantages and reports closing through the
 * close LiveData. For each advantage, it inflates a text chip from a layout, shows a stub icon,
 * and starts a Glide load whose target later sets the chip's left drawable. If the list is null,
 * close fires during construction and the close button is never wired.
 */
package com.zenrorio.feature.services.advantages

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.LiveData

import com.bumptech.glide.RequestManager
import com.zenrorio.R
import com.zenrorio.databinding.ServiceAdvantagesDialogBinding
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.tools.helpers.glide.AdvantagesTarget
import com.zenrorio.tools.helpers.glide.advantagesIconOptions
import com.zenrorio.tools.helpers.glide.setAdvantagesDrawableStub
import com.zenrorio.tools.utils.glideRequests
import com.zenrorio.util.architecture.SingleLiveEvent

/**
 *
 * view dialog showing advantages
 * Advantages are added to a flow.
 * Each item shows an icon loaded through glide
 *
 */
class AdvantagesDialogView(val inflater: LayoutInflater, advantagesList: List<Advantage>?) {

    private val closeMutable: SingleLiveEvent<Unit> = SingleLiveEvent()
    val close: LiveData<Unit>
        get() = closeMutable

    private val binding = ServiceAdvantagesDialogBinding.inflate(inflater)
    val rootView: View = binding.root

    init {
        if (advantagesList != null) {
            // One request manager, taken from the root view, is shared by every chip's icon load.
            val requestManager = binding.root.glideRequests()
            advantagesList.forEach {
                val chip = createAdvantageView(it, requestManager)
                // The chip is made a child of the root first and then also given to
                // flowAdvantages.
                binding.root.addView(chip)
                binding.flowAdvantages.addView(chip)
            }
            binding.closeBtn.setOnClickListener { onCloseClicked() }
        } else {
            onCloseClicked()
        }
    }

    private fun createAdvantageView(
        advantage: Advantage,
        requestManager: RequestManager
    ): View {
        // Passing the root with attach set to false gives the chip the root's layout params
        // without attaching it, since init adds it explicitly.
        val chip: TextView = inflater.inflate(
            R.layout.item_advantage,
            binding.root, false
        ) as TextView
        chip.apply {
            // Every chip comes from the same layout, so each gets a fresh id to stay distinct.
            id = View.generateViewId()
            text = advantage.name
            setAdvantagesDrawableStub()
            requestManager.asDrawable()
                .load(advantage.iconUrl)
                .apply(advantagesIconOptions.get())
                .also {
                    // The target callback replaces the stub with the loaded drawable once it
                    // arrives.
                    it.into(
                        AdvantagesTarget(advantagesIconOptions) { drawable ->
                            setCompoundDrawables(drawable, null, null, null)
                        })
                }
        }
        return chip
    }

    private fun onCloseClicked() {
        closeMutable.value = Unit
    }
}
