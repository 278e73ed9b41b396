/*
 * Wraps a layout whose root is itself a single AppCompatCheckBox, so no id lookups happen: the
 * root and checkboxFilter are the same object, reached through two names.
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

public final class MultipleCheckedFilterItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatCheckBox rootView;

  @NonNull
  public final AppCompatCheckBox checkboxFilter;

  private MultipleCheckedFilterItemBinding(@NonNull AppCompatCheckBox rootView,
      @NonNull AppCompatCheckBox checkboxFilter) {
    this.rootView = rootView;
    this.checkboxFilter = checkboxFilter;
  }

  @Override
  @NonNull
  public AppCompatCheckBox getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached inflate with no parent; the caller must add getRoot to a view tree
   * itself.
   */
  @NonNull
  public static MultipleCheckedFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleCheckedFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout parameters.
    // Attaching happens through addView below, so the binding always wraps the inflated checkbox,
    // not parent. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.multiple_checked_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleCheckedFilterItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not an AppCompatCheckBox; no id is
    // checked.
    AppCompatCheckBox checkboxFilter = (AppCompatCheckBox) rootView;

    return new MultipleCheckedFilterItemBinding((AppCompatCheckBox) rootView, checkboxFilter);
  }
}
