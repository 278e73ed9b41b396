package app.presenters

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.leanback.widget.Presenter
import app.ui.binding.LinearTextPairBinding
import app.ui.binding.ProfileCardSectionsBinding
import com.zenrorio.tools.utils.setVisible

abstract class BindingPresenter(
    private val resources: Resources
) : Presenter() {

    /**
     * Holds only the binding from the latest onCreateViewHolder call; each new holder overwrites
     * it.
     */
    lateinit var binding: ProfileCardSectionsBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ProfileCardSectionsBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return Presenter.ViewHolder(binding.root)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    protected fun LinearTextPairBinding.bindTitleValue(value: String?, @StringRes titleRes: Int) {
        // A null or empty value hides the whole row instead of showing a title with no value.
        if (value.isNullOrEmpty()) {
            root.setVisible(false)
            return
        }
        root.setVisible(true)
        secondText.setText(resources.getString(titleRes))
        firstText.setText(value)
    }
}
