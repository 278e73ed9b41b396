/*
 * Shows an on-screen overlay during ad playback, driven by an AdsPlaybackViewModel taken from the
 * parent fragment. Once the view exists, it observes three LiveData streams. Remaining-time
 * updates refresh the countdown. Each next-ad state fills in the index, count, advertiser and a
 * shortened description. The control-hidden flag shows or hides the description and swaps the
 * arrow icon. The toggle button only reports the current description visibility to the view model;
 * visibility changes here come from the observers and from hideAdsViews.
 */
package app.ads

import com.zenrorio.R
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.core.component.KoinComponent
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.zenrorio.databinding.AdsOverlayFragmentBinding
import app.ui.widgets.BaseFragment
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import player.ads.AdsPlaybackViewModel
import player.ads.BaseAdsOverlayFragment

class AdsOverlayFragment : BaseFragment(R.layout.ads_overlay_fragment), KoinComponent {
    /**
     * Resolved on first use. It is null when the parent is not a BaseAdsOverlayFragment, and then
     * no observers are registered and the toggle does nothing. requireParentFragment throws if
     * there is no parent at all.
     */
    private val adsViewModel: Lazy<AdsPlaybackViewModel?> = lazy {
        (requireParentFragment() as? BaseAdsOverlayFragment)?.getAdsViewModel()
    }
    private val binding by viewBinding(AdsOverlayFragmentBinding::bind)
    /**
     * UTC keeps a local offset from shifting a plain millisecond count, so 75 seconds formats as
     * 01:15.
     */
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adsViewModel.value?.let { adsViewModel ->
            adsViewModel.getRemainingTimeLive()?.observe(
                viewLifecycleOwner,
                Observer {
                    StringBuilder().append("duration ").append(it.d()).append(" progress ").append(it.c())
                    // Remaining time is duration minus progress, so 30 and 12 give 18, shown as
                    // 00:18.
                    updateLeftTime(it.d() - it.c())
                }
            )
            adsViewModel.getAdNextLive()?.observe(
                viewLifecycleOwner,
                Observer {
                    showAdsData(it)
                }
            )
            adsViewModel.getAdControlHiddenLive()?.observe(
                viewLifecycleOwner,
                Observer {
                    setDescriptionVisible(it)
                }
            )
        }
        binding.btnToggle.setOnClickListener {
            onToggleClick(it)
        }
        // Focus starts on nextAd; showAdsData moves it to the toggle button when an ad has a mark.
        binding.nextAd.requestFocus()
    }

    private fun onToggleClick(view: View) {
        // Passes the current state, true while the description is visible, not the wanted one.
        adsViewModel.value?.updateAdControlVisibility(binding.adsDescription.visibility == View.VISIBLE)
    }

    private fun setDescriptionVisible(setDescriptionVisible: Boolean) {
        StringBuilder().append("showHideAdsDescription(): ").append(setDescriptionVisible)
        binding.adsDescription.visibility = if (setDescriptionVisible) View.VISIBLE else View.GONE
        binding.imgToggle.setImageDrawable(
            if (setDescriptionVisible) resources.getDrawable(R.drawable.arrow_down, context?.theme)
            else resources.getDrawable(R.drawable.arrow_up, context?.theme)
        )
    }

    private fun updateIndexAndCount(index: Int, count: Int) {
        @SuppressLint("SetTextI18n")
        binding.nextIndex.text = "${resources.getString(R.string.next_ads)} $index ${resources.getString(R.string.ads_of)} $count"
        StringBuilder().append("updateIndexAndCount index: ").append(index).append(" count: ").append(count)
    }

    private fun updateLeftTime(timeLeft: Long) {
        StringBuilder().append("updateLeftTime timeLeft: ").append(timeLeft).append(' ').append(TimeUnit.SECONDS.toMillis(timeLeft))
        binding.timeLeft.text = getString(R.string.time_left, timeFormat.format(TimeUnit.SECONDS.toMillis(timeLeft)))
    }

    /**
     * Cuts text longer than 20 characters to its first 20 plus "...", so 25 characters become 23;
     * shorter text is returned unchanged.
     */
    private fun truncateDescription(description: String): String {
        var result = description
        if (description.length > 20) {
            result = description.substring(0, 20) + "..."
        }
        return result
    }

    private fun hideAdsViews() {
        binding.btnToggle.visibility = View.GONE
        binding.adsDescription.visibility = View.GONE
    }

    private fun showAdsData(ad: AdState.AdWithControls) {
        StringBuilder().append("onAdsDataReceived: description= ")
            .append(ad.mark?.description)
            .append("  advertiser = ")
            .append(ad.mark?.advertiser)
        updateIndexAndCount(ad.index, ad.count)

        // Without a mark, the toggle and description are hidden, and brandName keeps its earlier
        // text.
        ad.mark?.let { mark ->
            binding.adsDescription.text = truncateDescription(mark.description)
            binding.brandName.text = mark.advertiser
            binding.btnToggle.visibility = View.VISIBLE
            binding.btnToggle.requestFocus()
        } ?: hideAdsViews()

        // Each new ad resets the countdown to its full duration until the next remaining-time
        // update arrives.
        updateLeftTime(ad.duration)
    }
}
