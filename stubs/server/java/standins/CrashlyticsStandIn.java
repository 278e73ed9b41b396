/*
 * Stand-in, not the operator's code: Firebase Crashlytics' crash-reporting service. Under Robolectric no FirebaseApp
 * is initialised (its init provider and the component registrars come from the libraries' manifests, which the host
 * doesn't merge, and from the operator's Firebase project settings), so FirebaseCrashlytics.getInstance() would fail.
 * This shadow of FirebaseCrashlytics (robolectric.properties names it) gives one plain instance whose log lines and
 * recorded exceptions go to android.util.Log; nothing is sent.
 */
package standins;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(value = FirebaseCrashlytics.class, isInAndroidSdk = false)
public class CrashlyticsStandIn {
    private static final String TAG = "Crashlytics";
    private static FirebaseCrashlytics instance;

    @Implementation
    protected static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = Shadow.newInstanceOf(FirebaseCrashlytics.class);
        return instance;
    }

    @Implementation
    protected void log(String message) {
        Log.d(TAG, message);
    }

    @Implementation
    protected void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }
}
