/*
 * Binds a panel under a ConstraintLayout root: a button, an included sub-layout wrapped by its own
 * ThreeItemsBinding, an icon and three text views. bind looks up children in a fixed order and
 * passes the included view to ThreeItemsBinding.bind as soon as it is found. It throws a
 * NullPointerException naming the first missing id. The root is stored twice, as root and as
 * container, so both fields refer to the same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * ContentPanelBinding - Content panel binding
 */
public final class ContentPanelBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final Button button;
/**
 * A nested binding rather than a view; the included layout's children are reached through its own
 * fields.
 */
@NonNull
public final ThreeItemsBinding includedContent;
/**
 * The same object as root; no separate lookup backs it.
 */
@NonNull
public final ConstraintLayout container;
@NonNull
public final TextView titleText;
@NonNull
public final ImageView iconImage;
public final TextView subtitleText;
/**
 * Bound to the name_text id, not to a caption id.
 */
@NonNull
public final TextView captionText;

    private ContentPanelBinding(@NonNull ConstraintLayout root, @NonNull Button button,
            @NonNull ThreeItemsBinding includedContent,
            @NonNull ConstraintLayout container, @NonNull TextView titleText,
            @NonNull ImageView iconImage, TextView subtitleText, @NonNull TextView captionText) {
    this.root = root;
        this.button = button;
        this.includedContent = includedContent;
        this.container = container;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    this.captionText = captionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContentPanelBinding bind(@NonNull View roothView) {
        int id;
        missingId: {
            id = R.id.button;
        Button button = ViewBindings.findChildViewById(roothView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.included_content;
        // Found as a plain View, since only the nested binding needs its concrete type.
        View includedContent = ViewBindings.findChildViewById(roothView, id);
            if (includedContent == null) {
                break missingId;
            }
        // Runs before title_text and the later ids are checked, so the nested binding is built
        // even if one of those lookups then fails.
        ThreeItemsBinding binding = ThreeItemsBinding.bind(includedContent);

            // This cast sits midway through the lookups. A root that is not a ConstraintLayout
            // raises ClassCastException after button and included_content are found but before
            // title_text is checked.
            ConstraintLayout container = (ConstraintLayout) roothView;

            id = R.id.title_text;
        TextView titleText = ViewBindings.findChildViewById(roothView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.icon_image;
        ImageView iconImage = ViewBindings.findChildViewById(roothView, id);
        if (iconImage == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
        TextView subtitleText = ViewBindings.findChildViewById(roothView, id);
        if (subtitleText == null) {
                break missingId;
            }

            id = R.id.name_text;
        TextView captionText = ViewBindings.findChildViewById(roothView, id);
        if (captionText == null) {
                break missingId;
            }

        // container is passed for both the root and container parameters, which is why the two
        // fields are identical.
        return new ContentPanelBinding(container, button, binding,
                    container, titleText, iconImage, subtitleText, captionText);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
