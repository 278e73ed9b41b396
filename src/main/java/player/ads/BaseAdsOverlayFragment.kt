/*
 * Adds the ads overlay fragment to a player screen and removes it again, following the ads view
 * model. It also turns parental-control results into close or cancel events on that view model.
 * When the view is created, it observes ad playback, forwarding start and stop to the subclass,
 * and observes control visibility, adding or popping the overlay. A PIN check is started with
 * openParentalControl, and its activity result comes back through resultLauncher. Subclasses
 * supply the view model, the dialog tags to dismiss, and the start and stop hooks.
 */
package player.ads

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ads.AdsOverlayFragment
import parentalcontrol.pin.PinInputViewModel
import com.zenrorio.feature.player.model.TracksControlFragmentResult
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.player.R
import player.settings.TracksControlFragment
import player.ui.BasePlayerFragment

/**
 * Base player fragment that shows the ads overlay and handles parental control verification results.
 */
abstract class BaseAdsOverlayFragment<T : PinInputViewModel> : BasePlayerFragment<T>() {

    abstract val adsViewModel: AdsPlaybackViewModel
    /**
     * Tags of the dialog fragments that closeOverlayFragments dismisses, checked in list order.
     */
    abstract val fragmentTags: List<String>

    /**
     * Set to true by showParentalControlError; subclasses read and change it through the accessors
     * below.
     */
    private var overlayDismissed = false

    /**
     * The launcher is registered in a property initializer because registerForActivityResult has
     * to be called before the fragment is created.
     */
    private val resultLauncher = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), ::onParentalControlActivityResult)

    private fun onParentalControlActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            ParentalControlResult.CODE -> {
                val data = result.data?.extras?.let {
                    BundleCompat.getParcelable(it, "ParentalControlResult.KEY", ParentalControlResult::class.java)
                }
                // A missing extra or parcelable counts as a cancel, while any other result code, a
                // plain cancel included, shows the error instead.
                if (data == null) {
                    Log.d(TAG, "onActivityResult: NULL result data for code: ${ParentalControlResult.CODE} and key: ParentalControlResult.KEY")
                    adsViewModel.notifyCancel()
                    return
                }
                Log.d(TAG, "onActivityResult: result is $result")
                handleParentalControlResult(data)
            }

            else -> {
                Log.d(TAG, "onActivityResult: unknown result code: ${result.resultCode}")
                showParentalControlError()
            }
        }
    }

    private fun onIsPlayingAdsChanged(isPlayingAds: Boolean) {
        Log.d(TAG, "onIsPlayingAdsChanged: $isPlayingAds")
        if (isPlayingAds){
            onAdsStarted()
        } else {
            onAdsStopped()
        }
    }
    abstract fun onAdsStarted()
    abstract fun onAdsStopped()

    private fun handleParentalControlResult(parentalControlResult: ParentalControlResult) {
        // Verify or set success sends a close event; Cancel or Error sends a cancel event. Any
        // other result does nothing.
        when (parentalControlResult) {
            is ParentalControlResult.VerifySuccess, is ParentalControlResult.SetSuccess -> {
                adsViewModel.notifyClose()
            }

            is ParentalControlResult.Cancel, ParentalControlResult.Error -> {
                adsViewModel.notifyCancel()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        adsViewModel.isPlayingAdLive.observe(viewLifecycleOwner, ::onIsPlayingAdsChanged)
        adsViewModel.showAdControlLive.observe(viewLifecycleOwner) { show ->
            if (show) {
                showAdsOverlay()
            } else {
                hideAdsOverlay()
            }
        }
        registerFragmentResultListener()
    }

    /**
     * Listens results from [TracksControlFragment] settings.
     */
    private fun registerFragmentResultListener() {
        Log.d(TAG, "for requestKey ${TracksControlFragment.requestKey}")
        // The listener is tied to viewLifecycleOwner, so results only arrive while the view
        // exists.
        supportFragmentManager.setFragmentResultListener(
            TracksControlFragment.requestKey,
            viewLifecycleOwner
        ) { _, data ->
            onSettingsFragmentResult(TracksControlFragment.requestKey, data)
        }
    }

    private fun onSettingsFragmentResult(requestKey: String, bundle: Bundle) {
        val result = TracksControlFragment.parseResult(bundle)
        Log.d(TAG, "FragmentResultListener got result from SettingsControlFragment: $result")

        // Only CloseControlFragment reopens the ads; a null or different result is ignored.
        if (result != null) {
            when (result) {
                is TracksControlFragmentResult.CloseControlFragment -> {
                    adsViewModel.onOpenAds()
                }

                else -> {}
            }
        }
    }

    private fun showAdsOverlay() {
        if (shouldShowAdsOverlay()) {
            // The tag and the back-stack name are the same, so shouldShowAdsOverlay can find the
            // fragment and hideAdsOverlay can pop it.
            supportFragmentManager
                .beginTransaction()
                .add(
                    com.zenrorio.player.R.id.fragmentContainer,
                    AdsOverlayFragment(),
                    "FragmentOverlayAds"
                )
                .addToBackStack("FragmentOverlayAds")
                .commit()
        }
    }

    protected fun closeOverlayFragments(): Boolean {
        // Dismisses matches in order and returns false at the first tag with no fragment or no
        // DialogFragment. Earlier dialogs stay dismissed: with tags [A, B], where only A exists, A
        // is dismissed and the result is false. An empty list returns true.
        fragmentTags.forEach { tag ->
            supportFragmentManager.findFragmentByTag(tag)
                ?.let { it as? DialogFragment }
                ?.dismiss()
                ?: return false // False if at least one element is not found
        }
        return true
    }

    protected fun shouldShowAdsOverlay(): Boolean {
        // On a non-TV device this always returns true, so each show adds another overlay. On TV it
        // is true only while no fragment has that tag.
        return !isTvDevice || supportFragmentManager.findFragmentByTag("FragmentOverlayAds") == null
    }

    protected fun isOverlayDismissed() = overlayDismissed

    protected fun setOverlayDismissed(dismissed: Boolean) {
        overlayDismissed = dismissed
    }

    fun hideAdsOverlay() {
        // The pop runs asynchronously and also removes any entries added after the overlay. If no
        // entry has that name, nothing is popped.
        supportFragmentManager.popBackStack("FragmentOverlayAds", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    protected fun openParentalControl(contentData: ParentalControlContentData) {
        // Requests a PIN check for the content; the outcome arrives in
        // onParentalControlActivityResult.
        ActivityParentalControl.launch(
            requireActivity(), resultLauncher, ParentalControlRequest.VerifyPin(contentData = contentData)
        )
    }

    protected open fun showParentalControlError() {
        // Stops playback, shows a generic error and marks the overlay as dismissed.
        hideProgressBar()
        playerManager.stop()
        showMessage(getString(R.string.error_common_text))
        overlayDismissed = true
    }

    open fun tryCloseOverlayFragment(): Boolean {
        // Returns true only when every tag in fragmentTags matched a dialog, which it then
        // dismissed.
        val overlayHandled = closeOverlayFragments()
        Log.d(TAG, "tryCloseOverlayFragment: result = $overlayHandled")
        return overlayHandled
    }

    companion object {
        private val TAG = BaseAdsOverlayFragment::class.java.simpleName
    }
}
