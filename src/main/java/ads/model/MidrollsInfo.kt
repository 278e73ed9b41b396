/*
 * Holds a list of midrolls and an optional list of unique program ids, both with unchecked element
 * types.
 */
package ads.model

data class MidrollsInfo(val midrolls: List<*>, val uniqueProgramIds: List<*>? = null)
