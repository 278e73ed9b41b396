/*
 * Builds the advantages layout. It inflates one row per advantage, puts each row in the flow
 * container and loads its icon through Glide. It reports closing through closeEvents: either when
 * the flowLeftId view is tapped, or right away during construction if no list was given.
 */
package app.advantages

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.RequestManager
import com.zenrorio.feature.services.model.Advantage
import com.zenrorio.tools.helpers.glide.AdvantagesTarget
import com.zenrorio.tools.helpers.glide.advantagesIconOptions
import com.zenrorio.tools.helpers.glide.setAdvantagesDrawableStub
import com.zenrorio.util.architecture.SingleLiveEvent
import app.ui.binding.FlowBinding
import app.ui.ext.requestManager

class AdvantagesView(private val inflater: LayoutInflater, list : List<Advantage>?) {

    private val closeSource: MutableLiveData<Unit> = SingleLiveEvent()
    val closeEvents: LiveData<Unit> = closeSource

    private val binding = FlowBinding.inflate(inflater)
    private val root: View = binding.root

    init {
        if (list != null) {
            val requestManager = binding.root.requestManager()
            list.forEach { advantage ->
                val imageView = createAdvantageView(advantage, requestManager)
                binding.root.addView(imageView)
                // Each row must be a child of the root and also registered with flowRightId, which
                // lays out the views it references.
                binding.flowRightId.addView(imageView)
            }
            binding.flowLeftId.setOnClickListener { close() }
        } else {
            // With no list there is nothing to show, so a close event is emitted at once.
            close()
        }
    }

    fun getRoot(): View {
        return root
    }

    private fun createAdvantageView(
        advantage: Advantage,
        requestManager: RequestManager,
    ): View {
        // The row is inflated with the root as parent, for layout params, but not attached; the
        // caller attaches it.
        val view = inflater.inflate(R.layout.view_advantage_item, binding.root, false)
        // A generated id is assigned because the flow container tracks its views by id.
        view.id = View.generateViewId()

        val textView = (view as TextView).apply {
            text = advantage.name
        }
        // A placeholder drawable is set first and stays until the Glide target delivers the loaded
        // icon.
        textView.setAdvantagesDrawableStub()
        requestManager
            .asDrawable()
            .load(advantage.iconUrl)
            .apply(advantagesIconOptions.get())
            .into(
                AdvantagesTarget(advantagesIconOptions) {
                    textView.setCompoundDrawables(it, null, null, null)
                }
            )
        return view
    }

    private fun close() {
        closeSource.setValue(Unit)
    }

}
