/*
 * Lets the user enter an email address, with an AddEmailViewModel driving the outcome through its
 * error, loading and done LiveData. Save passes the raw input text to submitEmail. Close finishes
 * the activity directly, while cancel goes through the view model. While loading, the form is
 * swapped for a progress bar and a cancel button. Errors appear in a one-button dialog.
 */
package com.zenrorio.feature.profile.pages.addemail

import android.os.Bundle
import com.zenrorio.tools.utils.setVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityAddEmailBinding
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.router.BaseMdsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import payment.email.AddEmailViewModel

class ActivityAddEmail : BaseMdsActivity(R.layout.activity_add_email) {

    private val binding: ActivityAddEmailBinding by viewBinding(ActivityAddEmailBinding::bind, 2131427608)
    /**
     * Koin supplies the view model, scoped to this activity so it outlives configuration changes.
     */
    private val viewModel by viewModel<AddEmailViewModel>()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers use the activity as lifecycle owner, so updates arrive only while it is active
        // and stop on destroy.
        with(viewModel) {
            error.observe(this@ActivityAddEmail) { showMessageDialog(it) }
            loading.observe(this@ActivityAddEmail) { setInProgress(it) }
            // A false value keeps the screen open; only true closes it.
            done.observe(this@ActivityAddEmail) {
                if (it) {
                    finish()
                }
            }
        }
        with(binding) {
            buttonClose.setOnClickListener { finish() }
            buttonSave.setOnClickListener { viewModel.submitEmail(binding.inputField.text.toString()) }
            // Cancel is visible only while loading (see setInProgress), and it goes through the
            // view model instead of calling finish.
            buttonCancel.setOnClickListener { viewModel.cancelAndFinish() }
        }
    }

    /**
     * Builds a dialog with the error title, the message and a single OK button focused by default,
     * keyed by this screen's request and positive-result keys.
     */
    private fun showMessageDialog(msg: String) {
        // Show the dialog only if it is not already displayed
        if (supportFragmentManager.findFragmentByTag("ActivityAddEmail") == null) {
            val title = getString(R.string.auth_error_title)
            val okText = getString(R.string.ok_button)
            BasicDialogFragment.newInstance(
                title = title,
                description = msg,
                requestKey = "com.zenrorio.feature.profile.pages.addemail.ActivityAddEmail.REQUEST",
                buttonsConfig = listOf(
                    BasicDialogFragment.Companion.ButtonsConfig(
                        btnName = okText,
                        btnResultKey = "com.zenrorio.feature.profile.pages.addemail.ActivityAddEmail.POSITIVE",
                        focusedByDefault = true
                    )
                )
            ).showWithPriority(supportFragmentManager)
        }
    }

    /**
     * Example: true shows cancel and the progress bar and hides the input, save, close and title;
     * false reverses this, so the two groups are never visible together.
     */
    private fun setInProgress(inProgress: Boolean) {
        with(binding) {
            buttonCancel.setVisible(inProgress)
            progressBar.setVisible(inProgress)
            inputEmailLayout.setVisible(!inProgress)
            buttonSave.setVisible(!inProgress)
            buttonClose.setVisible(!inProgress)
            title.setVisible(!inProgress)
        }
    }
}
