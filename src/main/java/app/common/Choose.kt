package app.common

/** Picks the first value when the flag is set, the second otherwise; both are already built. */
fun <T> choose(flag: Boolean, whenSet: T, otherwise: T): T = if (flag) whenSet else otherwise
