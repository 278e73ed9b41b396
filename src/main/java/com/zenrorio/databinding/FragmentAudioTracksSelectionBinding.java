/*
 * Binds fragment_audio_tracks_selection. Its root ConstraintLayout also serves as the public
 * container field, alongside a header TextView and a VerticalGridView list. bind takes the root as
 * the container without any lookup, then resolves header and list by id. If either is missing,
 * bind throws a NullPointerException naming that id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentAudioTracksSelectionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as the private rootView, obtained by casting the root rather than by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView header;

    @NonNull
    public final VerticalGridView list;

    private FragmentAudioTracksSelectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull TextView header,
            @NonNull VerticalGridView list) {
        this.rootView = rootView;
        this.container = container;
        this.header = header;
        this.list = list;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAudioTracksSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAudioTracksSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_audio_tracks_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAudioTracksSelectionBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id still in "id".
        int id;
        missingId: {
            // This cast needs no id and comes first, so a root of the wrong class throws
            // ClassCastException before any child is looked up.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.list;
            VerticalGridView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root is passed twice: once as the private root and once as container.
            return new FragmentAudioTracksSelectionBinding((ConstraintLayout) rootView, container,
                    header, list);
        }
        // id can only be R.id.header or R.id.list here, since the container step never assigns it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
