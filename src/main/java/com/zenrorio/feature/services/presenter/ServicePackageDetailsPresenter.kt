/*
 * Shows one service package as a single Leanback row with no header, filling its name,
 * description, poster, buttons, in-app warning and status from a ServicePackageDetails item.
 * createRowViewHolder inflates the layout and keeps its binding in a field. Every bind helper
 * writes through that field, so a holder must be created before any bind. Button clicks are
 * forwarded to the two callbacks given to the constructor. The status code picks the status text
 * and colour, and codes with no branch only log a warning.
 */
package com.zenrorio.feature.services.presenter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.RowPresenter
import com.zenrorio.R
import com.zenrorio.databinding.ServicePackageDetailsBinding
import com.zenrorio.feature.services.model.ServicePackageDetails
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.tools.extensions.toUiDateDotsFromISODateTime
import com.zenrorio.tools.utils.loadImage
import com.zenrorio.tools.utils.setExist
import com.zenrorio.ui.buttons.ButtonView
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ServicePackageDetailsPresenter(
    val resources: Resources,
    val onContentBtnClicked: () -> Unit,
    val onAdvantageBtnClicked: () -> Unit
) : RowPresenter(), KoinComponent {

    /**
     * Set by createRowViewHolder and read by every bind helper; reading it before the first create
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ServicePackageDetailsBinding
    private val logger by inject<Logger>()

    init {
        // With no header presenter and the select effect off, the row has no header view and is
        // not dimmed on selection.
        headerPresenter = null
        selectEffectEnabled = false
    }

    override fun createRowViewHolder(parent: ViewGroup?): ViewHolder {
        ServicePackageDetailsBinding.inflate(
            LayoutInflater.from(parent?.context), parent, false
        ).run {
            binding = this
            // attachToParent is false in the inflate call, so the root is only wrapped here and
            // left for the row container to attach.
            return ViewHolder(root)
        }
    }

    override fun onBindRowViewHolder(vh: ViewHolder, item: Any?) {
        super.onBindRowViewHolder(vh, item)

        (item as? ServicePackageDetails)?.run {
            binding.name.text = name
            binding.description.text = description
            binding.poster.loadImage(
                posterUrl, R.drawable.stub_horizontal_large
            )

            initButtons(showAdvantages)
            setInAppWarning(inAppWarning)
            setStatus(statusCode, hasCurrentProlongOffer, endDateString)
        }
    }

    private fun createContentButtonView() =
        ButtonView.title(R.string.subscription_in)
            .onClickListener { onContentBtnClicked() }

    private fun hideInAppWarning() {
        binding.inAppWarning.setExist(false)
    }

    private fun createAdvantagesButtonView() =
        ButtonView.title(R.string.benefits_subs)
            .onClickListener { onAdvantageBtnClicked() }

    private fun initButtons(showAdvantages: Boolean) {
        // Old buttons are cleared first so that binding again does not add duplicates.
        binding.buttonsContainer.removeAllViews()
        // Order matters: the advantages button goes before the content button, so showAdvantages
        // true gives two buttons and false gives only the content one.
        val buttonViewBuilders = mutableListOf<ButtonView.ButtonViewBuilder>().apply {
            if (showAdvantages) {
                add(createAdvantagesButtonView())
            }
            add(createContentButtonView())
        }
        binding.buttonsContainer.initButtons(buttonViewBuilders)
    }

    private fun setActiveStatus(hasCurrentProlongOffer: Boolean, endDateString: String?) =
        with(binding) {
            // The dated text is used only when there is no current prolong offer and the end date
            // is non-empty; for example false plus a non-empty date gives the active_until string,
            // a space, and the dotted date, while anything else gives the generic active string.
            statusCode.text =
                if (!hasCurrentProlongOffer && !endDateString.isNullOrEmpty())
                    "${root.resources.getString(R.string.active_until)} ${endDateString.toUiDateDotsFromISODateTime()}"
                else resources.getString(R.string.subscription_active)

            statusCode.setTextColor(
                ContextCompat.getColor(
                    root.context,
                    R.color.accentSuccess
                )
            )
        }

    private fun setBlockedStatus() {
        binding.statusCode.text = resources.getString(R.string.subscription_blocked)
        binding.statusCode.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                R.color.accentError
            )
        )
    }

    private fun setInAppWarning(inAppWarning: String?) {
        // A null or empty warning hides the view, and any other text is shown.
        if (!inAppWarning.isNullOrEmpty()) {
            showInAppWarning(inAppWarning)
        } else {
            hideInAppWarning()
        }
    }

    private fun setStatus(
        statusCode: StatusCode,
        hasCurrentProlongOffer: Boolean,
        endDateString: String?
    ) {
        // Only ACTIVE and BLOCKED change the view; for other codes the status text and colour stay
        // as they were.
        when (statusCode) {

            StatusCode.ACTIVE ->
                setActiveStatus(hasCurrentProlongOffer, endDateString)

            StatusCode.BLOCKED ->
                setBlockedStatus()

            else -> {
                logger.w(TAG, "Failed to set unsupported for service details status " +
                        "${statusCode.name} ")
            }
        }
    }

    private fun showInAppWarning(inAppWarning: String?) {
        binding.inAppWarning.text = inAppWarning
        binding.inAppWarning.setExist(true)
    }

    companion object {
        const val TAG = "ServicePackageDetailsPresenter"
    }
}
