/*
 * Binds a loading panel under a ConstraintLayout root: an action button, title and message texts,
 * a Guideline, a FrameLayout container and a ProgressBar. Only bind builds it, from a view
 * inflated elsewhere. It checks action_button first, casts the root, then resolves the remaining
 * ids in order and throws a NullPointerException naming the first absent one. contentLayout and
 * root refer to the same view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * LoadingPanelBinding - Loading panel binding
 */
public final class LoadingPanelBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final Button actionButton;
/**
 * The root itself, cast in bind rather than looked up.
 */
@NonNull
public final ConstraintLayout contentLayout;
public final TextView titleText;
public final Guideline guideline;
@NonNull
public final FrameLayout frame;
@NonNull
public final ProgressBar progressBar;
public final TextView messageText;

    private LoadingPanelBinding(@NonNull ConstraintLayout root, @NonNull Button actionButton,
                                @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
            @NonNull Guideline guideline, @NonNull FrameLayout frame,
            @NonNull ProgressBar progressBar, @NonNull TextView messageText) {
    this.root = root;
    this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.guideline = guideline;
        this.frame = frame;
        this.progressBar = progressBar;
    this.messageText = messageText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoadingPanelBinding bind(@NonNull View roothView) {
        int id;
        missingId: {
            id = R.id.action_button;
        Button actionButton = ViewBindings.findChildViewById(roothView, id);
            if (actionButton == null) {
                break missingId;
            }

            // Cast right after action_button is found. A root of another type fails with
            // ClassCastException before loading_title is checked, while a missing action_button is
            // reported first.
            ConstraintLayout contentLayout = (ConstraintLayout) roothView;

            id = R.id.loading_title;
        TextView titleText = ViewBindings.findChildViewById(roothView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.horizontal_guideline;
        Guideline guideline = ViewBindings.findChildViewById(roothView, id);
            if (guideline == null) {
                break missingId;
            }

            // frame is bound to the view_container id.
            id = R.id.view_container;
        FrameLayout frame = ViewBindings.findChildViewById(roothView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.loading_progress;
        ProgressBar progressBar = ViewBindings.findChildViewById(roothView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.messageText;
        TextView messageText = ViewBindings.findChildViewById(roothView, id);
            if (messageText == null) {
                break missingId;
            }

            // The second cast yields the same object already held in contentLayout, so root and
            // contentLayout match.
            return new LoadingPanelBinding((ConstraintLayout) roothView, actionButton, contentLayout,
                    titleText, guideline, frame, progressBar, messageText);
        }
        String missingId = roothView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
