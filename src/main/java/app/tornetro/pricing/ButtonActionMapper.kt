/*
 * Declares a mapper from a button action plus an enabled flag to a label string. The flag defaults
 * to false.
 */
package app.tornetro.pricing

import com.zenrorio.common.Mapper
import app.vod.buttons.ButtonAction

interface ButtonActionMapper :
    Mapper<ButtonActionMapper.ButtonParam, String> {

    class ButtonParam(
        val action: ButtonAction,
        val enabled: Boolean = false
    )
}
