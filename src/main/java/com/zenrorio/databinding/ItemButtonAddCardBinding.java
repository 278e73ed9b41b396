/*
 * Binds the add-card button item: a ConstraintLayout root with a card name text and a plus icon.
 * The inflate overloads produce a root that bind checks for both children by ID. If either child
 * is absent, bind throws with the missing resource name.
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

public final class ItemButtonAddCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final ImageView plusIcon;

  private ItemButtonAddCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cardName,
      @NonNull ImageView plusIcon) {
    this.rootView = rootView;
    this.cardName = cardName;
    this.plusIcon = plusIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the item's own ConstraintLayout for bind; when
    // attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_button_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonAddCardBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the missing ID. cardName is reported
    // first because it is checked first.
    int id;
    missingId: {
      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.plusIcon;
      ImageView plusIcon = ViewBindings.findChildViewById(rootView, id);
      if (plusIcon == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ItemButtonAddCardBinding((ConstraintLayout) rootView, cardName, plusIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
