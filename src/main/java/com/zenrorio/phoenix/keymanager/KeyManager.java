/*
 * Holds SRTP key material and passwords decrypted from a bundled hex asset, and copies certificate
 * assets into the app cache to hand out their file paths. The single instance, when created,
 * derives a master password, registers the Bouncy Castle provider and loads the asset. Loading
 * hex-decodes the asset text, decrypts it with AES-CBC under a key derived by PBE from the master
 * password, parses it as JSON and keeps four fields in an in-memory JSONObject. The SRTP getters
 * hex-decode the stored strings on every call, and any entry that failed to load makes its getter
 * return null.
 */
package com.zenrorio.phoenix.keymanager;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.zenrorio.phoenix.App;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Formatter;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton whose constructor does all key loading, so the first getInstance call pays for key
 * derivation and asset decryption.
 */
public class KeyManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static KeyManager Instance;
    private static final String TAG = "KeyManager";
    /**
     * Receives the srtp_key, srtp_salt, storage_pass and client_private_key_pass values from the
     * decrypted asset. It stays empty, or partly filled, when loading throws part way.
     */
    private JSONObject _localJSONStorage = new JSONObject();
    private static final String SRTP_STORAGE_FILE = "encoded.txt";
    /**
     * PBE parameters for generateKey: 1024 iterations and a 128-bit output, which gives a 16-byte
     * AES-128 key.
     */
    private static int ITERATION = 1024;
    private static int KEY_LENGTH = 128;
    private static String SECRETKEY_SPEC_ALGO = "AES";
    /**
     * Used as the SecretKeyFactory algorithm name in generateKey. That algorithm comes from the
     * Bouncy Castle provider.
     */
    private static String RANDOM_ALGO = "PBEWithSHA256And256BitAES-CBC-BC";
    private static String CIPHER_INSTANCE_PARAMS = "AES/CBC/PKCS5Padding";
    private static final String JSN_NAME_SRTP_KEY = "srtp_key";
    private static final String JSN_NAME_SRTP_SALT = "srtp_salt";
    private static final String JSN_NAME_STORAGE_PASS = "storage_pass";
    private static final String JSN_NAME_CLIENT_KEY_PASS = "client_private_key_pass";

    /**
     * Sixteen bytes, one AES block. It serves both as the PBE salt in generateKey and as the CBC
     * IV in decode, so encryption and decryption must use the same bytes.
     */
    private byte[] _iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Hex string produced by getSomeString. It is the password that getSRTPEntries feeds to
     * generateKey.
     */
    private String _masterKey;

    /**
     * SRTP keys generation and loading
     */
    private KeyManager() {
        initLocalStorage();
    }

    public static KeyManager getInstance() {
        if (Instance == null) {
            Instance = new KeyManager();
        }
        return Instance;
    }

    private void initLocalStorage() {
        _masterKey = getSomeString();
        // The provider has to be registered before getSRTPEntries, because generateKey and decode
        // there rely on it.
        Security.addProvider(new BouncyCastleProvider());
        getSRTPEntries();
    }

    private String getSomeString() {
        String someString;

        SecureRandom rand = new SecureRandom();
        // The bound keeps x below 50000, so x * 6 and the products below stay well inside int
        // range.
        int x = rand.nextInt(50000);
        // Worked example with x = 10: doubled = 20, then ((60 - 3) * 2 + 26 - 20) / 10 - 10 = 120
        // / 10 - 10 = 2.
        int doubled = x * 2;
        // The random part cancels out: the result is always 2
        x = ((x * 6 - 3) * 2 + 26 - doubled) / 10 - doubled / 2;

        // Fallback returned unchanged if key derivation below throws, because the exception is
        // swallowed.
        someString = "3:LKJOS9i0e9fion230p49fiq09342fn4f'olan0w39nf2]0po3ifnoasi";
        try {
            // The 16 derived key bytes become 32 lowercase hex characters.
            someString = newMagicString(generateKey(Integer.toString(x)));
        } catch (Exception e) {
        }
        return someString;
    }

    /**
     * Formats each byte as two lowercase hex digits. %02x on a negative Byte prints its unsigned
     * 8-bit value, so {0x0A, -1} gives "0aff".
     */
    private String newMagicString(byte[] data) {
        StringBuilder sb = new StringBuilder(2 * data.length);
        Formatter formatter = new Formatter(sb);
        for (byte b : data) {
            formatter.format("%02x", b);
        }
        return sb.toString();
    }

    /**
     * Concatenates the asset's lines without separators before hex decoding, so line breaks in the
     * file do not matter. Any exception, from a missing asset or a bad padding to a missing JSON
     * field, is logged and stops the copy at that point.
     */
    private void getSRTPEntries() {
        try {
            AssetManager assetManager = App.Companion.getContext().getAssets();
            InputStream is = assetManager.open(SRTP_STORAGE_FILE);
            BufferedReader bin = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder data = new StringBuilder();
            while ((line = bin.readLine()) != null) {
                data.append(line);
            }
            bin.close();
            byte[] encrypted = hexStringToByte(data.toString());
            // Wrong key material usually shows up here as BadPaddingException. The plaintext is
            // turned into a String with the platform default charset.
            byte[] decoded = decode(generateKey(_masterKey), encrypted);
            JSONObject JSONData = new JSONObject(new String(decoded));
            _localJSONStorage.put(JSN_NAME_SRTP_KEY, JSONData.get(JSN_NAME_SRTP_KEY));
            _localJSONStorage.put(JSN_NAME_SRTP_SALT, JSONData.get(JSN_NAME_SRTP_SALT));
            _localJSONStorage.put(JSN_NAME_STORAGE_PASS, JSONData.get(JSN_NAME_STORAGE_PASS));
            _localJSONStorage.put(JSN_NAME_CLIENT_KEY_PASS, JSONData.get(JSN_NAME_CLIENT_KEY_PASS));
        } catch (Exception e) {
            App.getLogger().d(TAG, "getSRTPEntries", e);
        }
    }

    /**
     * Runs PBE over the password characters with _iv as salt. Wrapping the result in a
     * SecretKeySpec returns the same 16 bytes.
     */
    private byte[] generateKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), _iv, ITERATION, KEY_LENGTH);
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(RANDOM_ALGO);
        byte[] keyBytes = secretKeyFactory.generateSecret(keySpec).getEncoded();
        return new SecretKeySpec(keyBytes, "AES").getEncoded();
    }

    /**
     * AES/CBC/PKCS5Padding decryption, so the input length must be a multiple of 16 bytes,
     * otherwise doFinal throws IllegalBlockSizeException.
     */
    private byte[] decode(byte[] keyBytes, byte[] encoded) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        IvParameterSpec ivspec = new IvParameterSpec(_iv);
        SecretKeySpec newKey = new SecretKeySpec(keyBytes, SECRETKEY_SPEC_ALGO);
        Cipher cipher = Cipher.getInstance(CIPHER_INSTANCE_PARAMS);
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivspec);
        return cipher.doFinal(encoded);
    }

    /**
     * Two characters make one byte: "7f" gives 7 << 4 plus 15, which is 127, and "ff" gives 255,
     * which casts to -1. An odd length makes charAt throw StringIndexOutOfBoundsException. A
     * non-hex character makes Character.digit return -1, and the byte is still written.
     */
    private byte[] hexStringToByte(String hexString) {
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // grab a hex byte in char format
            char c1 = hexString.charAt(i);
            // turn it into a byte
            int d1 = Character.digit(c1, 16);
            // shift it left into the high nibble
            int b1 = d1 << 4;
            // repeat for the next char
            char c2 = hexString.charAt(i + 1);
            int d2 = Character.digit(c2, 16);
            // no shift needed
            int b2 = d2;
            // adding them together fills in the byte
            bytes[i / 2] = (byte) (b1 + b2);
        }
        return bytes;
    }

    /**
     * Returns null when the salt entry was never stored. A malformed hex value is not a
     * JSONException, so its exception reaches the caller.
     */
    public byte[] getSRTPSalt() {
        byte[] salt = null;
        try {
            salt = hexStringToByte(_localJSONStorage.getString(JSN_NAME_SRTP_SALT));
        } catch (JSONException e) {
            App.getLogger().d(TAG, "getSRTPSalt", e);
        }
        return salt;
    }

    /**
     * Same contract as getSRTPSalt, applied to the srtp_key entry.
     */
    public byte[] getSRTPKey() {
        byte[] key = null;
        try {
            key = hexStringToByte(_localJSONStorage.getString(JSN_NAME_SRTP_KEY));
        } catch (JSONException e) {
            App.getLogger().d(TAG, "getSRTPSalt", e);
        }
        return key;
    }

    /**
     * Returns the path of the cached copy of the "tls.cert" asset, or null if copying failed.
     */
    public String getSslCertFilePath() {
        File f = createCacheFileFromAssets(App.Companion.getContext(), "tls.cert");
        return (f == null) ? null : f.getPath();
    }

    public String getServerCertPemPath() {
        File f = createCacheFileFromAssets(App.Companion.getContext(), "sc");
        return (f == null) ? null : f.getPath();
    }

    /**
     * Copies the asset into the cache directory only once. An existing file of that name is
     * returned without comparing it to the asset.
     */
    private File createCacheFileFromAssets(Context context, String filename) {
        File file = new File(context.getCacheDir(), filename);
        if (file.exists()) {
            return file;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(filename);
            out = new FileOutputStream(file);
            byte buffer[] = new byte[1024];
            int length = 0;
            // read returns -1 at end of stream, which ends the loop. It returns 0 only for an
            // empty buffer, and this buffer is never empty.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Log.e(TAG, "Failed to place file into cache", e);
            closeQuietly(out);
            closeQuietly(in);
            // Deleting the partial copy keeps the exists() check above from returning a truncated
            // file on the next call.
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Null-tolerant close used on the failure path, where either stream may not have been opened
     * yet.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
