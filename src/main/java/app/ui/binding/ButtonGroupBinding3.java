/*
 * Inflates or wraps a LinearLayout-rooted layout and keeps a SimpleButtonGroup and two
 * AppCompatTextView children as final fields. inflate creates the view tree from button_group_v3,
 * optionally adds it to the parent and hands the new root to bind. bind resolves each child by id
 * in order and throws on the first missing one, naming it. Instances hold no other state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.buttons.SimpleButtonGroup;

/**
 * ButtonGroupBinding3 - Button group 3 binding
 */
public final class ButtonGroupBinding3 implements ViewBinding {
@NonNull
private final LinearLayout root;

@NonNull
public final SimpleButtonGroup buttonGroup;
/**
 * firstText is bound to the group_item id and secondText to name_text, so renaming either id in
 * the layout requires the matching change in bind.
 */
@NonNull
public final AppCompatTextView firstText;
@NonNull
public final AppCompatTextView secondText;

    private ButtonGroupBinding3(@NonNull LinearLayout root,
            @NonNull SimpleButtonGroup buttonGroup, @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText) {
    this.root = root;
        this.buttonGroup = buttonGroup;
        this.firstText = firstText;
    this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflating with attachToRoot false lets parent supply layout params without adding the view;
     * the view is added afterward only when attachToParent is true. Either way the binding is
     * rooted at the inflated view, not at parent.
     */
    @NonNull
    public static ButtonGroupBinding3 inflate(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.button_group_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonGroupBinding3 bind(@NonNull View roothView) {
        int id;
        // A failed lookup jumps past this block to the exception below, leaving id at the failing
        // resource. Checks run button_group, group_item, name_text, so only the first absent one
        // is ever reported.
        missingId: {
            id = R.id.button_group;
        SimpleButtonGroup buttonGroup = ViewBindings.findChildViewById(roothView, id);
            if (buttonGroup == null) {
                break missingId;
            }

            id = R.id.group_item;
        AppCompatTextView firstText = ViewBindings.findChildViewById(roothView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.name_text;
        AppCompatTextView secondText = ViewBindings.findChildViewById(roothView, id);
        if (secondText == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails here with ClassCastException, which can only
            // happen after all three children were found.
            return new ButtonGroupBinding3((LinearLayout) roothView, buttonGroup, firstText,
                    secondText);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
