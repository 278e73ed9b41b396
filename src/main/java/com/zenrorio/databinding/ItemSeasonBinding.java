/*
 * Wraps the item_season layout, whose only bound view is a FocusSearchButton root with no required
 * children. bind checks for null and casts, so getRoot returns that button and no missing-id
 * lookup is needed.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.ui.custom.FocusSearchButton;

public final class ItemSeasonBinding implements ViewBinding {
  @NonNull
  private final FocusSearchButton rootView;

  private ItemSeasonBinding(@NonNull final FocusSearchButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FocusSearchButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeasonBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeasonBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_season, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeasonBinding bind(@NonNull final View rootView) {
    // @NonNull is only an annotation and is not checked at runtime. This explicit check gives a
    // null argument a NullPointerException with the message rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSeasonBinding((FocusSearchButton) rootView);
  }
}
