/*
 * Java side of a native DRM client. It loads native-lib when the class initializes, forwards
 * login, token, header and logout calls to native methods, and offers package-level callbacks for
 * storage, RPC requests, client certificates, notifications, content statuses and request
 * statistics. Instances come from Builder, which gets one from a Dagger component and then
 * attaches the handler, executors and listeners it was given. initDrmInteractor sets the server
 * address and then calls init, so the cert path and executors must be attached before it runs.
 * Content and DRM statuses are kept in fields and pushed to a listener or Handler when they
 * change.
 */
package com.zenrorio.drminteractorlib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;

import com.zenrorio.drminteractorlib.di.components.DaggerDrmLibComponent;
import com.zenrorio.drminteractorlib.di.modules.LibraryModule;
import com.zenrorio.drminteractorlib.storage.IStorage;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;

@SuppressLint("HardwareIds")
public class DrmInteractorLibrary implements IDrmProvider {
    /**
     * The static initializer sets this to false right after loading the library, and onUnload sets
     * it to true. It is static, so every instance shares it.
     */
    public static boolean sNativeLibraryWasUnloaded;
    public static final String serverAddress = "https://cs1.ott.example";
    /**
     * Bundle key under which setDrmStatus stores the status ordinal in messages sent to mHandler.
     */
    public static final String DRM_STATUS_MESSAGE = "DRM_STATUS_MESSAGE";
    private final Context mContext;
    /**
     * Set only through Builder.setServerCertPath and read by initDrmInteractor. It stays null if
     * the Builder never set it.
     */
    private String mServerCertPath;
    /**
     * Backs cleanStorage, writeStorage and readStorage, which address entries by int key.
     */
    private IStorage mStorage;
    private Handler mHandler;
    private IRpcRequestExecutor mRpcRequestExecutor;
    private IClientCertRequest mClientCertRequest;
    private IUserMessageHandler mUserMessageHandler;
    private String mDeviceType;
    public static final String DEVICE_TYPE_MOBILE = "DEVICE_TYPE_MOBILE";
    public static final String DEVICE_TYPE_TV = "DEVICE_TYPE_TV";
    /**
     * Starts as an empty array, so getContentStatuses returns no items rather than null before the
     * first update.
     */
    private ContentDesc[] mContentDescs = new ContentDesc[0];
    private OnContentStatusesChangedListener onContentStatusesChangedListener;
    private OnDrmRequestStatisticsListener mOnDrmRequestStatisticsListener;
    private DrmStatus mDrmStatus;

    public interface OnContentStatusesChangedListener {
        public void onContentStatusesChanged(ContentDesc[] contentDescs);
    }

    public interface IRpcRequestExecutor {
        RpcResponse doRequest(String request, boolean authorized);
    }

    public interface IClientCertRequest {
        RpcResponse doRequest();
    }

    public interface IUserMessageHandler {
        void handle(UserMessage message);
    }

    public interface OnDrmRequestStatisticsListener {
        void onDrmRequestResult(@NonNull String request, int statusCode);
    }

    static {
        // Runs once when the class is initialized, before any native method can be called. A
        // missing library makes class initialization fail.
        System.loadLibrary("native-lib");
        sNativeLibraryWasUnloaded = false;
    }

    public enum DrmStatus {
        CONNECTED,
        NOT_CONNECTED;
        /**
         * Only 0 maps to CONNECTED, and every other value, negatives included, gives
         * NOT_CONNECTED. This matches the ordinal that setDrmStatus sends, where CONNECTED is 0.
         */
        public static DrmStatus fromIntger(int x) {
            switch (x) {
                case 0:
                    return CONNECTED;
            }
            return NOT_CONNECTED;
        }
    }

    @Inject
    public DrmInteractorLibrary(Context context, IStorage storage, String deviceType) {
        mContext = context;
        mStorage = storage;
        mDeviceType = deviceType;
    }

    private static void onLoad() {
        Log.d("DrmInterLib INJECTOR", "Native library loaded");
    }

    private static void onUnload() {
        Log.d("DrmInterLib INJECTOR", "Native library unloaded");
        sNativeLibraryWasUnloaded = true;
    }


    public native boolean setServerAddress(String externalHost, boolean reset);

    public UserMessage authorizeLogin(String login, String password) {
        return authorizeLoginNative(login, password);
    }

    public String getToken() {
        return getTokenNative();
    }

    public String getHwId() {
        return getHwIdNative();
    }

    public String getId() {
        return getIdNative();
    }

    public HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = getHeadersNative();
        // A fresh random UUID is added on every call. It replaces any X-Correlation-Id the native
        // map already held, so each header set carries its own id.
        headers.put("X-Correlation-Id", UUID.randomUUID().toString());
        return headers;
    }

    public HashMap<String, String> getMetrics() {
        return getMetricsNative();
    }

    public UserMessage logout() {
        return logoutNative();
    }

    public boolean deinit() {
        return deinitNative();
    }

    public void setContentStatusFromNative(ContentDesc[] contentDescs) {
        // A null array throws at this length log before anything is stored. Otherwise the array is
        // replaced, and the listener is notified synchronously on the calling thread.
        Log.d("DrmInterLib INJECTOR", "setContentStatusFromNative: " + contentDescs.length);
        mContentDescs = contentDescs;
        if (onContentStatusesChangedListener != null) {
            Log.d("DrmInterLib INJECTOR", "setContentStatusFromNative: notify");
            onContentStatusesChangedListener.onContentStatusesChanged(contentDescs);
        }
    }

    void requestStatisticsReceived(int status, String id){
        // The listener receives the arguments in swapped order, id first and status second.
        // Nothing happens while no listener is set.
        if (mOnDrmRequestStatisticsListener != null)
            mOnDrmRequestStatisticsListener.onDrmRequestResult(id, status);
    }

    public Context getLibContext() {
        return mContext;
    }

    void testNative() {
        nativeTest();
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    void setRpcExecutor(IRpcRequestExecutor executor) {
        mRpcRequestExecutor = executor;
    }

    void setClientCertRequest(IClientCertRequest certRequest) {
        mClientCertRequest = certRequest;
    }


    void setUserMessageHandler(IUserMessageHandler messageHandler) {
        mUserMessageHandler = messageHandler;
    }

    void showNotification(UserMessage message) {
        // The message is dropped silently when no handler has been attached.
        if(mUserMessageHandler != null)
            mUserMessageHandler.handle(message);
    }

    public void showPinOnStb(int timpout, String pin) {
        showPin(timpout, pin);
    }

    public UserMessage loginWithPin(String pin) {
        return authorizePin(pin);
    }

    public UserMessage loginWithLoginPass(String login, String password) {
        return authorizeLogin(login, password);
    }

    public UserMessage loginWithLoginSms(String login, String smsCode) {
        return authorizeSms(login, smsCode);
    }

    public ContentDesc[] getContentStatuses(){
        // Returns the stored array itself, not a copy. Callers share the object until the next
        // setContentStatusFromNative replaces it.
        return mContentDescs;
    }

    void cleanStorage() {
        mStorage.clean();
    }

    void writeStorage(int key, byte[] data) {
        mStorage.write(key, data);
    }

    byte[] readStorage(int key) {
        return mStorage.read(key);
    }

    /**
     * Returns the 64-byte SHA-512 digest, or an empty array if the platform has no SHA-512
     * provider.
     */
    byte[] sha512(byte[] bytes) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-512");
            return messageDigest.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }

    String getDeviceType() {
        return mDeviceType;
    }

    void setDrmStatus(String string) {
        // Only an exact, case-sensitive match on the fixed status text gives CONNECTED; any other
        // text gives NOT_CONNECTED, and a null argument throws. The ordinal sent (CONNECTED 0,
        // NOT_CONNECTED 1) lets receivers map it back with fromIntger. With no Handler the status
        // is still stored, but no message goes out.
        if (string.equals("Подключен")) {
            mDrmStatus = DrmStatus.CONNECTED;
        } else {
            mDrmStatus = DrmStatus.NOT_CONNECTED;
        }

        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt(DRM_STATUS_MESSAGE, mDrmStatus.ordinal());
        msg.setData(data);
        if (mHandler != null)
            mHandler.sendMessage(msg);

    }

    void setServerCertPath(String p) {
        mServerCertPath = p;
    }

    RpcResponse doRpcRequest(String request, boolean activate) {
        // Needs an executor attached through Builder.setRpcExecutor, or this throws
        // NullPointerException. The second argument is passed on as the executor's authorized
        // flag.
        RpcResponse  resp = mRpcRequestExecutor.doRequest(request, activate);
        return resp;
    }

    RpcResponse getClientCert() {
        // Needs a client cert request attached through the Builder, or this throws
        // NullPointerException.
        return mClientCertRequest.doRequest();
    }

    void showNotification(int code, String description){
        showNotification(new UserMessage(code, description));
    }

    /*
        public initialization
     */
    public UserMessage initDrmInteractor() {
        // The address constant is non-empty, so setServerAddress always runs with reset false
        // before init. init then gets mServerCertPath, which is null unless the Builder set one.
        if (!serverAddress.isEmpty())
            setServerAddress(serverAddress, false);
        return init(mServerCertPath, false);
    }

    @Override
    public long getDrmPointer() {
        return getPointer();
    }

    public AndroidDeviceInfo getDeviceInfo(){
        // The ID string comes from getDeviceIMEI, which reads the ANDROID_ID secure setting.
        String imei = getDeviceIMEI();
        String mac = null;
        // Any failure while reading Wi-Fi info, such as a missing service, is swallowed and leaves
        // mac null.
        try {
            WifiManager wm = (WifiManager) getLibContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi =  wm.getConnectionInfo();
            mac = wi.getMacAddress();
        } catch(Exception e){

        }
        // Fallback order is the Wi-Fi MAC, then eth0 from sysfs, then a fixed locally administered
        // address, so mac is never null past this block.
        if (mac == null){
            mac = getEthMacAddress();
            if (mac == null){
                mac = "02:00:00:00:00:00";
            }
        }
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        String name = "";
        // The app version is fixed here. The Bluetooth adapter name is used when an adapter
        // exists; otherwise the name stays empty.
        String appVer = "2.2";
        if (myDevice != null) name = myDevice.getName();
        int sdkVer = android.os.Build.VERSION.SDK_INT;
        AndroidDeviceInfo adi = new AndroidDeviceInfo(appVer, mac, name, imei, sdkVer);
        return adi;
    }



    public String getDeviceIMEI() {
        // Reads ANDROID_ID from secure settings, not a telephony identifier. The result may be
        // null.
        String res = android.provider.Settings.Secure.getString(getLibContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return res;
    }

    public static String loadFileAsString(String filePath)
            throws java.io.IOException{
        // Reads the whole file in chunks of up to 1024 characters and joins them into one string.
        // I/O errors go to the caller.
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(filePath));
        char[] buf = new char[1024];
        int numRead=0;
        while((numRead=reader.read(buf)) != -1){
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        reader.close();
        return fileData.toString();
    }

    public String getEthMacAddress(){
        try {
            String raw_data =  loadFileAsString("/sys/class/net/eth0/address");
            // Keeps the first 17 characters, the length of a colon-separated MAC such as
            // AA:BB:CC:DD:EE:FF, which drops a trailing newline. Only IOException maps to null, so
            // content shorter than 17 characters throws out of this method.
            String mac_data = raw_data.toUpperCase().substring(0,17);
            return mac_data;
        } catch (IOException e) {
            return null;
        }
    }

    public void setOnContentStatusesChangedListener(OnContentStatusesChangedListener onContentStatusesChangedListener){
        this.onContentStatusesChangedListener = onContentStatusesChangedListener;
    }

    /**
     * Set listener for drm requests statistics
     * @param listener null to clean listener
     */
    public void setOnDrmRequestStatisticsListener(@Nullable OnDrmRequestStatisticsListener listener){
        mOnDrmRequestStatisticsListener = listener;
    }

    //nativeapi
    public native UserMessage init(String certData, boolean forceReInit);
    public native boolean isInitialized();
    public native String getDeviceName();
    public native long getPointer();
    public native void destroy();
    public native UserMessage authorizeSms(String sessionId, String pass);
    public native UserMessage authorizePin(String pinCode);
    private native UserMessage authorizeLoginNative(String sessionId, String pass);
    private native String getTokenNative();
    public native void showPin(int ms, String pin);
    private native String getHwIdNative();
    private native String getIdNative();
    private native HashMap<String, String> getHeadersNative();
    private native HashMap<String, String> getMetricsNative();
    public native UserMessageIntReturn requestPhoneMask(String login, String sessionId);
    private native UserMessage logoutNative();
    private native boolean deinitNative();
    public native UserMessage getContentStatusFromNative();
    native void nativeTest();


    /**
     * Collects optional collaborators and applies them in build. The context and device type are
     * required and go to the LibraryModule.
     */
    public static class Builder {
        private OnDrmRequestStatisticsListener mOnDrmRequestStatisticsListener;

        public Builder(@NonNull Context c, @NonNull String deviceType) {
            mContext = c;
            mDeviceType = deviceType;
        }

        Context mContext;
        Handler mHandler;
        IRpcRequestExecutor mExecutor;
        IClientCertRequest clientCertRequest;
        IUserMessageHandler messageHandler;
        String mServerCertPath;
        String mDeviceType;
        private OnContentStatusesChangedListener onContentStatusesChangedListener;

        public Builder setHandler(Handler mHandler) {
            this.mHandler = mHandler;
            return this;
        }

        public Builder setRpcExecutor(IRpcRequestExecutor executor) {
            this.mExecutor = executor;
            return this;
        }

        public Builder setClientCertRequest(IClientCertRequest clientCertRequest) {
            this.clientCertRequest = clientCertRequest;
            return this;
        }

        public Builder setUserMessageHandler(IUserMessageHandler messageHandler) {
            this.messageHandler = messageHandler;
            return this;
        }

        public Builder setServerCertPath(String path) {
            this.mServerCertPath = path;
            return this;
        }

        /**
         * Builds a new component on each call. Only non-null settings are applied, so unset ones
         * keep the instance defaults, such as the empty content array and no listeners.
         */
        public DrmInteractorLibrary build() {
            LibraryModule libraryModule = new LibraryModule(mContext, mDeviceType);
            DrmInteractorLibrary drmLibrary = DaggerDrmLibComponent.builder().libraryModule(libraryModule).build().getDrmLibrary();

            if (mHandler != null) {
                drmLibrary.setHandler(mHandler);
            }
            if (mExecutor != null) {
                drmLibrary.setRpcExecutor(mExecutor);
            }
            if (clientCertRequest != null) {
                drmLibrary.setClientCertRequest(clientCertRequest);
            }
            if (messageHandler != null) {
                drmLibrary.setUserMessageHandler(messageHandler);
            }
            if (mServerCertPath != null) {
                drmLibrary.setServerCertPath(mServerCertPath);
            }
            if (onContentStatusesChangedListener != null) {
                drmLibrary.setOnContentStatusesChangedListener(onContentStatusesChangedListener);
            }
            if (mOnDrmRequestStatisticsListener != null) {
                drmLibrary.setOnDrmRequestStatisticsListener(mOnDrmRequestStatisticsListener);
            }
            return drmLibrary;
        }

        public Builder setOnContentStatusesChangedListener(OnContentStatusesChangedListener onContentStatusesChangedListener) {
            this.onContentStatusesChangedListener = onContentStatusesChangedListener;
            return this;
        }

        /**
         * Set listener for drm requests statistics
         */
        public Builder setOnDrmRequestStatisticsListener(@NonNull OnDrmRequestStatisticsListener listener){
            mOnDrmRequestStatisticsListener = listener;
            return this;
        }
    }
}
