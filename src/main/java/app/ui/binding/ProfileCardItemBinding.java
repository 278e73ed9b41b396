/*
 * Binds a profile card whose root is a ProfileCardItemContainer holding an avatar ImageView and
 * name and status text views. inflate builds the profile_card_item_v2 layout under the parent's
 * layout params, attaches it on request and binds the result. bind checks avatar, name_text and
 * status_text in that order. Each failed check throws straight away rather than through a shared
 * exit.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.profile.view.ProfileCardItemContainer;

/**
 * ProfileCardItemBinding - Profile card item binding
 */
public final class ProfileCardItemBinding implements ViewBinding {
@NonNull
private final ProfileCardItemContainer root;

@NonNull
public final AppCompatTextView nameText;
public final ImageView avatar;
@NonNull
public final AppCompatTextView statusText;

    /**
     * Takes avatar before nameText, unlike the field order; bind passes its arguments in this
     * constructor order.
     */
    private ProfileCardItemBinding(@NonNull ProfileCardItemContainer root, ImageView avatar,
            @NonNull AppCompatTextView nameText, @NonNull AppCompatTextView statusText) {
    this.root = root;
        this.avatar = avatar;
    this.nameText = nameText;
    this.statusText = statusText;
    }

    @Override
    @NonNull
    public ProfileCardItemContainer getRoot() {
        return root;
    }

    /**
     * parent gives layout params during inflation; the view is added to it only when
     * attachToParent is true, and the binding wraps the inflated view.
     */
    @NonNull
    public static ProfileCardItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.profile_card_item_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileCardItemBinding bind(@NonNull View roothView) {
        int id;
        // The id is assigned before each lookup, so the inline getResourceName call names the view
        // that failed. If avatar is missing, name_text and status_text are never checked.
        id = R.id.avatar;
        ImageView avatar = ViewBindings.findChildViewById(roothView, id);
        if (avatar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    roothView.getResources().getResourceName(id)));
        }

    id = R.id.name_text;
    AppCompatTextView nameText = ViewBindings.findChildViewById(roothView, id);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    roothView.getResources().getResourceName(id)));
        }

        id = R.id.status_text;
    AppCompatTextView statusText = ViewBindings.findChildViewById(roothView, id);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    roothView.getResources().getResourceName(id)));
        }

    // A root that is not a ProfileCardItemContainer raises ClassCastException here, only after all
    // three lookups succeed.
    return new ProfileCardItemBinding((ProfileCardItemContainer) roothView, avatar, nameText,
                statusText);
    }
}
