/*
 * Binds a layout whose root is itself an ActionGridTitle, so bind performs no lookups and getRoot
 * and browseTitleGroup return the same object.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.feature.grid.view.ActionGridTitle;

public final class ActionGridTitleBinding implements ViewBinding {
  @NonNull
  private final ActionGridTitle rootView;

  @NonNull
  public final ActionGridTitle browseTitleGroup;

  private ActionGridTitleBinding(@NonNull ActionGridTitle rootView,
      @NonNull ActionGridTitle browseTitleGroup) {
    this.rootView = rootView;
    this.browseTitleGroup = browseTitleGroup;
  }

  @Override
  @NonNull
  public ActionGridTitle getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionGridTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionGridTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout parameters; attaching happens below when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.action_grid_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionGridTitleBinding bind(@NonNull View rootView) {
    // An explicit runtime check, since the NonNull annotation does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is any other view type.
    ActionGridTitle browseTitleGroup = (ActionGridTitle) rootView;

    return new ActionGridTitleBinding((ActionGridTitle) rootView, browseTitleGroup);
  }
}
