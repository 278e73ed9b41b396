/*
 * Top-level request names and banner type codes, private to this file.
 */
package com.zenrorio.android.ads

private const val REQUEST_NAME_RLE = "rle.cgi"
private const val REQUEST_NAME_XMERLE = "xmerle.cgi"
private const val BANNER_TYPE_VAST = 61
private const val BANNER_TYPE_VMAP = 54
