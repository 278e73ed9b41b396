/*
 * Binds auth_reg_left_panel_agreement, a ConstraintLayout holding an agreement text and a title.
 * inflate and bind share one path: bind finds text_agreement, then title, and throws naming the
 * first absent view when either is missing.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RalnoRaLeftPanelAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with layout ID text_agreement in bind.
   */
  @NonNull
  public final TextView textAgreement;

  @NonNull
  public final TextView title;

  private RalnoRaLeftPanelAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textAgreement, @NonNull TextView title) {
    this.rootView = rootView;
    this.textAgreement = textAgreement;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RalnoRaLeftPanelAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RalnoRaLeftPanelAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is auth_reg_left_panel_agreement. parent only supplies layout params,
    // and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.auth_reg_left_panel_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RalnoRaLeftPanelAgreementBinding bind(@NonNull View rootView) {
    // Holds whichever ID is being looked up so the failure path can name it.
    int id;
    missingId: {
      id = R.id.text_agreement;
      TextView textAgreement = ViewBindings.findChildViewById(rootView, id);
      if (textAgreement == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the cast needs a ConstraintLayout root.
      return new RalnoRaLeftPanelAgreementBinding((ConstraintLayout) rootView, textAgreement,
          title);
    }
    // Example: if text_agreement is missing, the break occurs with id at R.id.text_agreement and
    // title is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
