package app.names

/**
 * The implementations here compare equal only to the same class with an equal value.
 */
interface Qualifier {
    /** current qualifier string representation */
    val value: String
}
