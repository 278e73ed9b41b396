/*
 * Binds the single_checked_filter_item layout, whose root is an AppCompatCheckBox; the root is
 * exposed both through getRoot and as the public field checkboxFilter.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class SingleCheckedFilterItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  /**
   * Refers to the same object as rootView, not a separate child, since bind assigns the root to
   * both.
   */
  @NonNull
  public final AppCompatCheckBox checkboxFilter;

  private SingleCheckedFilterItemBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox checkboxFilter) {
    this.rootView = rootView;
    this.checkboxFilter = checkboxFilter;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleCheckedFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleCheckedFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_checked_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleCheckedFilterItemBinding bind(@NonNull View rootView) {
    // A null root is rejected before the cast, giving a NullPointerException with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The checkbox is taken from the root itself, not found by id, so there is no missing-id case
    // here.
    AppCompatCheckBox checkboxFilter = (AppCompatCheckBox) rootView;

    return new SingleCheckedFilterItemBinding((AppCompatCheckBox) rootView, checkboxFilter);
  }
}
