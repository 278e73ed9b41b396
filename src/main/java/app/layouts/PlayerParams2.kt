package app.layouts

import android.content.Context
import android.util.Size

/** The size of a card in a row or grid, given in dp and laid out in pixels for a context. */
interface PlayerParams2 {
    val widthDp: Int
    val heightDp: Int

    fun layout(context: Context): Size {
        val density = context.resources.displayMetrics.density
        return Size((widthDp * density).toInt(), (heightDp * density).toInt())
    }
}

/** A vertical poster card (2:3). */
object GenreMapper : PlayerParams2 {
    override val widthDp = 160
    override val heightDp = 240
}

/** A horizontal card (16:9). */
object HorizontalArrowLayout : PlayerParams2 {
    override val widthDp = 256
    override val heightDp = 144
}

/** A square card. */
object SquareArrowLayout : PlayerParams2 {
    override val widthDp = 160
    override val heightDp = 160
}

/** A banner across the row. */
object BannerLayout : PlayerParams2 {
    override val widthDp = 864
    override val heightDp = 240
}
