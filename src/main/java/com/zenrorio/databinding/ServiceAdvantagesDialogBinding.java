/*
 * Binds the service_advantages_dialog layout, a ConstraintLayout holding a close button, a Flow
 * helper, a Guideline and a title text. inflate produces the view tree and passes its root to
 * bind. bind requires all four children and throws a NullPointerException with the resource name
 * of the first one it cannot find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ServiceAdvantagesDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeBtn;

  /**
   * Flow and Guideline are ConstraintLayout helper views; they are found by id like any other
   * child, so they must be present too.
   */
  @NonNull
  public final Flow flowAdvantages;

  @NonNull
  public final Guideline flowGuideline;

  @NonNull
  public final TextView title;

  private ServiceAdvantagesDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeBtn, @NonNull Flow flowAdvantages, @NonNull Guideline flowGuideline,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.flowAdvantages = flowAdvantages;
    this.flowGuideline = flowGuideline;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceAdvantagesDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceAdvantagesDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added with addView after inflation, so the parent
    // receives the layout params the inflater built from it.
    View root = inflater.inflate(R.layout.service_advantages_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceAdvantagesDialogBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups in the order close_btn, flow_advantages, flow_guideline, title; id always names
    // the one being tried, which the resource-name lookup after the block relies on.
    missingId: {
      id = R.id.close_btn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.flow_advantages;
      Flow flowAdvantages = ViewBindings.findChildViewById(rootView, id);
      if (flowAdvantages == null) {
        break missingId;
      }

      id = R.id.flow_guideline;
      Guideline flowGuideline = ViewBindings.findChildViewById(rootView, id);
      if (flowGuideline == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ServiceAdvantagesDialogBinding((ConstraintLayout) rootView, closeBtn,
          flowAdvantages, flowGuideline, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
