/*
 * Shows channel names in a list that never reaches an end: any non-empty list reports
 * Integer.MAX_VALUE items, and each position is mapped back into the list. Each holder inflates
 * one item layout and keeps its name TextView.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenrorio.phoenix.Channel
import com.zenrorio.tricoloronline.R

class MoreInfoRecyclerView(private val programNames: List<Channel>) :
    RecyclerView.Adapter<MoreInfoRecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.recomendation_fragment_banner_program_names_item,
                    parent,
                    false
                )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The modulo maps the huge position back into the list, so position 7 with 3 channels
        // shows index 1. An empty list reports 0 items, so this never divides by zero.
        holder.programName.text = programNames[position % programNames.size].name
    }

    // Endless list that cycles through the program names
    override fun getItemCount(): Int = if (programNames.isEmpty()) 0 else Integer.MAX_VALUE

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var programName: TextView = itemView.findViewById(R.id.tv_programm_name)
    }
}
