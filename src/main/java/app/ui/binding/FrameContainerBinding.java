/*
 * Wraps a single FrameLayout with nothing to look up: bind rejects null, casts the view and stores
 * that one object as both root and frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * FrameContainerBinding - Frame container binding
 */
public final class FrameContainerBinding implements ViewBinding {
@NonNull
private final FrameLayout root;

/**
 * The same object as root.
 */
@NonNull
public final FrameLayout frame;

    private FrameContainerBinding(@NonNull FrameLayout root, @NonNull FrameLayout frame) {
    this.root = root;
        this.frame = frame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View roothView) {
        if (roothView == null) {
            throw new NullPointerException("rootView");
        }

        // A null argument fails above with a NullPointerException named rootView; a
        // non-FrameLayout fails here with ClassCastException.
        FrameLayout frame = (FrameLayout) roothView;

        return new FrameContainerBinding((FrameLayout) roothView, frame);
    }
}
