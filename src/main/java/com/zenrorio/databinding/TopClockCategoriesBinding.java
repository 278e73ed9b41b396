/*
 * Binds the top_clock_categories layout, whose root is itself a TabLayoutImpl and needs no child
 * lookups. inflate passes the inflated view to bind, which casts the root and exposes it both
 * through getRoot and as llBannerCategories.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.feature.router.TabLayoutImpl;

public final class TopClockCategoriesBinding implements ViewBinding {
  @NonNull
  private final TabLayoutImpl rootView;

  @NonNull
  public final TabLayoutImpl llBannerCategories;

  private TopClockCategoriesBinding(@NonNull TabLayoutImpl rootView,
      @NonNull TabLayoutImpl llBannerCategories) {
    this.rootView = rootView;
    this.llBannerCategories = llBannerCategories;
  }

  @Override
  @NonNull
  public TabLayoutImpl getRoot() {
    return rootView;
  }

  @NonNull
  public static TopClockCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopClockCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_clock_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopClockCategoriesBinding bind(@NonNull View rootView) {
    // There is no child id to search here, so the only check is that a root was given at all.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object backs both fields. A root of any other type fails with ClassCastException.
    TabLayoutImpl llBannerCategories = (TabLayoutImpl) rootView;

    return new TopClockCategoriesBinding((TabLayoutImpl) rootView, llBannerCategories);
  }
}
