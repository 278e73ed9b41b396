package app.rows2

/** A leanback row or item that carries its place in the screen: the showcase's PositionRow. */
typealias PositionedItem = com.zenrorio.showcase.model.PositionRow
