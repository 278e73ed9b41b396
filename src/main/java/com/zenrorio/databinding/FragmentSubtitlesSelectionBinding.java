/*
 * Binds fragment_subtitles_selection. The root also serves as container. bind looks up three
 * direct children by id, then wraps the view under R.id.off in a ChosenListItemBinding instead of
 * storing it as a plain View. Lookups follow field order and stop at the first absent id, whose
 * resource name goes into a NullPointerException.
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

public final class FragmentSubtitlesSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView header;

  @NonNull
  public final VerticalGridView list;

  @NonNull
  public final TextView listHeader;

  /**
   * Holds the binding object built from the view found under R.id.off, not the view itself.
   */
  @NonNull
  public final ChosenListItemBinding off;

  private FragmentSubtitlesSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView header, @NonNull VerticalGridView list,
      @NonNull TextView listHeader, @NonNull ChosenListItemBinding off) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.list = list;
    this.listHeader = listHeader;
    this.off = off;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubtitlesSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubtitlesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_subtitles_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubtitlesSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Taken by cast rather than lookup, so container is always the root and a
      // non-ConstraintLayout root fails before any child search.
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

      id = R.id.list_header;
      TextView listHeader = ViewBindings.findChildViewById(rootView, id);
      if (listHeader == null) {
        break missingId;
      }

      id = R.id.off;
      // Found as a plain View; this null check covers only whether the view exists, and any checks
      // on its contents happen afterwards inside ChosenListItemBinding.bind.
      View off = ViewBindings.findChildViewById(rootView, id);
      if (off == null) {
        break missingId;
      }
      // Runs only after header, list and list_header were all found, so their absence is reported
      // before the nested view is examined.
      ChosenListItemBinding offBinding = ChosenListItemBinding.bind(off);

      return new FragmentSubtitlesSelectionBinding((ConstraintLayout) rootView, container, header,
          list, listHeader, offBinding);
    }
    // For a missing off view, the message ends with a name ending in ":id/off".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
