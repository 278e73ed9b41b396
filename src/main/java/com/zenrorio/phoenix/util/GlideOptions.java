package com.zenrorio.phoenix.util;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that GlideRequests stores (Glide's generated API for this package).
 */
public final class GlideOptions extends RequestOptions {
}
