/*
 * Describes one player settings control: a caption, the index of the chosen entry and the untyped
 * list of entries. All four subclasses share that shape and redeclare selectedPosition as a var,
 * so the selection can be changed in place while the base type exposes it read-only.
 */
package player

sealed class ControlData {
    abstract val subtitle: String
    abstract val selectedPosition: Int
    abstract val availableSettings: List<*>

    data class AudioControlData(
        override val subtitle: String,
        override var selectedPosition: Int,
        override val availableSettings: List<*>
    ) : ControlData()

    data class QualityControlData(
        override val subtitle: String,
        override var selectedPosition: Int,
        override val availableSettings: List<*>
    ) : ControlData()

    data class RatioControlData(
        override val subtitle: String,
        override var selectedPosition: Int,
        override val availableSettings: List<*>
    ) : ControlData()

    data class SubtitlesControlData(
        override val subtitle: String,
        override var selectedPosition: Int,
        override val availableSettings: List<*>
    ) : ControlData()
}
