/*
 * Leanback row that carries an optional EPG event and adds no behaviour of its own.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.Row

import com.zenrorio.phoenix.EpgEvent

class PlayerBottomSeekRow(val epgEvent: EpgEvent?) : Row()
