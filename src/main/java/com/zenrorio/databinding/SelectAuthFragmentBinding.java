/*
 * Maps the select_auth_fragment layout, rooted in a ConstraintLayout, to six typed child views:
 * two cards, the text of the second card, the auth_methods container and two images. bind finds
 * them one at a time in a fixed order and stops at the first id it cannot find, turning that id's
 * resource name into the message of a NullPointerException. Only when all six exist does the
 * private constructor store them. Both inflate overloads end in bind, so they fail the same way.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class SelectAuthFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the view bind was called with, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout authByCodeCard;

  @NonNull
  public final RelativeLayout authBySmsOrPasswdCard;

  @NonNull
  public final TextView authBySmsOrPasswdCardText;

  @NonNull
  public final LinearLayout authMethods;

  @NonNull
  public final ImageView codeImage;

  @NonNull
  public final ImageView smsImage;

  private SelectAuthFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout authByCodeCard, @NonNull RelativeLayout authBySmsOrPasswdCard,
      @NonNull TextView authBySmsOrPasswdCardText, @NonNull LinearLayout authMethods,
      @NonNull ImageView codeImage, @NonNull ImageView smsImage) {
    this.rootView = rootView;
    this.authByCodeCard = authByCodeCard;
    this.authBySmsOrPasswdCard = authBySmsOrPasswdCard;
    this.authBySmsOrPasswdCardText = authBySmsOrPasswdCardText;
    this.authMethods = authMethods;
    this.codeImage = codeImage;
    this.smsImage = smsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAuthFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectAuthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind receives the inflated root rather than the
    // parent, which inflate returns when it attaches; attaching is done separately below.
    View root = inflater.inflate(R.layout.select_auth_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAuthFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; if both code_image and sms_image are absent, only code_image is
    // reported, because the block is left at the first null.
    missingId: {
      id = R.id.authByCodeCard;
      RelativeLayout authByCodeCard = ViewBindings.findChildViewById(rootView, id);
      if (authByCodeCard == null) {
        break missingId;
      }

      id = R.id.authBySmsOrPasswdCard;
      RelativeLayout authBySmsOrPasswdCard = ViewBindings.findChildViewById(rootView, id);
      if (authBySmsOrPasswdCard == null) {
        break missingId;
      }

      id = R.id.authBySmsOrPasswdCardText;
      TextView authBySmsOrPasswdCardText = ViewBindings.findChildViewById(rootView, id);
      if (authBySmsOrPasswdCardText == null) {
        break missingId;
      }

      id = R.id.auth_methods;
      LinearLayout authMethods = ViewBindings.findChildViewById(rootView, id);
      if (authMethods == null) {
        break missingId;
      }

      id = R.id.code_image;
      ImageView codeImage = ViewBindings.findChildViewById(rootView, id);
      if (codeImage == null) {
        break missingId;
      }

      id = R.id.sms_image;
      ImageView smsImage = ViewBindings.findChildViewById(rootView, id);
      if (smsImage == null) {
        break missingId;
      }

      // Unlike the children, the root is not checked by id; a root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new SelectAuthFragmentBinding((ConstraintLayout) rootView, authByCodeCard,
          authBySmsOrPasswdCard, authBySmsOrPasswdCardText, authMethods, codeImage, smsImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
