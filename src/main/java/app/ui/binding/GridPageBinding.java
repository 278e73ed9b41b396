/*
 * Inflates or wraps the grid_page layout and keeps a leanback VerticalGridView, a Guideline, a
 * FrameLayout and a TextView under a ConstraintLayout root. inflate builds the tree with the
 * parent's layout params, attaches it only on request and passes the new root to bind. bind
 * resolves the four children in order and throws a NullPointerException naming the first absent
 * id. The binding holds only these final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * GridPageBinding - Grid page binding
 */
public final class GridPageBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final VerticalGridView gridView;
/**
 * Bound to the left_guideline id.
 */
@NonNull
public final Guideline guideline;
@NonNull
public final FrameLayout frameContainer;
@NonNull
public final TextView emptyText;

    private GridPageBinding(@NonNull ConstraintLayout root, @NonNull VerticalGridView gridView,
            @NonNull Guideline guideline, @NonNull FrameLayout frameContainer,
            @NonNull TextView emptyText) {
    this.root = root;
        this.gridView = gridView;
        this.guideline = guideline;
        this.frameContainer = frameContainer;
    this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent supplies layout params during inflation, but the view joins parent only when
     * attachToParent is true. The returned binding is rooted at the inflated view.
     */
    @NonNull
    public static GridPageBinding inflate(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.grid_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridPageBinding bind(@NonNull View roothView) {
        // Lookups run grid_view, left_guideline, frame_container, empty_text. If frame_container
        // and empty_text are both missing, the message names frame_container, and empty_text is
        // never checked.
        int id;
        missingId: {
            id = R.id.grid_view;
        VerticalGridView gridView = ViewBindings.findChildViewById(roothView, id);
            if (gridView == null) {
                break missingId;
            }

            id = R.id.left_guideline;
        Guideline guideline = ViewBindings.findChildViewById(roothView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.frame_container;
        FrameLayout frameContainer = ViewBindings.findChildViewById(roothView, id);
        if (frameContainer == null) {
                break missingId;
            }

            id = R.id.empty_text;
        TextView emptyText = ViewBindings.findChildViewById(roothView, id);
            if (emptyText == null) {
                break missingId;
            }

            // The root cast comes after every lookup, so a missing child is reported before a
            // wrong root type.
            return new GridPageBinding((ConstraintLayout) roothView, gridView, guideline,
                    frameContainer, emptyText);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
