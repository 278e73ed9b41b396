/*
 * Binds a progress overlay under a ConstraintLayout root: two FrameLayouts, a ProgressBar and a
 * constraint Group. inflate creates the progress_overlay layout with the parent's layout params,
 * attaches it on request and passes the new root to bind. bind resolves frame1, frame2,
 * progressBar and group in that order and throws a NullPointerException naming the first missing
 * id. Otherwise it casts the root and returns the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * ProgressOverlayBinding - Progress overlay binding
 */
public final class ProgressOverlayBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final FrameLayout firstFrame;
@NonNull
public final FrameLayout secondFrame;
@NonNull
public final ProgressBar progressBar;
/**
 * The Group applies its visibility and elevation to the views it references, letting one call show
 * or hide them together.
 */
@NonNull
public final Group group;

    private ProgressOverlayBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout firstFrame,
            @NonNull FrameLayout secondFrame, @NonNull ProgressBar progressBar,
            @NonNull Group group) {
    this.root = root;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.progressBar = progressBar;
    this.group = group;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflating against parent without attaching keeps parent's layout params. parent.addView runs
     * only when attachToParent is true, and bind receives the inflated view, not parent.
     */
    @NonNull
    public static ProgressOverlayBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressOverlayBinding bind(@NonNull View roothView) {
        int id;
        // A break leaves id at the failed lookup. With progressBar and group both missing, only
        // progressBar is reported, because it is checked third.
        missingId: {
            id = R.id.frame1;
        FrameLayout firstFrame = ViewBindings.findChildViewById(roothView, id);
            if (firstFrame == null) {
                break missingId;
            }

            id = R.id.frame2;
        FrameLayout secondFrame = ViewBindings.findChildViewById(roothView, id);
            if (secondFrame == null) {
                break missingId;
            }

            id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(roothView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.group;
        Group group = ViewBindings.findChildViewById(roothView, id);
            if (group == null) {
                break missingId;
            }

            // The root cast happens after all four children are found, so missing children are
            // reported before a wrong root type.
            return new ProgressOverlayBinding((ConstraintLayout) roothView, firstFrame,
                    secondFrame, progressBar, group);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
