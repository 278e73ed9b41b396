/*
 * Wraps one URL string as its own type; as an inline value class it is usually represented by the
 * bare string at runtime.
 */
package ads.model

@JvmInline
value class Tvis(val url: String)
