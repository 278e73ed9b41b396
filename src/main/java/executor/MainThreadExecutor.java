/*
 * Executor that runs each command on the thread of the given Looper by posting it to a Handler,
 * never running it inline.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    private final Handler handler;

    public MainThreadExecutor(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
