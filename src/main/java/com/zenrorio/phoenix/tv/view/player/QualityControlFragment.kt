/*
 * Builds a vertical list of focusable stream-quality buttons for the player and reports which one
 * the user clicks. The owner sets streamQualities, currentStreamQuality and the listener before
 * the view is created, because onCreateView reads streamQualities once to fill btnQualityMap and
 * the container. The map pairs each button with its quality. Its first entry is an automatic
 * button paired with null, and its insertion order is the on-screen order.
 */
package com.zenrorio.phoenix.tv.view.player

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.view.AuthPageButton
import com.zenrorio.phoenix.util.logd
import com.zenrorio.tricoloronline.R

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.HashMap

import kotlin.math.pow

import org.videolan.libvlc.Media

class QualityControlFragment : Fragment() {

    lateinit var viewHolder: ViewHolder
    var streamQualityChangedByUserListener: StreamQualityChangedByUserListener? = null
    var currentStreamQuality: Media.StreamQuality? = null

    private val onClickListener: View.OnClickListener = OnQualityClickListener()
    /**
     * mutableMapOf creates a LinkedHashMap, which is a HashMap, so the casts to HashMap below
     * succeed and iteration keeps insertion order.
     */
    private var btnQualityMap: Map<Button, Media.StreamQuality?> = mutableMapOf()
    private val qualityNames: Array<String> =
        ResourceHelper.getResources().getStringArray(R.array.quality_buttons_name)

    // Converts a bandwidth value to megabits, rounded to one decimal place
    val mBits: (b: Int) -> Double = {
        val mgb = it / 1024.0.pow(2.0)
        BigDecimal(mgb).setScale(1, RoundingMode.HALF_EVEN).toDouble()
    }

    var streamQualities: Array<Media.StreamQuality>? = null

    interface StreamQualityChangedByUserListener {
        fun onStreamQualityChangedByUser(streamQuality: Media.StreamQuality?)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.quality_selection_view, container, false)
        viewHolder = ViewHolder(view)

        streamQualities?.let {
            val preparedQualitiesArray = prepareQualitiesArray(it)
            preparedQualitiesArray.forEach { quality -> "$quality".logd("QualityControlFragment") }
            (btnQualityMap as HashMap<Button, Media.StreamQuality?>).clear()
            // Buttons are generated first because addButtonsToView only walks the map keys.
            generateButtons(preparedQualitiesArray)
            addButtonsToView()
        }

        return viewHolder.rootView
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When nothing is current, both bandwidths are null, so the automatic button matches and
        // takes focus. Otherwise the first button with an equal bandwidth takes focus. Only when
        // no button matches does focus fall to the first key, which is also the automatic button.
        btnQualityMap.toList()
            .firstOrNull { it.second?.bandwidth == currentStreamQuality?.bandwidth }
            ?.let { selectedButtonPairPosition ->
                selectedButtonPairPosition.first?.requestFocus()
            } ?: kotlin.run {
            btnQualityMap.keys.first().requestFocus()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun addButtonsToView() {
        // Left and right point at the button itself, as do the first button's up and the last
        // button's down, so D-pad focus cannot leave the list at its edges.
        btnQualityMap.keys.forEachIndexed { i, it ->
            viewHolder.qualityButtonContainer.addView(it)

            // The cast relies on addView having given the button the LinearLayout's params, which
            // carry margins. requestLayout then applies the new top margin.
            val mlp = (it.layoutParams as ViewGroup.MarginLayoutParams)
            mlp.topMargin = ResourceHelper.getPixeDimension(R.dimen.only_ott_tv_auth_action_btns_top_mrg)
            it.nextFocusLeftId = it.id
            it.nextFocusRightId = it.id

            it.requestLayout()

            if (i == 0)
                it.nextFocusUpId = it.id

            if (i == btnQualityMap.keys.toList().lastIndex)
                it.nextFocusDownId = it.id

        }
    }

    /**
     * The automatic button is inserted first with a null quality, so it becomes the first key and
     * a click on it reports null.
     */
    private fun generateButtons(preparedQualitiesArray: List<Media.StreamQuality>) {
        (btnQualityMap as HashMap<Button, Media.StreamQuality?>).put(
            AuthPageButton(
                viewHolder.rootView.context, null, R.attr.btnYellowBorder
            ).apply {
                id = View.generateViewId()
                text = ResourceHelper.getString(R.string.onairtv_quality_auto)
                setOnClickListener(onClickListener)
            },
            null
        )
        
        (preparedQualitiesArray.indices).forEach { i ->
            (btnQualityMap as HashMap<Button, Media.StreamQuality?>).put(
                AuthPageButton(
                    viewHolder.rootView.context, null, R.attr.btnYellowBorder
                ).apply {
                    id = View.generateViewId()
                    // The name comes from quality_buttons_name by position, clamped to the last
                    // name once qualities outnumber names. With two names and four qualities,
                    // indices 0, 1, 1, 1 are used. A bandwidth of 1,500,000 is divided by
                    // 1,048,576 to give about 1.43 and is shown as 1.4.
                    text = String.format(
                        "%s",
                        qualityNames[if (i >= qualityNames.size) qualityNames.size - 1 else i]
                    ) + " (" + mBits(preparedQualitiesArray[i].bandwidth) + " ${ResourceHelper.getString(R.string.onairtv_quality_bitrate_text)})"
                    setOnClickListener(onClickListener)
                },
                preparedQualitiesArray[i]
            )
        }
    }

    /**
     * Only reverses the incoming order, so buttons list the qualities from last to first.
     */
    private fun prepareQualitiesArray(streamQualities: Array<Media.StreamQuality>): List<Media.StreamQuality> {
        return streamQualities.reversedArray().toList()
    }


    inner class OnQualityClickListener : View.OnClickListener {
        /**
         * The automatic button maps to null, so the listener gets null for it and a StreamQuality
         * for every other button.
         */
        override fun onClick(v: View) {
            streamQualityChangedByUserListener?.let {
                it.onStreamQualityChangedByUser(btnQualityMap[v])
            }
        }
    }

    data class ViewHolder(val rootView: View) {
        val qualityButtonContainer =
            rootView.findViewById<LinearLayout>(R.id.quality_button_container)
    }

}
