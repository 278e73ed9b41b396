package app.ui.poster

import androidx.viewbinding.ViewBinding

/**
 * A poster delegate for the cards of content rows.
 */
abstract class CardPosterDelegate<B : ViewBinding, T> : PosterDelegate<B, T>()
