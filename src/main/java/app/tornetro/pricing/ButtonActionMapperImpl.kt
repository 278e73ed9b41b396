package app.tornetro.pricing

import app.vod.buttons.ButtonAction

/** The local label of each button action; an action with no label gets an empty one. */
class ButtonActionMapperImpl(private val labels: Map<ButtonAction, ButtonLabel>) : ButtonActionMapper {

    override fun map(value: ButtonActionMapper.ButtonParam): String =
        labels[value.action]?.getText(value.enabled) ?: ""

    /** rental is shown when the param is enabled and falls back to default when absent. */
    class ButtonLabel(val default: String, val rental: String? = null) {
        fun getText(enabled: Boolean): String = if (enabled) rental ?: default else default
    }
}
