package app.navigation

import app.search3.SearchItem

/** Opens a search result's broadcast (a catch-up or a programme) on its details screen. */
data class SingleItemToSerialContentMapper(val item: SearchItem.SearchBroadcast) : ItemMapper.LaunchParams
