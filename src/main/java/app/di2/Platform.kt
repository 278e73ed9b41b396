/*
 * Wraps a platform string in its own type without extra allocation.
 */
package app.di2

@JvmInline
value class Platform(val value: String)
