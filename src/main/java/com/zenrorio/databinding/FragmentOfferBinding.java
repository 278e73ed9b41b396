/*
 * Binds the fragment_offer layout to two AuthPageButton fields and a SwitchCompat. inflate builds
 * the tree and passes its root to bind, which looks up the three IDs in order. bind either returns
 * a holder of final references or throws a NullPointerException naming the first ID it does not
 * find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

public final class FragmentOfferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnAgreement and btnContinue share the custom AuthPageButton type and are told apart only by
   * their IDs.
   */
  @NonNull
  public final AuthPageButton btnAgreement;

  @NonNull
  public final AuthPageButton btnContinue;

  @NonNull
  public final SwitchCompat switchAgreement;

  private FragmentOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthPageButton btnAgreement, @NonNull AuthPageButton btnContinue,
      @NonNull SwitchCompat switchAgreement) {
    this.rootView = rootView;
    this.btnAgreement = btnAgreement;
    this.btnContinue = btnContinue;
    this.switchAgreement = switchAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the returned view is the layout's own root.
    // Attaching is done below only on request, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups break at the first null. If switchAgreement is missing, both buttons have
    // already been found and id is R.id.switchAgreement when the message is built.
    missingId: {
      id = R.id.btnAgreement;
      AuthPageButton btnAgreement = ViewBindings.findChildViewById(rootView, id);
      if (btnAgreement == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      AuthPageButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.switchAgreement;
      SwitchCompat switchAgreement = ViewBindings.findChildViewById(rootView, id);
      if (switchAgreement == null) {
        break missingId;
      }

      // Both buttons have the same type, so swapping these arguments would compile but wire each
      // field to the other view.
      return new FragmentOfferBinding((ConstraintLayout) rootView, btnAgreement, btnContinue,
          switchAgreement);
    }
    // The resource name is used in the message instead of the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
