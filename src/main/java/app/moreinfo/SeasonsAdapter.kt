/*
 * Shows one row per season and reports the chosen season to onSeasonSelectedListener. It passes
 * true when the choice comes from the preset indexToFocus and false when focus moves between rows.
 * The first onCreateViewHolder keeps its parent RecyclerView and adds a global focus listener to
 * its ViewTreeObserver. onDetachedFromRecyclerView removes that listener and clears both fields,
 * so the next created holder registers again. When focus leaves the list, the last row stays
 * selected. If focus comes back to another row, it is sent to that saved row, and skipCount keeps
 * the resulting focus change from counting as a new choice.
 */
package app.moreinfo

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.zenrorio.serials.contentcard.model.season.Season
import app.melnenia.ContentItem2
import com.zenrorio.databinding.ItemSeasonBinding as SeasonBinding
import tvguide2.BaseListAdapter
import java.util.concurrent.atomic.AtomicInteger

class SeasonsAdapter(
    private val itemsObj: ContentItem2.SeasonItem,
    private val onSeasonSelectedListener: (Season, Boolean) -> Unit
) : BaseListAdapter<SeasonsAdapter.SeasonViewHolder>() {
    private var recyclerView: RecyclerView? = null

    private var focusListener: ViewTreeObserver.OnGlobalFocusChangeListener? = null

    /**
     * Last focused view in seasons list
     */
    private var focusedView: View? = null

    /**
     * Skip counter of focus events inside the seasons list that have to be ignored.
     */
    private val skipCount = AtomicInteger(0)

    companion object {
        private val TAG = SeasonsAdapter::class.java.simpleName
    }

    private fun registerFocusListener() {
        recyclerView?.run {
            val recycler = this

            val listener = ViewTreeObserver.OnGlobalFocusChangeListener { o: View?, v: View? ->
                if (o != null && v != null) {

                    // Focus is leaving the list. The row it left is remembered and kept
                    // highlighted, and skipCount goes up; for example, leaving row 2 gives
                    // skipCount 1.
                    if (v.parent != recycler && o.parent == recycler) {

                        val currentSkip = skipCount.addAndGet(1)
                        "setGlobalFocusChangeListener: user went away from seasons list. SKIP +1, currentSkip: $currentSkip"

                        focusedView = o

                        o.isSelected = true
                    }

                    if (v.parent == recycler && o.parent != recycler) {
                        // focus is going back to seasons list
                        //0) unselect lastSave season
                        //1) if it was LastSaved season - user has not left this season.
                        //1.1) if focused view is not the last saved one - focus has to be applied to last saved season.
                        focusedView?.isSelected = false
                        // Focus came back straight to row 2. skipCount returns to 0, and since no
                        // move inside the list happened, the listener is not called.
                        if (v == focusedView) {
                            val currentSkip = skipCount.addAndGet(-1)
                            "setGlobalFocusChangeListener: focus is on LastSaved season - nothing to do,  SKIP -1 currentSkip: $currentSkip"
                        } else {
                            //focus in on different season than the one we left from.
                            // 2) it was different season. Do not SKIP this change.
                            val currentSkip = skipCount.get()
                            "setGlobalFocusChangeListener: focus is on wrong season with position ${recyclerView?.indexOfChild(
                                v
                            )} SKIP +0, currentSkip: $currentSkip"
                            // Focus came back to row 4 instead. skipCount stays 1, and this
                            // request moves focus from row 4 to row 2. That is a change inside the
                            // list, which handleItemFocus consumes by dropping skipCount to 0, so
                            // the reported season stays row 2's.
                            focusedView?.requestFocus()
                        }
                    }
                    if (v.parent == recycler && o.parent == recycler) {
                        //ok. user is changind seasons within list, it will be focused.
                        handleItemFocus(v)
                    }
                }

            }
            focusListener = listener
            this.viewTreeObserver.addOnGlobalFocusChangeListener(listener)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // isAlive is checked because removing a listener from a ViewTreeObserver that is no longer
        // alive throws.
        focusListener?.let { l ->
            this.recyclerView?.viewTreeObserver?.takeIf { it.isAlive }?.removeOnGlobalFocusChangeListener(l)
        }
        focusListener = null
        this.recyclerView = null
    }

    /**
     * A positive skipCount swallows one focus event. Otherwise the row's layout position indexes
     * seasons, and a non-null season is reported with false.
     */
    private fun handleItemFocus(v: View) {
        val currentSkip = skipCount.get()
        "itemFocused: skipTimes: $currentSkip"
        if (currentSkip <= 0) {
            recyclerView?.run {
                layoutManager?.getPosition(v)?.let { position ->
                    (itemsObj.seasons[position])?.let {
                        "onItemFocused: got season to swicth to: $it"
                        onSeasonSelectedListener.invoke(it, false)
                    }
                } ?: Exception()
            }
        } else {
            val currentSkip = skipCount.addAndGet(-1)
            "itemFocused: skipped. currentSkip: $currentSkip"
        }
    }

    /**
     * Runs on every bind of the indexToFocus position, so the listener gets true each time that
     * row is rebound; with no RecyclerView kept, nothing happens.
     */
    private fun applyIndexToFocus(position: Int, holder: SeasonViewHolder) {
        if (itemsObj.indexToFocus == position) {
            "onBindViewHolder: indexToFocus: applied to ${itemsObj.seasons[position]}"
            recyclerView?.run {
                this@run.scrollToPosition(position)
                holder.run {
                    itemView.isSelected = true
                    // Saving the row as focusedView makes a later return of focus land on the
                    // preset season.
                    focusedView = itemView
                    itemsObj.seasons[position]?.let { onSeasonSelectedListener.invoke(it, true) }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemsObj.seasons.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SeasonViewHolder
        holder.binding.root.text =
            "${holder.itemView.context.getString(R.string.vp_mi_season).uppercase()} ${itemsObj.seasons[position]?.seasonNumber}"
        applyIndexToFocus(position, holder)
        "onBindViewHolder: season $position has id ${(itemsObj.seasons[position])?.id}"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
        // If the parent is not a RecyclerView, the cast yields null, no focus listener is added,
        // and the next call tries again.
        if (recyclerView == null) {
            recyclerView = parent as? RecyclerView
            registerFocusListener()
        }
        return SeasonViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_season, parent, false)
        )
    }

    class SeasonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = SeasonBinding.bind(itemView)
    }
}
