/*
 * Binds a LinearLayout root holding a RowsSupportFragmentContainer, a title TextView and a
 * FrameLayout. bind casts the root first and stores it as both root and content. It then resolves
 * the three children in order and throws a NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.RowsSupportFragmentContainer;

/**
 * RowsFragmentBinding - Rows fragment binding
 */
public final class RowsFragmentBinding implements ViewBinding {
@NonNull
private final LinearLayout root;

/**
 * The same object as root, taken from the cast in bind rather than from a lookup.
 */
@NonNull
public final LinearLayout content;
@NonNull
public final RowsSupportFragmentContainer rowsContainer;
@NonNull
public final TextView titleText;
public final FrameLayout fragmentContainer;

    private RowsFragmentBinding(@NonNull LinearLayout root, @NonNull LinearLayout content,
            @NonNull RowsSupportFragmentContainer rowsContainer,
                              @NonNull TextView titleText, @NonNull FrameLayout fragmentContainer) {
    this.root = root;
        this.content = content;
        this.rowsContainer = rowsContainer;
        this.titleText = titleText;
    this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RowsFragmentBinding bind(@NonNull View roothView) {
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException even when every child id is present.
            LinearLayout content = (LinearLayout) roothView;

            id = R.id.rowsContainer;
        RowsSupportFragmentContainer rowsContainer = ViewBindings.findChildViewById(roothView, id);
            if (rowsContainer == null) {
                break missingId;
            }

            id = R.id.titleText;
        TextView titleText = ViewBindings.findChildViewById(roothView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(roothView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // content fills both the root and content parameters, making the two fields identical.
            return new RowsFragmentBinding(content, content, rowsContainer, titleText, fragmentContainer);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
