/*
 * Binds the merge_details_person layout, a ConstraintLayout root holding a Guideline and two
 * TextViews, name and post. Unlike the parent-bound bindings, it inflates a detached root and
 * attaches it only on request. bind then checks the guideline, name and post in that order before
 * building the holder.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class MergeDetailsPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a View, so it is looked up like the text views, and a layout without it makes
   * bind throw even though it draws nothing.
   */
  @NonNull
  public final Guideline guideline38;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView post;

  private MergeDetailsPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline38, @NonNull TextView name, @NonNull TextView post) {
    this.rootView = rootView;
    this.guideline38 = guideline38;
    this.name = name;
    this.post = post;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeDetailsPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeDetailsPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the card root because attachToRoot is false; the parent only contributes layout
    // params.
    View root = inflater.inflate(R.layout.merge_details_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeDetailsPersonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.guideline38;
      Guideline guideline38 = ViewBindings.findChildViewById(rootView, id);
      if (guideline38 == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.post;
      TextView post = ViewBindings.findChildViewById(rootView, id);
      if (post == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise a ClassCastException is thrown here.
      return new MergeDetailsPersonBinding((ConstraintLayout) rootView, guideline38, name, post);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
