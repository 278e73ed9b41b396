/*
 * Shared JSON builder settings: unknown keys are ignored and lenient parsing is on.
 */
package registration.errors

import kotlinx.serialization.json.JsonBuilder

internal val JsonSettings = {json: JsonBuilder ->
    json.ignoreUnknownKeys = true
    json.isLenient = true
}
