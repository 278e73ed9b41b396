/*
 * A leanback guided step whose title, description, breadcrumb, actions and optional pre-focused
 * action all come from a Parcelable Payload in its arguments. newInstance stores that payload, and
 * onCreate throws if it is absent. A clicked action's id goes to the parent fragment manager
 * through setFragmentResult, under requestKey and bundleKey.
 */
package com.zenrorio.ui.dialog

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.zenrorio.R
import com.zenrorio.feature.pay.guided.BaseGuidedStepFragment

private const val PAYLOAD = "payload"

class GuidedStepDialog : BaseGuidedStepFragment(), GuidedDialog {

    private lateinit var payload: Payload

    override fun onCreate(savedInstanceState: Bundle?) {
        // The payload must be read before super.onCreate, because the guided step base creates its
        // actions there through onCreateActions, which needs payload.
        payload = arguments?.getParcelable<Payload>(PAYLOAD) ?: throw IllegalArgumentException("Payload not provided")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        payload.actions.forEach { item ->
            actions.add(
                    GuidedAction.Builder(requireContext())
                            .id(item.id)
                            .title(item.title)
                            .description(item.description)
                            .build()
            )
        }
    }

    override fun onCreateActionsStylist() = object : GuidedActionsStylist() {

        override fun onProvideItemLayoutId() = R.layout.guided_step_item

        override fun onProvideItemLayoutId(viewType: Int) = onProvideItemLayoutId()

        // Each action id becomes its own view type, narrowed from Long to Int. Every type still
        // maps to the single guided_step_item layout.
        override fun getItemViewType(action: GuidedAction) = action.id.toInt()

        override fun onBindViewHolder(vh: ViewHolder, action: GuidedAction) {
            super.onBindViewHolder(vh, action)
            vh.titleView.setText(action.title)
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) =
            GuidanceStylist.Guidance(payload.title, payload.description, payload.breadCrumb, null)

    override fun onGuidedActionClicked(action: GuidedAction?) {
        super.onGuidedActionClicked(action)
        setFragmentResult(
                this,
                requestKey,
                bundleKey,
                action?.id ?: -1L
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Focus is requested only after the action views exist, which is why this happens here and
        // not in onCreate.
        payload.focusedActionId?.let { focusedActionId ->
            getActionItemView(findActionPositionById(focusedActionId))?.requestFocus()
        }
        requireView().background = null
    }

    companion object {
        fun newInstance(bundleParams: Payload): GuidedDialog =
                GuidedStepDialog().also { guidedFragment ->
                    guidedFragment.setUiStyle(GuidedStepSupportFragment.UI_STYLE_REPLACE)
                    guidedFragment.arguments = bundleOf(PAYLOAD to bundleParams)
                }
    }
}
