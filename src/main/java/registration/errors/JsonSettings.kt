package registration.errors

import ei.e_2

/**
 * Both flags are set to true on every parser this block configures.
 */
internal val JsonSettings = {json: e_2 ->
    json.h(true)
    json.i(true)
}
