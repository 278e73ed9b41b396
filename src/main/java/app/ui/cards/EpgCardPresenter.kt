/*
 * Presents a scheduled programme as a card with a poster, a name, a time label and a more-info
 * button. createViewHolder wires the focus listeners once per holder, while bindItem sets the
 * content and the click and key listeners for each item. Any focus change on the card or the
 * button recomputes one focused state for the pair. That state marks both views selected, zooms
 * the card and reshapes the poster corners. SelectedButtonTracker works at list level and shows
 * the button only on the selected child.
 */
package app.ui.cards

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import app.R
import app.epg.model.ScheduledItem
import app.tv.mapping.TimeLabelMapper
import app.tvplayer.ProgramRowEpg
import app.ui.binding.ShapedProfileBinding
import com.zenrorio.tools.utils.setVisible
import ui.zoom.ZoomController
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import presenter.BaseCardPresenter
import presenter.BindingPresenter

/**
 * Both callbacks receive the ScheduledItem taken from the bound row's epg. The more-info callback
 * fires on a button click and also on DPAD down from the button.
 */
class EpgCardPresenter(
    private val onBtnMoreInfoClickListener: Function1<ScheduledItem, Unit>,
    private val baseOnItemViewClickedListener: Function1<ScheduledItem, Unit>
) : BaseCardPresenter<ShapedProfileBinding, ProgramRowEpg>(), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, so TimeLabelMapper must be registered before the
     * first bind.
     */
    val descriptionFormatter by inject<TimeLabelMapper>()
    /**
     * One zoom controller is shared by every holder of this presenter, and each call passes that
     * card's own view.
     */
    private var focusHighlighter: ZoomController = ZoomController(1, false)

    override fun bindItem(binding: ShapedProfileBinding, item: ProgramRowEpg) {

        item.epg.let { epg ->
            with(binding) {
                loadImage(avatar, epg.posterUrl)
                subtitleText.text = epg.name

                // The formatter turns the whole scheduled item into the title text, while the
                // item's name goes into the subtitle.
                titleText.text = descriptionFormatter.invoke(
                    epg
                )

                // Focus landing on the root is passed on to the programme card.
                root.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) sideLayout.requestFocus()
                }

                // DPAD down on the button opens the more-info screen
                actionButton.setOnKeyListener { view, keyCode, event ->
                    if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Returning true consumes the key so focus does not move down. Other keys
                        // and key-up events fall through to the default handling.
                        onBtnMoreInfoClickListener.invoke(epg)
                        true
                    } else false
                }

                // Click listeners are reset on every bind so they capture the item bound now, not
                // one left over from a recycled holder.
                bindClickListeners(binding, epg)
            }
        }
    }

    /**
     * Focus listeners are set here and not in bindItem because they use only the holder's binding
     * and never the item, so wiring them once per holder is enough.
     */
    override fun createViewHolder(parent: ViewGroup): BindingPresenter.BindingViewHolder {
        val binding = ShapedProfileBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        val holder = BindingPresenter.BindingViewHolder(binding)
        // The cast holds because the holder was built from a ShapedProfileBinding just above.
        val holderBinding = holder.binding as ShapedProfileBinding

        // Card and button share one handler because the focus state depends on the pair, not on
        // which view changed.
        holderBinding.sideLayout.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onFocusChanged(holderBinding, view, hasFocus)
        }

        holderBinding.actionButton.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onFocusChanged(holderBinding, view, hasFocus)
        }

        return holder
    }

    /**
     * The poster is the main image, and it is the same view whose corners updateCardShape
     * reshapes.
     */
    override fun getMainImage(binding: ShapedProfileBinding): ShapeableImageView {
        return binding.avatar
    }

    private fun bindClickListeners(
        binding: ShapedProfileBinding,
        item: ScheduledItem
    ) {
        binding.run {
            actionButton.setOnClickListener {
                onMoreInfoClicked(
                    item = item,
                    view = it
                )
            }
            sideLayout.setOnClickListener {
                onItemClicked(
                    item = item,
                    view = it
                )
            }
        }
    }

    private fun onItemClicked(
        item: ScheduledItem,
        view: View
    ) {
        baseOnItemViewClickedListener(item)
    }

    private fun onMoreInfoClicked(
        item: ScheduledItem,
        view: View
    ) {
        onBtnMoreInfoClickListener(item)
    }

    /**
     * Re-reads focus from both views instead of using the flag passed in, so the result reflects
     * the card and button as a whole.
     */
    private fun onFocusChanged(
        binding: ShapedProfileBinding,
        view: View?,
        hasFocus: Boolean
    ) {
        updateFocusState(binding)
    }

    // The card counts as focused while either the card or its button holds focus
    private fun updateFocusState(binding: ShapedProfileBinding) {
        // For example, card false and button true gives true, so the card stays zoomed while the
        // button is focused. The state turns false only when neither view holds focus.
        val newFocus = binding.sideLayout.hasFocus() || binding.actionButton.hasFocus()

        setFocusSelected(
            binding = binding,
            hasFocus = newFocus
        )

        applyFocus(
            binding = binding,
            hasFocus = newFocus
        )
    }

    private fun setFocusSelected(
        binding: ShapedProfileBinding,
        hasFocus: Boolean
    ) {
        binding.apply {
            // Both views get the same selected flag, so they change state together as one unit.
            sideLayout.isSelected = hasFocus
            actionButton.isSelected = hasFocus
        }
    }

    private fun applyFocus(
        binding: ShapedProfileBinding,
        hasFocus: Boolean
    ) {
        applyFocusHighlight(
            binding = binding,
            hasFocus = hasFocus
        )
    }

    private fun applyFocusHighlight(
        binding: ShapedProfileBinding,
        hasFocus: Boolean
    ) {
        // Only the programme card is zoomed; the button keeps its scale.
        focusHighlighter.updateZoom(
            view = binding.sideLayout,
            hasFocus = hasFocus
        )
        // The corner shape is updated after the zoom, using the same focus flag.
        updateCardShape(
            hasFocus = hasFocus,
            binding = binding
        )
    }

    private fun updateCardShape(hasFocus: Boolean, binding: ShapedProfileBinding) {
        with(binding.root.context) {
            // One radius serves both states; only the set of corners that receive it changes.
            val smallRadius = resources.getDimension(R.dimen.card_radius_small)

            val shapeModel = when {
                // When focused, only the top corners get the radius, and the bottom corners keep
                // the fresh model's default size.
                hasFocus -> ShapeAppearanceModel().toBuilder()
                    .setTopLeftCornerSize(smallRadius)
                    .setTopRightCornerSize(smallRadius)
                    .build()

                else -> ShapeAppearanceModel().toBuilder()
                    .setAllCornerSizes(smallRadius)
                    .build()
            }

            // A fresh model replaces the poster's shape on every focus change, so no earlier shape
            // carries over.
            binding.avatar.shapeAppearanceModel = shapeModel
        }
    }

    // Shows the more-info button only on the currently selected card
    class SelectedButtonTracker : OnChildViewHolderSelectedListener() {
        /**
         * The holder whose button is currently shown; it is null before the first selection.
         */
        private var selectedViewHolder: RecyclerView.ViewHolder? = null

        override fun onChildViewHolderSelected(
            view: RecyclerView,
            holder: RecyclerView.ViewHolder?,
            position: Int,
            subPosition: Int
        ) {
            super.onChildViewHolderSelected(
                view,
                holder,
                position,
                subPosition
            )

            // Hides the button on the previously selected holder before switching to the new one.
            selectedViewHolder?.let {
                findButton(selectedViewHolder)?.setVisible(
                    false
                )
            }

            // A null holder clears the selection, so the old button is hidden and no button is
            // shown.
            selectedViewHolder = holder

            selectedViewHolder?.let {
                // Selecting the same holder again hides and then shows its button, so it stays
                // visible.
                findButton(holder)?.setVisible(
                    true
                )
            }
        }

        /**
         * Looks up the button by id inside the item view and returns null for a null holder or for
         * a layout without that id.
         */
        private fun findButton(holder: RecyclerView.ViewHolder?): Button? {
            return holder?.itemView?.findViewById(R.id.actionButton)
        }
    }
}
