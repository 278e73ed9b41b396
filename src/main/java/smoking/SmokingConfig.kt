package smoking

/** The anti-smoking notice shown over a film: its text, when it starts and how long it stays, in seconds. */
interface SmokingConfig {
    val text: String?
    val start: Long
    val duration: Long
}
