package app.channels.tvgrid

/** The TV guide's three columns, which a focus change or a shown section names. */
enum class TvGridSection {
    CATEGORY,
    CHANNELS,
    PROGRAMS,
}
