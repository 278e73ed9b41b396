/*
 * Renders language tracks as selectable rows, marking the one equal to the selectedTrack given at
 * construction and passing tapped tracks to onItemSelected. Rows come from the base adapter's
 * items list. Each label uses the track name, then the display name of its language tag, then a
 * string resource. Selection is fixed for the adapter's lifetime, so showing a new choice needs a
 * new adapter.
 */
package com.zenrorio.feature.player.pages

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.R
import com.zenrorio.databinding.ChosenListItemBinding
import com.zenrorio.feature.tvguide.ui.adapters.BaseRecyclerViewAdapter
import com.zenrorio.tools.utils.setExist
import com.zenrorio.videoplayer.core.LanguageTrack
import java.util.Locale

class BaseTracksListAdapter(
    private val resources: Resources,
    private val selectedTrack: LanguageTrack?,
    private val onItemSelected: (item: LanguageTrack) -> Unit,
) : BaseRecyclerViewAdapter<LanguageTrack, BaseTracksListAdapter.ViewHolder>() {

    /**
     * A non-null name wins even when a language is set; null results only when both are null.
     */
    private fun getTitle(track: LanguageTrack): String? {
        return if (track.name != null) {
            track.name
        } else if (track.language != null) {
            // The language name is given in the device's default locale, so "fr" shows as "French"
            // on an English device.
            track.language?.let { Locale.forLanguageTag(it).displayLanguage }
        } else {
            null
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val binding = ChosenListItemBinding.bind(view)

        fun bind(track: LanguageTrack) {
            binding.name.text = getTitle(track) ?: resources.getString(R.string.unknown_language)
            // The check uses LanguageTrack equality, so at most rows equal to selectedTrack show
            // the sign.
            binding.chosenSign.setExist(track == selectedTrack)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.chosen_list_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An out-of-range position leaves the holder, and any earlier click listener, unchanged.
        val item = items.getOrNull(position)

        item?.let { track ->
            holder.bind(track)
            holder.itemView.setOnClickListener { onItemSelected(track) }
        }
    }
}
