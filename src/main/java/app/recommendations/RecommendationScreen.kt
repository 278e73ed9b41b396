package app.recommendations

/**
 * A showcase screen's handling of a clicked card: the item, the name of its row and the row's
 * position.
 */
interface RecommendationScreen {
    fun onItemClick(item: Any, data: String?, position: Int)
}
