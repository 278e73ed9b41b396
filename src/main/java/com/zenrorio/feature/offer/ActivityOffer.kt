/*
 * Hosts an offer screen that is started for a result. The caller puts an OfferPayload in a bundle
 * under a key derived from the class name, and the activity places an OfferFragment built from
 * that payload. Observers on OfferAcceptViewModel then close the screen: any emission on
 * dialogState ends it with RESULT_OK and the launching intent, any emission on drmLoadingState
 * ends it with RESULT_CANCELED, and DRM errors open a message or retry dialog. The action button
 * and the system back press both open a confirmation whose confirm calls observeDrmStatus, so back
 * does not close the screen directly while the screen is resumed.
 */
package com.zenrorio.feature.offer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import app.feature.ralnora.RegistrationViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityOfferBinding
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import app.dialog2.ConfirmDialog
import app.dialog2.ConfirmDisplay
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import app.extensions.asContext
import app.extensions.launchIntent
import app.offer.viewmodel.OfferAcceptViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.zenrorio.ui.BaseActivity

class ActivityOffer : BaseActivity<ActivityOfferBinding>(R.layout.activity_offer) {

  override val binding: ActivityOfferBinding by viewBinding(ActivityOfferBinding::bind, R.id.content)
  private val viewModel: OfferAcceptViewModel by viewModel()

  private val dialogHelper: DialogBuilder = MessageDialog()
  private val confirmHelper: ConfirmDisplay = ConfirmDialog()
  /**
   * Enabled from creation, but registered only between onResume and onPause; its handler takes
   * over back and asks for confirmation instead of finishing.
   */
  private val backPressCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      showRetryDialog()
    }
  }

  // region [Private methods]
  //--------------------------------------------------------------------------------
  private fun showOfferFragment() {
    // Reads with the same key that start wrote, so an absent or differently keyed extra yields
    // null.
    val payload = intent.extras?.let { it.fromBundle() }
    if (payload != null) {
      supportFragmentManager.beginTransaction()
        .replace(binding.frame.id, OfferFragment.newInstance(payload))
        .commit()
    } else {
      // Without a payload there is nothing to show, so the screen closes without calling
      // setResult.
      finish()
    }
  }

  private fun finishAccepted() {
    // Hands back the launching intent as result data, so the caller receives the same OfferPayload
    // extra it sent.
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  private fun finishDeclined() {
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  private fun setupListeners() {
    binding.actionButton.setOnClickListener { showRetryDialog() }
  }

  private fun showError(error: RegistrationViewModel.ErrorState) {
    showErrorDialog(error)
  }

  private fun showRetryDialog() {
    confirmHelper.show(
      this,
      getString(R.string.drm_retry_dialog_message),
    ) { viewModel.observeDrmStatus() }
  }

  private fun setProgressVisible(isInProgress: Boolean) {
    binding.progressBar.visibility = if (isInProgress) View.VISIBLE else View.GONE
  }

  private fun showErrorDialog(error: RegistrationViewModel.ErrorState) {
    // A retryable error offers its own retry as the positive action plus a Close button; a message
    // error shows only its text.
    when (error) {
      is RegistrationViewModel.ErrorState.RetryableError -> {
        dialogHelper.showWithDefaults(
          context = this,
          message = error.message,
          positiveAction = { error.retry() },
          negativeText = getString(R.string.close)
        )
      }

      is RegistrationViewModel.ErrorState.MessageError -> {
        dialogHelper.show(error.message, this)
      }
    }
  }
  //--------------------------------------------------------------------------------
  // endregion [Private methods]

  //--------------------------------------------------------------------------------
  // region [Activity implementation]
  //--------------------------------------------------------------------------------
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only on a fresh start: after recreation the fragment manager restores the existing
    // OfferFragment, and replacing it would discard that fragment's state.
    if (savedInstanceState == null) showOfferFragment()
    setupListeners()
    // The accepted offer (dialog update) finishes the screen as accepted, the logout after a
    // refusal (loading update) as declined; a DRM error shows its dialog, whose retry reruns the logout.
    viewModel.drmLoadingState.observe(this) { finishDeclined() }
    viewModel.drmErrorState.observe(this) { showError(it) }
    viewModel.dialogState.observe(this) { finishAccepted() }
    // Only this observer reads its value, using the Boolean to show or hide the progress bar; the
    // three above react to any emission whatever it holds.
    viewModel.loadingState.observe(this) { setProgressVisible(it) }
  }

  override fun onPause() {
    super.onPause()
    // Paired with the addCallback in onResume, so each resume registers the callback after the
    // previous registration was removed.
    backPressCallback.remove()
  }

  override fun onResume() {
    super.onResume()
    onBackPressedDispatcher.addCallback(backPressCallback)
  }
  //--------------------------------------------------------------------------------
  // endregion [Activity implementation]

  companion object {

    private val TAG: String = ActivityOffer::class.java.simpleName
    /**
     * Gives a key such as "ActivityOffer.BUNDLE", shared by toBundle and fromBundle so that the
     * writer and the reader agree.
     */
    private val BUNDLE_KEY: String = "${TAG}.BUNDLE"

    val bundleKey get() = BUNDLE_KEY

    private fun OfferPayload.toBundle(): Bundle = bundleOf(bundleKey to this)
    /**
     * Returns null when no OfferPayload is stored under the key.
     */
    fun Bundle.fromBundle(): OfferPayload? = BundleCompat.getParcelable(this, bundleKey, OfferPayload::class.java)


    fun start(
      owner: LifecycleOwner,
      resultLauncher: ActivityResultLauncher<Intent>,
      offerPayload: OfferPayload,
    ) {
      // If the owner yields no context, nothing is launched and no result will arrive.
      owner.asContext()?.also { context ->
        val intent = Intent(context, ActivityOffer::class.java)
          .apply {
            putExtras(offerPayload.toBundle())
          }

        // Launching through the launcher lets the caller receive the result set by finishAccepted
        // or finishDeclined.
        owner.launchIntent(intent, resultLauncher)
      }
    }
  }
}
