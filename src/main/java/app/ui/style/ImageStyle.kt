package app.ui.style

/** The look of a poster delegate's image; a delegate picks its own with getImageStyle. */
interface ImageStyle

/** A plain image, with no card styling. */
object SimpleImageStyle : ImageStyle
