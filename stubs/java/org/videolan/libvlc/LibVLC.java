/*
 * Stand-in for the libVLC fork's engine (org.videolan.libvlc, a set-top box vendor's build that no
 * registry serves; the served libvlc-all lacks the fork's DRM session, stream quality and
 * statistics members). A video decoder is a device: nothing is decoded here. See MediaPlayer.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    private final Context context;
    private final List<String> options;

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = new ArrayList<>(options);
    }

    /** Every option is accepted: the stand-in has no modules to check them against. */
    public static void checkOptions(List<String> options) {
    }

    public Context getContext() {
        return context;
    }

    public List<String> getOptions() {
        return options;
    }
}
