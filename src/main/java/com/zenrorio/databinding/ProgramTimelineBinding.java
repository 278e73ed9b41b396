/*
 * Exposes the program_timeline layout as typed fields: a FrameLayout root, a progress bar and a
 * text view for time progress. inflate produces the hierarchy and forwards it to bind. bind reuses
 * the root as contentFrameTimeline and requires the other two views to be present.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ProgramTimelineBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout contentFrameTimeline;

    @NonNull
    public final ProgressBar pbTimeline;

    @NonNull
    public final AppCompatTextView tvTimeProgress;

    private ProgramTimelineBinding(@NonNull FrameLayout rootView,
                                   @NonNull FrameLayout contentFrameTimeline, @NonNull ProgressBar pbTimeline,
                                   @NonNull AppCompatTextView tvTimeProgress) {
        this.rootView = rootView;
        this.contentFrameTimeline = contentFrameTimeline;
        this.pbTimeline = pbTimeline;
        this.tvTimeProgress = tvTimeProgress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgramTimelineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgramTimelineBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent argument lets the inflater produce the root's layout parameters, while the
        // attach below only runs when attachToParent is true and then needs a non-null parent.
        View root = inflater.inflate(R.layout.program_timeline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgramTimelineBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // No lookup is needed for the root itself, so this step cannot fail, and it sets no id
            // before the first search below.
            FrameLayout contentFrameTimeline = (FrameLayout) rootView;

            // pb_timeline is checked before tv_time_progress; if both are absent, only pb_timeline
            // is named.
            id = R.id.pb_timeline;
            ProgressBar pbTimeline = ViewBindings.findChildViewById(rootView, id);
            if (pbTimeline == null) {
                break missingId;
            }

            id = R.id.tv_time_progress;
            AppCompatTextView tvTimeProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeProgress == null) {
                break missingId;
            }

            // The root is cast twice, once above and once here, so both fields refer to the same
            // FrameLayout.
            return new ProgramTimelineBinding((FrameLayout) rootView, contentFrameTimeline,
                    pbTimeline, tvTimeProgress);
        }
        // Reached only through a break, when id holds the absent view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
