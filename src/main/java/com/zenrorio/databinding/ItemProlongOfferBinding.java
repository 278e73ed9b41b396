/*
 * Binds item_prolong_offer, a ConstraintLayout root with three text views for duration, end date
 * and price. Both inflate overloads end in bind. bind resolves duration, end_date and price in
 * that order and constructs the binding only when all three exist.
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

public final class ItemProlongOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final AppCompatTextView endDate;

  @NonNull
  public final AppCompatTextView price;

  private ItemProlongOfferBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView duration, @NonNull final AppCompatTextView endDate,
      @NonNull final AppCompatTextView price) {
    this.rootView = rootView;
    this.duration = duration;
    this.endDate = endDate;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no parent supplies layout parameters for the root and the view
   * is not attached.
   */
  @NonNull
  public static ItemProlongOfferBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with addView
   * after the inflater returns it unattached.
   */
  @NonNull
  public static ItemProlongOfferBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_prolong_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProlongOfferBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Order decides the report: if end_date and price are both missing, id stops at R.id.end_date.
    missingId: {
      id = R.id.duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.end_date;
      AppCompatTextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.price;
      AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to pass; otherwise ClassCastException is
      // thrown.
      return new ItemProlongOfferBinding((ConstraintLayout) rootView, duration, endDate, price);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
