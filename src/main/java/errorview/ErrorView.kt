/*
 * Shows or hides an error title and an optional icon in an inflated binding; until inflate runs,
 * hide and showError do nothing.
 */
package errorview

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.GuidedImageBinding
import com.zenrorio.tools.utils.setVisible

class ErrorView {

    private var binding: GuidedImageBinding? = null

    fun hide() {
        binding?.root?.setVisible(false)
    }

    fun inflate(parent: ViewGroup) {
        // Passing true attaches the inflated layout to parent straight away.
        binding = GuidedImageBinding.inflate(LayoutInflater.from(parent.context), parent, true)
    }

    fun showError(title: String, isShowIcon: Boolean = false) {
        binding?.let {
            it.root.setVisible(true)
            it.iconImage.setVisible(isShowIcon)
            it.titleText.run {
                text = title
                setVisible(true)
            }
        }
    }
}
