/*
 * Gives the platform id its own type, filled from Constant.PLATFORM_ID.
 */
package app.di2

@JvmInline
value class PlatformId(val value: String)
