package instream

/** What an in-roll ad break reports while it plays: prepared, then started. */
enum class InstreamAdEvent {
    PREPARED,
    STARTED,
}
