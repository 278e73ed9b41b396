/*
 * Builds regexes that match a UrlMacro's text inside square brackets. pattern covers all entries
 * and is built lazily, once.
 */
package vitrine.player

internal object MacroPattern {
    val pattern: Regex by lazy { buildPattern(*UrlMacro.entries.toTypedArray()) }

    fun buildPattern(vararg parameters: UrlMacro): Regex {
        return "\\[${parameters.joinToString("|", prefix = "(?:", postfix = ")")}\\]".toRegex()
    }
}
