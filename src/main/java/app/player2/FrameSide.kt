package app.player2

/**
 * The side of the view that a video frame takes whole; the other side follows the frame's ratio.
 */
enum class FrameSide {
    Width,
    Height,
}
