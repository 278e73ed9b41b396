/*
 * Binds a FrameLayout-rooted layout holding a poster ImageView, a SurfaceView and a FrameLayout
 * with the surface_container id. inflate creates the surface_view layout with the parent's layout
 * params, attaches it on request and hands the new root to bind. bind resolves poster, surface and
 * surface_container in order and throws a NullPointerException naming the first missing id.
 * Otherwise it casts the root and returns the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * VideoSurfaceBinding - Video surface binding
 */
public final class VideoSurfaceBinding implements ViewBinding {
@NonNull
private final FrameLayout root;

@NonNull
public final ImageView poster;
@NonNull
public final SurfaceView surfaceView;
public final FrameLayout surfaceContainer;

    private VideoSurfaceBinding(@NonNull FrameLayout root, @NonNull ImageView poster,
            @NonNull SurfaceView surfaceView, @NonNull FrameLayout surfaceContainer) {
    this.root = root;
        this.poster = poster;
        this.surfaceView = surfaceView;
    this.surfaceContainer = surfaceContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The layout is inflated without attaching so parent only shapes its layout params; it is
     * added to parent only when attachToParent is true.
     */
    @NonNull
    public static VideoSurfaceBinding inflate(@NonNull LayoutInflater inflater,
                                           @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.surface_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoSurfaceBinding bind(@NonNull View roothView) {
        int id;
        // Each failed lookup breaks to the exception with id at that resource. If surface and
        // surface_container are both missing, surface is named, and surface_container is never
        // checked.
        missingId: {
            id = R.id.poster;
        ImageView poster = ViewBindings.findChildViewById(roothView, id);
            if (poster == null) {
                break missingId;
            }

            id = R.id.surface;
        SurfaceView surfaceView = ViewBindings.findChildViewById(roothView, id);
        if (surfaceView == null) {
                break missingId;
            }

            id = R.id.surface_container;
        FrameLayout surfaceContainer = ViewBindings.findChildViewById(roothView, id);
        if (surfaceContainer == null) {
                break missingId;
            }

            // The root cast happens only after all three children are found; a root that is not a
            // FrameLayout raises ClassCastException here.
            return new VideoSurfaceBinding((FrameLayout) roothView, poster, surfaceView,
                    surfaceContainer);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
