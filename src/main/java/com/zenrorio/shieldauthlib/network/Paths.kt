/*
 * Joins a base URL and a ShieldPath's relative path with one slash between them.
 */
package com.zenrorio.shieldauthlib.network

internal fun String.urlWithPath(path: ShieldPath) = "$this/${path.path}"
