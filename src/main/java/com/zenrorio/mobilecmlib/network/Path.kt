/*
 * Maps each API endpoint to its path string, read through str, and every path starts with /api/v2.
 */
package com.zenrorio.mobilecmlib.network

internal enum class Path(val str: String) {
    OPERATOR_INFO("/api/v2/operator"),
    OPERATORS_LIST("/api/v2/operators/list"),
    CONFIG_PARAMS("/api/v2/config_params/operators"),
    NUMERIC_MESSAGES("/api/v2/message/codes"),
    SYMBOLIC_MESSAGES("/api/v2/message/texts")
}
