/*
 * Closed set of item states, from contentless idle or hidden markers to text-only states and
 * objects paired with an optional label.
 */
package app.analytics4

import app.tv.vod.VodItem

sealed class ItemState {
    class Message(val message: String?) : ItemState()

    class Label(val text: String?) : ItemState()

    object Idle : ItemState()
    object Hidden : ItemState()
    class ItemWithLabel(val item: VodItem, val label: String?) : ItemState()
    class ObjectWithLabel(val item: Any, val label: String?) : ItemState()
}
