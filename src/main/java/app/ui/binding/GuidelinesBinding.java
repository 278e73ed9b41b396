/*
 * Binds a ConstraintLayout whose content is framed by four Guidelines (start, top, end, bottom)
 * together with an ImageView. inflate creates the guidelines layout under the parent's layout
 * params, attaches it on request and binds the result. bind looks up the five children in that
 * order and throws a NullPointerException naming the first missing id. Otherwise it casts the root
 * and returns the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * GuidelinesBinding - Guidelines binding
 */
public final class GuidelinesBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final Guideline startGuideline;
public final Guideline topGuideline;
public final Guideline endGuideline;
public final Guideline bottomGuideline;
@NonNull
public final ImageView image;

    private GuidelinesBinding(@NonNull ConstraintLayout root, @NonNull Guideline startGuideline,
            @NonNull Guideline topGuideline, @NonNull Guideline endGuideline,
            @NonNull Guideline bottomGuideline, @NonNull ImageView image) {
    this.root = root;
        this.startGuideline = startGuideline;
        this.topGuideline = topGuideline;
        this.endGuideline = endGuideline;
        this.bottomGuideline = bottomGuideline;
    this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflation uses parent only for layout params; the view is added to parent afterward only
     * when attachToParent is true, and the binding is rooted at the inflated view.
     */
    @NonNull
    public static GuidelinesBinding inflate(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guidelines, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuidelinesBinding bind(@NonNull View roothView) {
        int id;
        // id tracks the lookup in progress, so a break reports exactly that one. With image
        // missing but every guideline present, only the fifth check fails, and image is named.
        missingId: {
            id = R.id.start;
        Guideline startGuideline = ViewBindings.findChildViewById(roothView, id);
            if (startGuideline == null) {
                break missingId;
            }

            id = R.id.top;
        Guideline topGuideline = ViewBindings.findChildViewById(roothView, id);
            if (topGuideline == null) {
                break missingId;
            }

            id = R.id.end;
        Guideline endGuideline = ViewBindings.findChildViewById(roothView, id);
            if (endGuideline == null) {
                break missingId;
            }

            id = R.id.bottom;
        Guideline bottomGuideline = ViewBindings.findChildViewById(roothView, id);
            if (bottomGuideline == null) {
                break missingId;
            }

            id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(roothView, id);
        if (image == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout raises ClassCastException here, once all five
            // children have been found.
            return new GuidelinesBinding((ConstraintLayout) roothView, startGuideline,
                    topGuideline, endGuideline, bottomGuideline, image);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
