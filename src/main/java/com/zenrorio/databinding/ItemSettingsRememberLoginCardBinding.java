/*
 * Gives typed access to a card layout with a ConstraintLayout root and three AppCompatTextView
 * children: statusOff, statusOn and title. Either inflate overload builds the view tree from
 * item_settings_remember_login_card and hands its root to bind. bind can also be called directly
 * on a view that was inflated elsewhere. bind resolves every child by id before it constructs the
 * holder, so a returned instance never has a null field.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemSettingsRememberLoginCardBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView statusOff;

  @NonNull
  public final AppCompatTextView statusOn;

  @NonNull
  public final AppCompatTextView title;

  private ItemSettingsRememberLoginCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView statusOff, @NonNull AppCompatTextView statusOn,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.statusOff = statusOff;
    this.statusOn = statusOn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsRememberLoginCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsRememberLoginCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params without
    // adding the view, so root is always the card itself; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.item_settings_remember_login_card, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsRememberLoginCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.statusOff;
      AppCompatTextView statusOff = ViewBindings.findChildViewById(rootView, id);
      if (statusOff == null) {
        break missingId;
      }

      id = R.id.statusOn;
      AppCompatTextView statusOn = ViewBindings.findChildViewById(rootView, id);
      if (statusOn == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSettingsRememberLoginCardBinding((ConstraintLayout) rootView, statusOff,
          statusOn, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
