/*
 * Shows a one-button error screen described by an Error passed in the launching intent, and
 * reports through the activity result how the screen was left. onCreate reads the Error from the
 * extras, wires the button and fills the layout through showError. If there is no Error, the
 * activity finishes at once. The button and the Back key both end the screen through
 * finishActivity, each with a different result code, and the Back handler is registered only
 * between onResume and onPause.
 */
package com.zenrorio.feature.appstart.helpers

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.os.BundleCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.internal.findRootView
import com.zenrorio.databinding.ErrorBlankOneActionBinding
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import com.zenrorio.R
import com.zenrorio.feature.router.BaseMdsActivity
import kotlinx.parcelize.Parcelize

class ErrorsActivity : BaseMdsActivity(R.layout.error_blank_one_action, false, false),
    View.OnClickListener {
    /**
     * The delegate calls ErrorsActivityBinder to bind the layout's views to the activity's root
     * view, and emptyVbCallback supplies an empty callback for view teardown.
     */
    private val binding by viewBinding(emptyVbCallback(), ErrorsActivityBinder())
    /**
     * It is enabled from creation, so while it is registered it consumes every Back press.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Result code reported when the screen is left with Back
            finishActivity(-7733)
        }
    }

    /**
     * Carried in the intent extras under the key Error::class.java.simpleName. A null title,
     * description or idImage hides the matching view, while the button label is always required.
     */
    @Parcelize
    class Error(
        val title: String?,
        val description: String?,
        val firstButtonName: String,
        @DrawableRes val idImage: Int?
    ) : Parcelable


    /**
     * The result is set before finish so that the caller receives it.
     */
    private fun finishActivity(resultCode: Int, data: Intent? = null) {
        setResult(resultCode, data)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // It is added on each resume and removed on each pause, so it is registered at most once
        // and only while the screen is in the foreground.
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
    }

    /**
     * Each optional field is either shown with its value or set to GONE, with visibility set
     * explicitly both ways. For example, a null or empty title hides errorTitle entirely.
     */
    private fun showError(error: Error) {
        if (error.title.isNullOrEmpty()) {
            binding.errorTitle.visibility = View.GONE
        } else {
            binding.errorTitle.text = error.title
            binding.errorTitle.visibility = View.VISIBLE
        }
        if (error.description.isNullOrEmpty()) {
            binding.errorDescription.visibility = View.GONE
        } else {
            binding.errorDescription.text = error.description
            binding.errorDescription.visibility = View.VISIBLE
        }

        if (error.idImage == null) {
            binding.clientImage.visibility = View.GONE
        } else {
            binding.clientImage.setImageResource(error.idImage)
            binding.clientImage.visibility = View.VISIBLE
        }

        binding.positive.text = error.firstButtonName
    }

    override fun onClick(v: View) {
        // The positive button is the only view given this listener; it ends the screen with
        // RESULT_CANCELED and an empty Intent, unlike the Back code.
        finishActivity(RESULT_CANCELED, Intent())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            // If the extras exist but hold no Error under this key, this let yields null, so the
            // outer let also yields null and the elvis below finishes the activity.
            BundleCompat.getParcelable(it, Error::class.java.simpleName, Error::class.java)?.let { error ->
                binding.positive.apply {
                    setOnClickListener(this@ErrorsActivity)
                    // The single action starts focused when the screen appears.
                    requestFocus()
                }
                showError(error)
            }
        } ?: finish()
    }

    companion object {
        private val TAG = ErrorsActivity::class.java.simpleName
    }

    private class ErrorsActivityBinder : (ComponentActivity) -> ErrorBlankOneActionBinding {
        override fun invoke(activity: ComponentActivity) =
            ErrorBlankOneActionBinding.bind(findRootView(activity))
    }
}
