package app.tornetro.pricing

import app.time.Mapper
import app.vod.buttons.ButtonAction

interface ButtonActionMapper :
    Mapper<ButtonActionMapper.ButtonParam, String> {

    /**
     * enabled is false unless given.
     */
    class ButtonParam(
        val action: ButtonAction,
        val enabled: Boolean = false
    )
}
