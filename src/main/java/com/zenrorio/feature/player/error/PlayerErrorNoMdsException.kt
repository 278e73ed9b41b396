/*
 * Pairs a player error code with the msg_err_nogsop string resource, read once at construction.
 */
package com.zenrorio.feature.player.error

import app.player.error.PlayerError
import com.zenrorio.R
import com.zenrorio.phoenix.helpers.ResourceHelper

class PlayerErrorNoMdsException(code: Int) :
    PlayerError(code, ResourceHelper.getString(R.string.msg_err_nogsop))
