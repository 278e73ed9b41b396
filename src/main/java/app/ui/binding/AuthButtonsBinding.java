/*
 * Holds typed references to two AuthPageButton views and a SwitchCompat found under a
 * ConstraintLayout root, so callers can reach them without repeated lookups. The static bind
 * method is the only way to build an instance. It looks up each child by resource id in a fixed
 * order and stops at the first one that is absent, throwing a NullPointerException that names that
 * id. Otherwise it wraps the root and the three views in a holder whose fields are all final.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

/**
 * AuthButtonsBinding - Auth buttons binding
 */
public final class AuthButtonsBinding implements ViewBinding {
/**
 * The layout's root view, handed back by getRoot as the ViewBinding interface expects.
 */
@NonNull
private final ConstraintLayout root;

@NonNull
public final AuthPageButton firstButton;
@NonNull
public final AuthPageButton secondButton;
@NonNull
public final SwitchCompat toggle;

    private AuthButtonsBinding(@NonNull ConstraintLayout root, @NonNull AuthPageButton firstButton,
            @NonNull AuthPageButton secondButton, @NonNull SwitchCompat toggle) {
    this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    this.toggle = toggle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AuthButtonsBinding bind(@NonNull View roothView) {
        // Each lookup first stores its resource id here, so after a break out of the labeled block
        // it names the view that was not found. If both second_button and toggle are absent, the
        // message names second_button, because it is checked first.
        int id;
        missingId: {
            id = R.id.first_button;
        AuthPageButton firstButton = ViewBindings.findChildViewById(roothView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = R.id.second_button;
        AuthPageButton secondButton = ViewBindings.findChildViewById(roothView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.toggle;
        SwitchCompat toggle = ViewBindings.findChildViewById(roothView, id);
            if (toggle == null) {
                break missingId;
            }

            // The root is cast only after all three lookups succeed. A missing child is therefore
            // reported before a root that is not a ConstraintLayout can raise ClassCastException.
            return new AuthButtonsBinding((ConstraintLayout) roothView, firstButton,
                    secondButton, toggle);
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message shows a readable id rather than a number.
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
