/*
 * Binds a price row laid out in a ConstraintLayout: a Group named pricesGroup and five TextViews
 * for discount, duration, old price, prolongation and total price. inflate produces the views and
 * bind checks them, fetching the six children in a fixed order and failing on the first one
 * absent. An instance only holds references; setting text or visibility is left to callers.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class SubscriptionPeriodItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Changing this Group's visibility applies to every view it references in the layout, not to the
   * Group alone.
   */
  @NonNull
  public final Group pricesGroup;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvOldPrice;

  @NonNull
  public final TextView tvProlongation;

  @NonNull
  public final TextView tvTotalPrice;

  private SubscriptionPeriodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group pricesGroup, @NonNull TextView tvDiscount, @NonNull TextView tvDuration,
      @NonNull TextView tvOldPrice, @NonNull TextView tvProlongation,
      @NonNull TextView tvTotalPrice) {
    this.rootView = rootView;
    this.pricesGroup = pricesGroup;
    this.tvDiscount = tvDiscount;
    this.tvDuration = tvDuration;
    this.tvOldPrice = tvOldPrice;
    this.tvProlongation = tvProlongation;
    this.tvTotalPrice = tvTotalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionPeriodItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionPeriodItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the layout parameters here. The returned view is the row's own root,
    // which bind expects.
    View root = inflater.inflate(R.layout.subscription_period_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionPeriodItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Example: if tv_old_price is missing, the pricesGroup, discount and duration lookups have
    // already succeeded. id is then R.id.tv_old_price, and the thrown message ends with that
    // resource's name.
    missingId: {
      id = R.id.prices_group;
      Group pricesGroup = ViewBindings.findChildViewById(rootView, id);
      if (pricesGroup == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_old_price;
      TextView tvOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPrice == null) {
        break missingId;
      }

      id = R.id.tv_prolongation;
      TextView tvProlongation = ViewBindings.findChildViewById(rootView, id);
      if (tvProlongation == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView tvTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPrice == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Five of them are TextViews,
      // so swapping two would still compile but tie the wrong view to a field.
      return new SubscriptionPeriodItemBinding((ConstraintLayout) rootView, pricesGroup, tvDiscount,
          tvDuration, tvOldPrice, tvProlongation, tvTotalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
