/*
 * Contract for getting content keys for encrypted segments: the key URL and request headers, key
 * download, the session token, segment decryption with a key and IV, a suspend license request and
 * cache clearing. Each failing operation declares its own checked exception type.
 */
package app.drm.keys;

import android.net.Uri;

import com.zenrorio.exovideoplayer.components.gs.SessionToken;
import com.zenrorio.exovideoplayer.components.gs.exception.KeyDownloadException;
import com.zenrorio.exovideoplayer.components.gs.exception.SegmentDecryptException;
import com.zenrorio.exovideoplayer.components.gs.exception.SessionTokenException;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface KeySource {
    String getKeyUrl();

    Map<String, String> getHeaders();

    byte[] fetchKey(String url) throws KeyDownloadException;

    SessionToken getSessionToken() throws SessionTokenException;

    byte[] decryptSegment(Uri segmentUri, byte[] key, byte[] iv, byte[] encryptedData) throws SegmentDecryptException;

    /**
     * A suspend function: it completes through the continuation, which is why the declared return
     * type is Object.
     */
    Object requestLicense(String licenseServerUrl, Continuation<? super kotlin.Unit> continuation);

    void clearCache();

}
