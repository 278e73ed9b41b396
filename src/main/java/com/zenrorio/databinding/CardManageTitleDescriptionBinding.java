/*
 * Binds the card_manage_title_description layout, a LinearLayout holding description, details and
 * title text views. It works on its own through inflate and bind. The card manage fragment
 * bindings also call its bind on their info view. In both cases bind resolves the three children
 * or throws naming the first missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CardManageTitleDescriptionBinding implements ViewBinding {
  /**
   * A LinearLayout here, unlike the ConstraintLayout roots of the bindings that embed it; getRoot
   * returns this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView details;

  @NonNull
  public final AppCompatTextView title;

  private CardManageTitleDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView details,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.details = details;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardManageTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardManageTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; the parent, if given, only shapes the layout params until addView runs.
    View root = inflater.inflate(R.layout.card_manage_title_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardManageTitleDescriptionBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below on the first missing view.
    int id;
    // Lookups go description, details, title, searching below the view passed in. When that view
    // is the info child of another layout, the ids are resolved within it.
    missingId: {
      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.details;
      AppCompatTextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the view passed in is not a LinearLayout.
      return new CardManageTitleDescriptionBinding((LinearLayout) rootView, description, details,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
