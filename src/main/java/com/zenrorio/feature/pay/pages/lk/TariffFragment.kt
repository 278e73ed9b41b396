/*
 * Runs a payment screen where the user enters an amount and, when the view model asks for it, an
 * email for the receipt, then hands off to a card selection activity. onViewCreated binds each
 * TariffViewModel LiveData to a view update and forwards field edits back to the view model. It
 * then seeds the amount from the "amount" argument and starts loading. A non-null
 * initialAmountLive value opens the card screen, and any result from it finishes the host
 * activity; messageEventLive swaps in an ErrorFragment.
 */
package com.zenrorio.feature.pay.pages.lk

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import app.common.android.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentTariffBinding
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardActivity
import com.zenrorio.tools.utils.setVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import androidx.activity.result.contract.ActivityResultContracts

internal class TariffFragment : BaseFragment(R.layout.fragment_tariff), KoinComponent {

    val binding: FragmentTariffBinding by viewBinding(FragmentTariffBinding::bind)

    companion object {
        // The bundle becomes the arguments as is; a null bundle leaves arguments null, so
        // onViewCreated passes null to setupAmount.
        fun newInstance(bundle: Bundle?): TariffFragment {
            val fragment = TariffFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: TariffViewModel by viewModel()

    // Closes the host activity once the card selection screen returns.
    private val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        requireActivity().finish()
    }

    /**
     * Bundle.getDouble returns 0.0 for a missing key, so a missing argument, null and 0.0 all
     * leave the price field empty; 150.0 is shown as "150.0".
     */
    private fun setupAmount(amount: Double?) {
        if (amount != null && amount != 0.0)
            binding.priceText.setText(amount.toString())
        binding.continuePay.setOnClickListener {
            onPayClicked(it)
        }

        // Shown here unconditionally; applyInputState can hide it again when amountEnabled is
        // false.
        binding.priceLayout.isVisible = true
    }

    /**
     * Only notifies the view model; the card screen opens when initialAmountLive emits an amount.
     */
    private fun onPayClicked(submitButton: View) {
        viewModel.onPayClicked()
    }

    /**
     * The email is read from the field at launch time, whether or not the field is visible.
     */
    private fun openChooseCard(selectedAmount: Double) {
        val intent = Intent(requireContext(), ChooseCardActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable(
            "com.zenrorio.feature.pay.pages.choosecard.ActivityTvodChooseCard.REQUEST",
            ChooseCardActivity.createLKPayItem(selectedAmount, binding.emailText.text.toString())
        )
        intent.putExtras(bundle)

        activityResultLauncher.launch(intent)
    }

    /**
     * Visibility and focusability change together so a hidden field cannot take focus. If both
     * showEmailHint and emailHidden are true, the price field requests focus last and keeps it.
     */
    private fun applyInputState(state: TariffViewModel.BankTextsParser.InputState) {
        binding.emailLayout.setVisible(state.showEmailField)
        binding.emailText.isFocusable = state.showEmailField

        binding.priceLayout.setVisible(state.amountEnabled)
        binding.priceText.isFocusable = state.amountEnabled

        if (state.showEmailHint)
            binding.emailText.requestFocus()

        if (state.emailHidden)
            binding.priceText.requestFocus()
    }

    private fun showProgress(it: Boolean) {
        binding.progressBar.setVisible(it)
    }

    private fun setButtonTexts(texts: TariffViewModel.BankTextsParser.BankTexts) {
        binding.alertText.text = texts.alertText
        binding.bankDescription.text = texts.description
    }

    /**
     * Focusability follows enabled state so a disabled button is also skipped by focus navigation.
     */
    private fun setPayEnabled(isEnabled: Boolean) {
        binding.continuePay.isEnabled = isEnabled
        binding.continuePay.isFocusable = isEnabled
    }

    /**
     * Once any hint arrives, even null, the label stays visible.
     */
    private fun setReceiptHint(hint: String?) {
        binding.whereSendReceipt.setVisible(true)
        binding.whereSendReceipt.text = hint
    }

    private fun showError(txt: String) {
        val fm = requireActivity().supportFragmentManager
        // With three back stack entries, flag 0 pops the second and third and keeps the first; an
        // empty stack skips the pop.
        val backId = if (fm.getBackStackEntryCount() > 0) {
            fm.getBackStackEntryAt(0).getId()
        } else {
            null
        }

        fm.beginTransaction().also {
            backId?.also { id ->
                fm.popBackStack(id, 0)
            }

            // The pop is queued before this replace commits, and the error screen is not added to
            // the back stack.
            it.replace(
                R.id.fragment_container_view_tag,
                ErrorFragment.newInstance(txt),
                ErrorFragment.tag
            )
        }.commit()
    }

    /**
     * Runs on every view teardown, including when showError replaces this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onCancelClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.messageTextLive.observe(viewLifecycleOwner, ::setReceiptHint)
        viewModel.bankTextsLiveData.observe(viewLifecycleOwner, ::setButtonTexts)
        viewModel.isLoadingLive.observe(viewLifecycleOwner, ::showProgress)
        viewModel.isPayEnabledLive.observe(viewLifecycleOwner, ::setPayEnabled)
        viewModel.amountErrorLive.observe(viewLifecycleOwner) { binding.priceLayout.error = it }
        viewModel.emailValidationErrorLive.observe(viewLifecycleOwner) { binding.emailLayout.error = it }
        viewModel.inputState.observe(viewLifecycleOwner, ::applyInputState)
        // Null amounts are ignored; each non-null value launches the card screen.
        viewModel.initialAmountLive.observe(viewLifecycleOwner) { it?.let(::openChooseCard) }
        viewModel.messageEventLive.observe(viewLifecycleOwner, ::showError)

        // The watchers are added before setupAmount, so a seeded amount also reaches
        // onAmountChanged.
        binding.priceText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onAmountChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.emailText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onEmailChanged(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        setupAmount(arguments?.getDouble("amount"))
        viewModel.startLoading()
    }
}
