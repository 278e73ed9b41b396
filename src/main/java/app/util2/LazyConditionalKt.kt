package app.util2

/** The receiver picks [yes] when true, else [no]; only the chosen lambda runs. */
inline fun <T> Boolean.ifElseLazy(yes: () -> T, no: () -> T): T = if (this) yes() else no()
