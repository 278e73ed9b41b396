/*
 * Wraps a player error code with the localized no-internet message, read from string resources at
 * construction.
 */
package com.zenrorio.feature.player.error

import app.player.error.PlayerError
import com.zenrorio.R
import com.zenrorio.phoenix.helpers.ResourceHelper

class PlayerErrorNoInternetException(code: Int) :
    PlayerError(code, ResourceHelper.getString(R.string.msg_err_nointernet))
