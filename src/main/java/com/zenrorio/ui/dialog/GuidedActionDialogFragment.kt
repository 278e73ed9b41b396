/*
 * Leanback guided-step screen built from a Payload passed in its arguments. The payload's title,
 * description and breadcrumb become the guidance, each Action becomes a GuidedAction, and a click
 * reports the chosen id as a fragment result. create stores the payload, onCreate reads it back
 * before the base class runs, and onViewCreated moves focus to the requested action.
 */
package com.zenrorio.ui.dialog

import com.zenrorio.R
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import com.zenrorio.feature.pay.guided.GuidedPosterFragment

class GuidedActionDialogFragment : GuidedPosterFragment(), GuidedDialog {

    private lateinit var payload: Payload

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        payload.actions.forEach {
            val action = GuidedAction.Builder(requireContext()).id(it.id).title(it.title).description(it.description).build()

            actions.add(action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the payload is ready for any action or guidance
        // callbacks the base class triggers. A missing payload throws IllegalArgumentException.
        val payload = requireNotNull(arguments?.let { BundleCompat.getParcelable(it, "payload", Payload::class.java) }) { "Payload not provided" }
        this.payload = payload
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist = ActionPresenter()

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = payload.title
        val subtitle = payload.description
        val breadcrumb = payload.breadCrumb
        return GuidanceStylist.Guidance(title, subtitle, breadcrumb, null)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        super.onGuidedActionClicked(action)
        // A null action is reported as id -1.
        setFragmentResult(this@GuidedActionDialogFragment, requestKey, bundleKey, action?.id ?: -1L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus does not change when focusedActionId is null or when no item view exists at the
        // found position.
        payload.focusedActionId?.let { id -> (getActionItemView(findActionPositionById(id))?.requestFocus()) }
        requireView().background = null
    }

    class ActionPresenter : GuidedActionsStylist() {
        override fun onProvideItemLayoutId(): Int = R.layout.guidedactions_item

        override fun onProvideItemLayoutId(viewType: Int): Int = onProvideItemLayoutId()

        /**
         * Every action id becomes its own view type, but all of them inflate the same
         * guidedactions_item layout.
         */
        override fun getItemViewType(action: GuidedAction): Int = action.id.toInt()

        override fun onBindViewHolder(vh: GuidedActionsStylist.ViewHolder, action: GuidedAction) {
            super.onBindViewHolder(vh, action)
            vh.titleView.text = action.title
        }
    }

    companion object {
        fun create(bundleParams: Payload): GuidedDialog {
            return GuidedActionDialogFragment().also {
                it.setUiStyle(0)
                it.arguments = (bundleOf("payload" to bundleParams))
            }
        }
    }


}
