/*
 * Presents a row as a PlayerHeaderView and configures its button: text from a string resource, a
 * click listener, optional removal of compound drawables, and focus locks. If the view has no
 * button with that id, the row is shown unconfigured.
 */
package app.tv.presenter2

import com.zenrorio.R
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.RowPresenter
import app.vod.player.PlayerHeaderView

class ButtonPresenter(
        private val textResId:  Int            = R.string.move_to_subscription,
        private val showDrawables: Boolean     = true,
        private val blockedFocusSearchDirections: Array<Int> = arrayOf(),
        private val clickListener: View.OnClickListener
) : RowPresenter() {

    override fun createRowViewHolder(parent: ViewGroup): ViewHolder {

        val context = parent.context
        val view = PlayerHeaderView(context)
        return ViewHolder(view).apply {
            view.findViewById<Button?>(R.id.button)?.apply {

                if (!showDrawables) {
                    setCompoundDrawables(null, null, null, null)
                }
                // Pointing a next-focus id at the button itself keeps focus on it when that
                // direction is pressed. Values other than the four FOCUS_ constants are ignored.
                blockedFocusSearchDirections.forEach {
                    when (it) {
                        View.FOCUS_LEFT -> nextFocusLeftId = id
                        View.FOCUS_RIGHT -> nextFocusRightId = id
                        View.FOCUS_UP -> nextFocusUpId = id
                        View.FOCUS_DOWN -> nextFocusDownId = id
                    }
                }


                text = parent.context.getString(textResId)

                setOnClickListener(clickListener)
            }

        }

    }
}
