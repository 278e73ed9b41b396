/*
 * Binds the chosen_list_item layout, holding a ConstraintLayout root, the chosenSign ImageView and
 * the name TextView. inflate builds the views and calls bind. bind looks up chosen_sign and then
 * name, and throws naming the first one missing.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ChosenListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chosenSign;

  @NonNull
  public final TextView name;

  private ChosenListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chosenSign,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.chosenSign = chosenSign;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChosenListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChosenListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.chosen_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChosenListItemBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below on the first missing view.
    int id;
    // id tracks the lookup in progress, so if both views are absent the message names chosen_sign.
    missingId: {
      id = R.id.chosen_sign;
      ImageView chosenSign = ViewBindings.findChildViewById(rootView, id);
      if (chosenSign == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new ChosenListItemBinding((ConstraintLayout) rootView, chosenSign, name);
    }
    // Maps the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
