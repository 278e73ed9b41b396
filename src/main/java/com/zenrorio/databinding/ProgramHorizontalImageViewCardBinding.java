/*
 * Binds the program_horizontal_image_view_card layout, whose root is an ImageCardView, to typed
 * fields for an info area with two texts and a main image. inflate builds the layout against an
 * optional parent and forwards the root to bind. bind looks up the four children in a fixed order
 * and fails fast on the first one that is absent.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ImageCardView;

public final class ProgramHorizontalImageViewCardBinding implements ViewBinding {
    /**
     * Typed as ImageCardView, so getRoot hands callers the card itself without a cast.
     */
    @NonNull
    private final ImageCardView rootView;

    @NonNull
    public final LinearLayout infoField;

    @NonNull
    public final AppCompatTextView infoSecondaryText;

    @NonNull
    public final AppCompatTextView infoText;

    @NonNull
    public final AppCompatImageView mainImage;

    private ProgramHorizontalImageViewCardBinding(@NonNull ImageCardView rootView,
                                                  @NonNull LinearLayout infoField,
                                                  @NonNull AppCompatTextView infoSecondaryText, @NonNull AppCompatTextView infoText,
                                                  @NonNull AppCompatImageView mainImage) {
        this.rootView = rootView;
        this.infoField = infoField;
        this.infoSecondaryText = infoSecondaryText;
        this.infoText = infoText;
        this.mainImage = mainImage;
    }

    @Override
    @NonNull
    public ImageCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgramHorizontalImageViewCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgramHorizontalImageViewCardBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only informs layout parameters here; adding to it happens below when requested,
        // and then requires a non-null parent.
        View root = inflater.inflate(R.layout.program_horizontal_image_view_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgramHorizontalImageViewCardBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one exit for all four checks. For example, if info_text is
        // missing, info_field and info_secondary_text are found first, id then holds
        // R.id.info_text, and the break sends control to the error lines with that id.
        missingId: {
            id = R.id.info_field;
            LinearLayout infoField = ViewBindings.findChildViewById(rootView, id);
            if (infoField == null) {
                break missingId;
            }

            id = R.id.info_secondary_text;
            AppCompatTextView infoSecondaryText = ViewBindings.findChildViewById(rootView, id);
            if (infoSecondaryText == null) {
                break missingId;
            }

            id = R.id.info_text;
            AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.main_image;
            AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
            if (mainImage == null) {
                break missingId;
            }

            // The cast assumes the layout's root is an ImageCardView; any other root throws
            // ClassCastException.
            return new ProgramHorizontalImageViewCardBinding((ImageCardView) rootView, infoField,
                    infoSecondaryText, infoText, mainImage);
        }
        // The exception text names the resource of the first id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
