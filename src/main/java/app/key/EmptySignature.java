/*
 * A Glide cache key singleton that contributes no bytes to the disk-cache digest, so it leaves
 * cache keys unchanged.
 */
package app.key;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    /**
     * There is only one instance, so the inherited identity equals makes any two references equal.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature() {}

    public static EmptySignature getInstance() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Nothing to update on messageDigest.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
