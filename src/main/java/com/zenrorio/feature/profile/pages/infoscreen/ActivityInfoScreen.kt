/*
 * Displays one informational screen, chosen by an InfoScreen value read from the intent, with a
 * caller-supplied main value as the caption. createArguments builds the extras, onCreate checks
 * and reads them, and showScreen sets the icon, title and subtitle for the chosen type. The two
 * support types also send an analytics event. The support chat type hides the title and subtitle,
 * shows three contact rows and shifts the top margins. Both the button and the back press just
 * finish the activity; the back callback is registered only while the activity is resumed.
 */
package com.zenrorio.feature.profile.pages.infoscreen

import app.analytics.events3.AnalyticsEvent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.IntentCompat
import app.ui.widgets.BaseActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import app.ui.binding.ContentPanelBinding as ActivityInfoscreenBinding
import app.ui.binding.ItemRowBinding
import com.zenrorio.feature.profile.pages.infoscreen.model.InfoScreen
import com.zenrorio.tools.utils.setVisible
import org.koin.android.ext.android.inject
import statistics.StatisticSender

class ActivityInfoScreen : BaseActivity(R.layout.activity_infoscreen) {

    companion object {
        private const val SCREEN_TYPE_KEY = "SCREEN_TYPE_KEY"
        private const val MAIN_VALUE_KEY = "MAIN_VALUE_KEY"

        /**
         * onCreate reads these two keys from the intent extras, so the returned Bundle must be
         * attached to the launching intent, for example with putExtras.
         */
        fun createArguments(screenType: InfoScreen, mainValue: String): Bundle {
            return Bundle().apply {
                putString(MAIN_VALUE_KEY, mainValue)
                putParcelable(SCREEN_TYPE_KEY, screenType)
            }
        }
    }

    private val statisticSender: StatisticSender by inject()
    val binding by viewBinding(ActivityInfoscreenBinding::bind, R.id.content_panel)

    /**
     * Fills one contact row; only bindContactChannels calls it, for the support chat screen.
     */
    private fun ItemRowBinding.bindRow(imageId: Int, title: String, subtitle: String) {
        iconImage.setImageResource(imageId)
        titleText.text = title
        subtitleText.text = subtitle
    }

    /**
     * mainValue only ever becomes the caption; the title and subtitle always come from string
     * resources.
     */
    private fun showScreen(screenType: InfoScreen, mainValue: String) {
        binding.captionText.text = mainValue
        when (screenType) {
            InfoScreen.NAME -> {
                binding.iconImage.setImageResource(R.drawable.picture_person)
                binding.subtitleText.text = getString(R.string.pp_ai_name_description)
                binding.titleText.text = getString(R.string.pp_ai_name_main_value)
            }
            InfoScreen.TRICOLOR_ID -> {
                binding.iconImage.setImageResource(R.drawable.picture_id_card)
                binding.subtitleText.text = getString(R.string.pp_ai_t_id_description)
                binding.titleText.text = getString(R.string.pp_ai_t_id_main_value)
            }
            InfoScreen.PHONE -> {
                binding.iconImage.setImageResource(R.drawable.picture_phone)
                binding.subtitleText.text = getString(R.string.pp_ai_phone_description)
                binding.titleText.text = getString(R.string.pp_ai_phone_main_value)
            }
            InfoScreen.EMAIL -> {
                binding.iconImage.setImageResource(R.drawable.picture_email)
                binding.subtitleText.text = getString(R.string.pp_ai_email_description)
                binding.titleText.text = getString(R.string.pp_ai_email_main_value)
            }
            InfoScreen.SUPPORT_PHONE -> {
                binding.iconImage.setImageResource(R.drawable.picture_call)
                binding.subtitleText.text = getString(R.string.support_mobile_number_description)
                binding.titleText.text = getString(R.string.support_mobile_number)
                // showScreen runs from onCreate, so this event is sent again each time the
                // activity is recreated, for example after a configuration change.
                statisticSender.send(AnalyticsEvent.UiSupportMobileNumberScreenShownEvent)
            }
            InfoScreen.SUPPORT_CHAT -> {
                binding.iconImage.setImageResource(R.drawable.picture_contact_support)
                bindContactChannels()
                binding.subtitleText.setVisible(false)
                binding.titleText.setVisible(false)
                // For SUPPORT_CHAT, the included list of contact rows takes the place of the title
                // and subtitle.
                binding.includedContent.root.setVisible(true)
                // Margins are only adjusted when the parent supplies margin layout params
                val icon = binding.iconImage
                (icon.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    icon.resources.getDimensionPixelSize(R.dimen.m8)
                val caption = binding.captionText
                (caption.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    caption.resources.getDimensionPixelSize(R.dimen.m24)
                statisticSender.send(AnalyticsEvent.UiSupportChatScreenShownEvent)
            }
        }
        // Set after the when so that the button closes the activity for every screen type.
        binding.button.setOnClickListener {
            finish()
        }
    }

    private fun bindContactChannels() {
        binding.includedContent.firstItem.bindRow(
            R.drawable.picture_whatsup,
            getString(R.string.ai_support_whatsup_title),
            getString(R.string.ai_support_whatsup_subtitle)
        )
        binding.includedContent.secondItem.bindRow(
            R.drawable.picture_telegram,
            getString(R.string.ai_support_telegram_title),
            getString(R.string.ai_support_telegram_subtitle)
        )
        binding.includedContent.thirdItem.bindRow(
            R.drawable.picture_viber,
            getString(R.string.ai_support_viber_title),
            getString(R.string.ai_support_viber_subtitle)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra is treated as a programming error: the activity crashes instead of
        // showing an empty screen.
        if (!intent.hasExtra(SCREEN_TYPE_KEY) || !intent.hasExtra(MAIN_VALUE_KEY)) {
            throw IllegalStateException("BUG: need to specify params $SCREEN_TYPE_KEY and $MAIN_VALUE_KEY")
        }
        // hasExtra only proves that the key exists. The value can still be null or of another
        // type, which the elvis throws catch.
        val screen = IntentCompat.getParcelableExtra(intent, SCREEN_TYPE_KEY, InfoScreen::class.java)
            ?: throw IllegalStateException("BUG: need to specify params $SCREEN_TYPE_KEY and $MAIN_VALUE_KEY")
        val mainValue = intent.getStringExtra(MAIN_VALUE_KEY)
            ?: throw IllegalStateException("BUG: need to specify params $SCREEN_TYPE_KEY and $MAIN_VALUE_KEY")
        showScreen(screen, mainValue)
    }

    /**
     * Created enabled; onResume adds it and onPause removes it, so it handles back presses only
     * while the activity is in the foreground.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with addCallback in onResume, so the callback is registered only between resume
        // and pause.
        backCallback.remove()
    }

    override fun onResume() {
        super.onResume()
        onBackPressedDispatcher.addCallback(backCallback)
    }
}
