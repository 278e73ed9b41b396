/*
 * Binds a layout whose root is itself the favorite checker view. There is no id lookup, so getRoot
 * and btnFavoriteChecker return the same object.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.ui.custom.CheckableImageView;

public final class ActionFavoriteButtonBinding implements ViewBinding {
  @NonNull
  private final CheckableImageView rootView;

  @NonNull
  public final CheckableImageView btnFavoriteChecker;

  private ActionFavoriteButtonBinding(@NonNull CheckableImageView rootView,
      @NonNull CheckableImageView btnFavoriteChecker) {
    this.rootView = rootView;
    this.btnFavoriteChecker = btnFavoriteChecker;
  }

  @Override
  @NonNull
  public CheckableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionFavoriteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout parameters; attaching happens below when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.action_favorite_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionFavoriteButtonBinding bind(@NonNull View rootView) {
    // An explicit runtime check, since the NonNull annotation does not stop a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a CheckableImageView.
    CheckableImageView btnFavoriteChecker = (CheckableImageView) rootView;

    return new ActionFavoriteButtonBinding((CheckableImageView) rootView, btnFavoriteChecker);
  }
}
