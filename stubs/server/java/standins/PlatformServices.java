/*
 * Stand-in, not the operator's code: the set-top box's platform services (the AIDL services that binder/ and
 * ru/evlatix bind to: device info, partner token, account linking) on a plain Android TV, where the vendor's apps are
 * not installed. Robolectric would connect any bind to a null binder; this shadow of ContextImpl (robolectric.properties
 * names it) refuses a bind to another app's service that the package manager doesn't know, as Android does, so the
 * callers take their "no service" path. The brand checker's content provider needs no stand-in: its authority is
 * not registered, so the query answers null, as on a plain Android TV.
 */
package standins;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.concurrent.Executor;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class PlatformServices extends ShadowContextImpl {
    @RealObject
    private Context context;

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        return installed(intent) && super.bindService(intent, connection, flags);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        return installed(intent) && super.bindService(intent, flags, executor, connection);
    }

    @Implementation
    @Override
    protected boolean bindServiceAsUser(Intent intent, ServiceConnection connection, int flags, UserHandle user) {
        return installed(intent) && super.bindServiceAsUser(intent, connection, flags, user);
    }

    /** A service of this app, or one that the package manager resolves. */
    private boolean installed(Intent intent) {
        String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (target == null || target.equals(context.getPackageName())) return true;
        boolean found = context.getPackageManager().resolveService(intent, 0) != null;
        if (!found) StandInServers.log("no platform service " + intent + ": not bound");
        return found;
    }
}
