/*
 * Leanback presenter that renders a Section as a profile card showing its title and icon. Views
 * come from ProfileCardBinding and are held in MyMovieViewHolder. Binding fills the title and
 * icon. Unbinding strips every other child view that was added to the card container, so a
 * recycled card starts again with only those two.
 */
package profile.mymovie.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.sidebar.Section
import com.zenrorio.databinding.ProfileCardBinding
import com.zenrorio.feature.profile.view.ProfileCardItemContainer

class MyMovieCardActionPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup?): MyMovieViewHolder =
        MyMovieViewHolder(ProfileCardBinding.inflate(LayoutInflater.from(parent?.context), parent, false))

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {
        with(viewHolder as MyMovieViewHolder) {
            // Walks backwards so that removing a child does not shift the indices still to be
            // visited.
            for (i in container.childCount - 1 downTo 0) {
                val child = container.getChildAt(i)
                if (child !== title && child !== icon) container.removeViewAt(i)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        if (item is Section) with(viewHolder as MyMovieViewHolder) {
            title.text = item.title
            icon.setImageResource(item.icon)
        }
    }

    class MyMovieViewHolder(binding: ProfileCardBinding):
        ViewHolder(binding.root) {
        val title: TextView = binding.title
        val icon: ImageView = binding.icon
        val container: ProfileCardItemContainer = binding.root
    }
}
