/*
 * Shows a fixed number of placeholder rows, set at construction, each inflated from the season
 * placeholder layout. onBindViewHolder does nothing, so every row looks the same and needs no
 * data.
 */
package app.moreinfo

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SkeletonAdapter(private val itemCount: Int) : RecyclerView.Adapter<SkeletonAdapter.PlaceholderViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {
        return PlaceholderViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_season_placeholder, parent, false
            )
        )
    }

    override fun getItemCount(): Int = itemCount

    override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {}

    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view) {}
}
