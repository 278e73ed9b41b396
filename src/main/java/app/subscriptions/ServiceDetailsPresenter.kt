/*
 * Presents the details row of one service package in a Leanback row list. The init block turns off
 * the row header and the select effect. Creating a row holder inflates the layout into the shared
 * binding field. Binding a ServicePackageDetails fills in caption, description and poster,
 * rebuilds the action buttons, shows or hides the in-app warning, and sets the footer status text
 * and colour. Button clicks go to the two constructor callbacks. Any other item type leaves the
 * row views unchanged.
 */
package app.subscriptions

import com.zenrorio.R
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.RowPresenter
import app.extensions.formatIsoDateTime
import app.ui.binding.ButtonGroupBinding2
import app.ui.callbacks.Function0
import app.ui.ext.loadWithError
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.services.model.ServicePackageDetails
import com.zenrorio.service.items.status.StatusCode
import com.zenrorio.ui.buttons.ButtonItem

class ServiceDetailsPresenter(
    private val resources: Resources,
    private val onContentBtnClicked: Function0<Unit>,
    private val onAdvantageBtnClicked: Function0<Unit>
) : RowPresenter() {

    lateinit var binding: ButtonGroupBinding2

    init {
        setHeaderPresenter(null)
        setSelectEffectEnabled(false)
    }

    override fun createRowViewHolder(parent: ViewGroup?): RowPresenter.ViewHolder {
        binding = ButtonGroupBinding2.inflate(LayoutInflater.from(parent?.context), parent, false)
        return RowPresenter.ViewHolder(binding.root)
    }

    override fun onBindRowViewHolder(viewHolder: RowPresenter.ViewHolder?, item: Any?) {
        // The base RowPresenter binding runs first, before the row content is filled in.
        super.onBindRowViewHolder(viewHolder, item)
        if (item is ServicePackageDetails) {
            binding.captionText.text = item.name
            binding.titleText.text = item.description
            binding.iconImage.loadWithError(item.posterUrl, R.drawable.ic_cinema_stub)

            updateButtons(item.showAdvantages)
            updateInAppWarning(item.inAppWarning)
            updateStatus(item.statusCode, item.hasCurrentProlongOffer, item.endDateString)
        }
    }

    private fun createAdvantageButton() =
        ButtonItem.ofTitleRes(R.string.advantage_content_abonong_info)
            .withOnClickListener { onAdvantageBtnClicked.invoke() }

    private fun createContentButton() =
        ButtonItem.ofTitleRes(R.string.available_content)
            .withOnClickListener { onContentBtnClicked.invoke() }

    /**
     * The group is cleared first so that rebinding does not pile up buttons. The advantage button,
     * when allowed, comes before the always-present content button. For example,
     * showAdvantages=false gives a single content button.
     */
    private fun updateButtons(isAdvantageAvailable: Boolean) {
        binding.buttonGroup.removeAllViews()
        val btns: MutableList<ButtonItem.Builder> = mutableListOf()
        if (isAdvantageAvailable) {
            btns.add(createAdvantageButton())
        }
        btns.add(createContentButton())
        binding.buttonGroup.addButtonsAndLinkFocus(btns)
    }

    /**
     * Both null and empty warnings hide the subtitle, so only a real message is ever shown.
     */
    private fun updateInAppWarning(inAppWarning: String?) {
        if (!inAppWarning.isNullOrEmpty()) {
            showInAppWarning(inAppWarning)
        } else {
            hideInAppWarning()
        }
    }

    private fun updateStatus(
        status: StatusCode,
        hasCurrentProlongOffer: Boolean,
        endDate: String?
    ) {
        // Only BLOCKED (red footer) and ACTIVE (white footer) change the footer. For every other
        // status the footer keeps whatever text and colour it already had.
        when (status) {
            StatusCode.BLOCKED -> showBlockedStatus()
            StatusCode.ACTIVE -> updateStatusText(hasCurrentProlongOffer, endDate)
            else -> {
                // Other statuses are not shown; the message is built but not reported
                "Failed to set unsupported for service details status ${status.name} "
            }
        }
    }

    private fun updateStatusText(hasCurrentProlongOffer: Boolean, endDate: String?) {
        // The paid-till date shows only when there is no current prolong offer and an end date
        // exists. For example, hasCurrentProlongOffer=true, or endDate="", both fall back to
        // dont_have_th_rights.
        val text = if (!hasCurrentProlongOffer && !endDate.isNullOrEmpty()) {
            java.lang.String.format(
                "%s %s",
                binding.root.resources.getString(R.string.they_were_paid_till),
                formatIsoDateTime(endDate)
            )
        } else {
            resources.getString(R.string.dont_have_th_rights)
        }
        binding.footerText.text = text
        binding.footerText.setTextColor(
            ContextCompat.getColor(binding.root.context, R.color.white)
        )
    }

    /**
     * The blocked message is drawn in color_red, which sets it apart from the white active-status
     * text.
     */
    private fun showBlockedStatus() {
        binding.footerText.text = resources.getString(R.string.has_rights_to_the_service)
        binding.footerText.setTextColor(
            ContextCompat.getColor(binding.root.context, R.color.color_red)
        )
    }

    private fun showInAppWarning(text: String) {
        binding.subtitleText.text = text
        binding.subtitleText.setVisible(true)
    }

    private fun hideInAppWarning() = binding.subtitleText.setVisible(false)

    companion object
}
