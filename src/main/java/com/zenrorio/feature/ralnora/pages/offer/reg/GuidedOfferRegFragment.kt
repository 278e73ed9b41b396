/*
 * Shows a Leanback guided step with accept and decline actions for a registration offer, backed by
 * GuidedOfferRegViewModel. onCreate reads a Payload from the arguments and passes it to the view
 * model. onViewCreated observes the view model's LiveData to set the title, show errors, and add
 * the next guided step (phone, ID or SMS) on the parent fragment manager. Declining goes through
 * the activity's back dispatcher, where the callback registered in onResume pops the back stack
 * and reports the decline.
 */
package com.zenrorio.feature.ralnora.pages.offer.reg

import com.zenrorio.R
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import drm.offer.BaseOfferFragment
import com.zenrorio.feature.ralnora.pages.helpers.ScreenType
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.ralnora.pages.reg.sms.GuidedRegSmsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import com.zenrorio.feature.ralnora.pages.reg.id.GuidedTricolorIdRegFragment
import com.zenrorio.feature.ralnora.pages.reg.phone.GuidedTricolorPhoneRegFragment

class GuidedOfferRegFragment : BaseOfferFragment<GuidedOfferRegViewModel>(), KoinComponent {
    private val viewModel: GuidedOfferRegViewModel by viewModel()

    /**
     * Enabled from creation and added without a lifecycle owner, so it stays on the activity's
     * dispatcher until onPause removes it.
     */
    private val backPressedCallback = object : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().supportFragmentManager.popBackStack()
            createPresenter().onDeclineClick()
        }
    }

    /**
     * Returns the same lazily resolved Koin view model on every call, so each createPresenter()
     * call in this class reaches one instance.
     */
    override fun createPresenter(): GuidedOfferRegViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments are absent or hold no Payload, setPayload is skipped.
        arguments?.let {
            val payload = getPayload(it)
            if (payload != null) {
                createPresenter().setPayload(payload)
            }
        }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist? {
        return OfferActionsStylist()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Only the accept title is uppercased; the decline title is used as written.
        val acceptAction: GuidedAction = GuidedAction.Builder(activity)
            .title(resources.getString(R.string.update_key_user_accept).uppercase())
            .id(ACCEPT_ACTION)
            .build()
        actions.add(acceptAction)
        val declineAction = GuidedAction.Builder(activity)
            .title(getString(R.string.update_key_user_reject))
            .id(DECLINE_ACTION)
            .build()
        actions.add(declineAction)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Decline does not call the view model directly. It dispatches a back press, which the
        // resumed backPressedCallback handles by popping the back stack and then calling
        // onDeclineClick.
        if (action.id == DECLINE_ACTION) {
            activity?.onBackPressedDispatcher?.onBackPressed()
        } else if (action.id == ACCEPT_ACTION) {
            createPresenter().onAcceptClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback is added without a lifecycle owner, so the remove() in onPause is what
        // keeps it from handling back presses once this step leaves the foreground.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
        // Runs on every resume, not only the first.
        createPresenter().onPrivacyClick()
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are attached again if the view is recreated.
        createPresenter().loginLiveData.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.draw_title).text = it
        }
        createPresenter().offerEvent.observe(viewLifecycleOwner) {
            showErrorState(it)
        }
        createPresenter().payloadLiveData.observe(viewLifecycleOwner) {
            navigateByPayload(it)
        }
        createPresenter().privacyEvent.observe(viewLifecycleOwner) {
            // Null privacy events are ignored.
            it?.let(::showErrorDialog)
        }
        createPresenter().smsPageLiveData.observe(viewLifecycleOwner) {
            openSmsScreen(it)
        }
    }

    // Opens the next registration step for the screen type of the payload
    private fun navigateByPayload(event: GuidedOfferRegViewModel.Payload) {
        // Only the two registration screen types add a fragment. IS_REG_PHONE_NO_ID calls
        // authenticate instead, and any other screen type does nothing.
        when (event.screenType) {
            ScreenType.IS_REG_PHONE -> GuidedStepSupportFragment.add(
                parentFragmentManager,
                GuidedTricolorPhoneRegFragment.newInstance(event.login)
            )

            ScreenType.IS_REG_PHONE_NO_ID -> createPresenter().authenticate(event.login)
            ScreenType.IS_REG_ID -> GuidedStepSupportFragment.add(
                parentFragmentManager,
                GuidedTricolorIdRegFragment.newInstance(event.login)
            )

            else -> {
            }
        }
    }

    private fun openSmsScreen(
        payload: BaseGuidedRegViewModel.SmsPayload,
    ) {
        // The fourth argument is true when dreId is null or empty, e.g. null or "" gives true and
        // "7" gives false.
        GuidedStepSupportFragment.add(
            parentFragmentManager,
            GuidedRegSmsFragment.newInstance(
                payload.phone,
                payload.dreId,
                payload.smsMessage,
                payload.dreId.isNullOrEmpty(),
                payload.expTime,
            )
        )
    }

    /**
     * Changes only the item layout of the actions; everything else is GuidedActionsStylist's
     * default.
     */
    class OfferActionsStylist : GuidedActionsStylist() {
        override fun onProvideItemLayoutId(): Int {
            return R.layout.presenter_button_message
        }
    }

    companion object Factory {
        private const val PAYLOAD = "PAYLOAD"
        /**
         * onGuidedActionClicked matches clicks against these two ids and ignores any other id.
         */
        private const val ACCEPT_ACTION = -4L
        private const val DECLINE_ACTION = -5L

        fun newInstance(
            login: String,
            typeScreenType: ScreenType
        ): GuidedOfferRegFragment {
            return GuidedOfferRegFragment().apply {
                // The Payload is stored as a Parcelable under PAYLOAD, the same key getPayload
                // reads.
                arguments = bundleOf(PAYLOAD to GuidedOfferRegViewModel.Payload(login, typeScreenType))
            }
        }

        fun getPayload(bundle: Bundle): GuidedOfferRegViewModel.Payload? {
            // Returns null when the key is missing or its value is not a Payload.
            return BundleCompat.getParcelable(bundle, PAYLOAD, GuidedOfferRegViewModel.Payload::class.java)
        }
    }
}
