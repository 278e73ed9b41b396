/*
 * Builds a vertical list of stream quality buttons for the player: an Auto entry plus one button
 * per distinct resolution height, and reports the user's pick through
 * StreamQualityChangedByUserListener. The host sets streamQualities, isAutomode,
 * currentStreamQuality and the listener before the view is created, because onViewCreated reads
 * them once. It dedupes the qualities, creates buttons into btnQualityMap and adds them to the
 * container with a D-pad focus chain. btnQualityMap is shared by button creation, layout, the
 * click listener and the initial check mark.
 */
package com.zenrorio.feature.player.pages.quality

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.databinding.FragmentQualitySelectionBinding
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.ui.custom.AuthPageButton
import com.zenrorio.videoplayer.core.StreamQuality

class QualityControlFragment : Fragment(R.layout.fragment_quality_selection) {

    var streamQualities: List<StreamQuality>? = null
    var isAutomode : Boolean = true
    /**
     * Used to pick the checked button by bitrate when isAutomode is false; while isAutomode is
     * true its height appears in the Auto label.
     */
    var currentStreamQuality: StreamQuality? = null
    /**
     * Receives the clicked button's mapped quality, which is null for the Auto button.
     */
    var streamQualityChangedByUserListener :StreamQualityChangedByUserListener? =null
    /**
     * Read from the fragment arguments in onCreate and passed to then to choose between the two
     * label forms.
     */
    private var isTvPlayer :Boolean =false

    private val onClickListener = OnQualityClickListener()

    interface StreamQualityChangedByUserListener{
        fun onStreamQualityChangedByUser(streamQuality: StreamQuality?)
    }



    /**
     * Loaded when the fragment is constructed; getQualityName indexes it with clamping.
     */
    private val qualityNames : Array<String> = ResourceHelper.getResources().getStringArray(R.array.quality_buttons_name)
    /**
     * mutableMapOf keeps insertion order, so the Auto button added first stays first in
     * addButtonsToView and in keys.first().
     */
    private var btnQualityMap = mutableMapOf<Button, StreamQuality?>()
    private val binding: FragmentQualitySelectionBinding by viewBinding(FragmentQualitySelectionBinding::bind, R.id.container)

    companion object{

        private const val payloadIsTvPlayer = "PAYLOADISTVPLAYER"

        fun getInstance(isTvPLayer : Boolean) : QualityControlFragment {
            val fragment = QualityControlFragment()
            val bundle = bundleOf(payloadIsTvPlayer to isTvPLayer)
            fragment.arguments = bundle
            return fragment
        }

        // A missing arguments bundle or missing key yields false.
        private fun openBundle(bundle: Bundle?) : Boolean {
            return (bundle?.getBoolean(payloadIsTvPlayer)?:false)
        }
    }


    private fun getQualityPixels() :String {
       return ResourceHelper.getString(R.string.msg_quality_pixels)
    }

    private fun addAutoModeButton() {
        val button = AuthPageButton(requireContext(), null, com.zenrorio.R.attr.btnYellowBorder)
        button.id = View.generateViewId()
        button.text =if (isAutomode) {
            val qualityAuthLabel = ResourceHelper.getString(R.string.onairtv_quality_auto)
            // With no current quality or no resolution the label shows height 0.
            val height = currentStreamQuality?.resolution?.height ?: 0
            isTvPlayer.then("$qualityAuthLabel ($height)", "$qualityAuthLabel ($height${getQualityPixels()})")
        } else ResourceHelper.getString(R.string.onairtv_quality_auto)
        button.setOnClickListener(onClickListener)
        button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, button.resources.getDimensionPixelSize(R.dimen.default_btn_height))
        (btnQualityMap as HashMap<Button, StreamQuality?>).put(button, null)
    }

    private fun generateButtons(preparedQualitiesArray : List<StreamQuality>) {
        // Clearing drops buttons from an earlier view, so only the freshly created ones get laid
        // out and clicked.
        btnQualityMap.clear()
        addAutoModeButton()

        for (it in 0..preparedQualitiesArray.lastIndex) {
            val button = AuthPageButton(requireContext(), null, com.zenrorio.R.attr.btnYellowBorder)
            button.id = View.generateViewId()
            // The index follows the bitrate-descending order, so the highest quality gets the
            // first name from qualityNames.
            button.text =isTvPlayer.then("${getQualityName(it)} (${preparedQualitiesArray[it].resolution?.height})", "${preparedQualitiesArray[it].resolution?.height}${getQualityPixels()}")
            button.setOnClickListener(onClickListener)
            button.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, button.resources.getDimensionPixelSize(R.dimen.default_btn_height))
            (btnQualityMap as HashMap<Button, StreamQuality?>).put(button, preparedQualitiesArray[it])
        }
    }
    private fun getDrawable(id: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(App.context, id)
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to the
        // intrinsic size here.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    inner class OnQualityClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // The clicked view is looked up as a map key; the Auto button maps to null.
            streamQualityChangedByUserListener?.onStreamQualityChangedByUser(btnQualityMap[v])
        }
    }

    data class ViewHolder(val rootView : View) { }

    private fun getQualityName(index : Int) : String {
        // Indexes past the end reuse the last name: with 3 names, index 5 returns name 2.
        return qualityNames[minOf(qualityNames.lastIndex, index)]
    }

    private fun addButtonsToView() {
        var previewsButton: Button? = null
        btnQualityMap.keys.forEachIndexed { index, currentButton ->
            binding.qualityButtonContainer.addView(currentButton)
            (currentButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ResourceHelper.getPixeDimension(R.dimen.only_ott_tv_auth_action_btns_top_mrg)
            // Pointing left and right at itself keeps horizontal D-pad presses on the same button.
            currentButton.nextFocusLeftId = currentButton.id
            currentButton.nextFocusRightId = currentButton.id

            currentButton.requestLayout()
            if (index == 0) {
                // The first button's up focus stays on itself.
                currentButton.nextFocusUpId = currentButton.id
            }
            if (index == btnQualityMap.keys.toList().lastIndex) {
                currentButton.nextFocusDownId = currentButton.id
            } else {
                // For each button except the last, this links it up to the previous button and the
                // previous button down to it.
                if (previewsButton != null) {
                    currentButton.nextFocusUpId = previewsButton!!.id
                    previewsButton!!.nextFocusDownId = currentButton.id
                }
            }
            previewsButton = currentButton
        }
    }

    private fun prepareQualitiesArray(streamQualities : List<StreamQuality>) : List<StreamQuality> {
        // Sorting by bitrate first means the loop below keeps the highest-bitrate stream for each
        // height.
        val streamQualitiesSorted = streamQualities.sortedByDescending { it.bitrate }

        val seenHeights = hashSetOf<Int?>()
        val newQualityList = arrayListOf<StreamQuality>()

        for(it in streamQualitiesSorted){
            // add returns false for a height already seen. For 720p at 3000, 720p at 2000 and 480p
            // at 1000, this keeps 720p at 3000 and 480p at 1000. All streams with a null height
            // count as one group.
            if(seenHeights.add(it.resolution?.height)){
               newQualityList.add(it)
            }
        }

        return newQualityList.toList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isTvPlayer = openBundle(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        streamQualities?.let {
            val preparedQualitiesArray = prepareQualitiesArray(it)
            generateButtons(preparedQualitiesArray)
            addButtonsToView()
        }

        // If not automode, set check on selected mode
        if(!isAutomode){
            // The match is by bitrate, so a current quality removed by deduplication finds no
            // button and falls back to the first key, the Auto button.
            val selectedElement = btnQualityMap.toList().firstOrNull { (_, value) -> value?.bitrate == currentStreamQuality?.bitrate}?.first
            var buttonForRequest = selectedElement?: btnQualityMap.keys.first()
            buttonForRequest.requestFocus()
            buttonForRequest.setCompoundDrawables(null, null, getDrawable(R.drawable.ic_check_focusable), null)
        // else set first Key (which is AutoMode button) to check
        } else {
            btnQualityMap.keys.first().requestFocus()
            btnQualityMap.keys.first().setCompoundDrawables(null, null, getDrawable(R.drawable.ic_check_focusable), null)
        }

        super.onViewCreated(view, savedInstanceState)

        binding.qualityButtonContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.backgroundLevel2))
    }
}
