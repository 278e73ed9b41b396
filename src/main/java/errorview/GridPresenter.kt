package errorview

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.LoaderBinding
import com.zenrorio.tools.utils.setVisible

/** The loading indicator beside [ErrorView] on a rows screen: attached by inflate, hidden until shown. */
class GridPresenter {

    private var binding: LoaderBinding? = null

    fun inflate(parent: ViewGroup) {
        binding = LoaderBinding.inflate(LayoutInflater.from(parent.context), parent, true)
        binding?.root?.setVisible(false)
    }

    fun show() {
        binding?.root?.setVisible(true)
    }

    fun hide() {
        binding?.root?.setVisible(false)
    }
}
