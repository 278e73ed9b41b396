/*
 * Wraps the profile_about_fragment layout in a binding with six required children: four
 * AppCompatTextViews and two Buttons. Control always passes through `bind`, which checks each
 * child in declaration order and either builds the binding or throws a NullPointerException naming
 * the first missing id. The `inflate` overloads differ only in whether the new root gets a parent
 * for layout params and is added to it.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ProfileAboutFragmentBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; must be a ConstraintLayout, because `bind` casts to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView copyright;

  @NonNull
  public final AppCompatTextView device;

  @NonNull
  public final Button privacyPolicyButton;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final Button userAgreementButton;

  @NonNull
  public final AppCompatTextView version;

  /**
   * Private, so a binding exists only when every lookup in `bind` found its view.
   */
  private ProfileAboutFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView copyright, @NonNull AppCompatTextView device,
      @NonNull Button privacyPolicyButton, @NonNull AppCompatTextView title,
      @NonNull Button userAgreementButton, @NonNull AppCompatTextView version) {
    this.rootView = rootView;
    this.copyright = copyright;
    this.device = device;
    this.privacyPolicyButton = privacyPolicyButton;
    this.title = title;
    this.userAgreementButton = userAgreementButton;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileAboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileAboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with `attachToRoot` false returns the layout's own root, which is what `bind`
    // expects; attaching is done separately just after.
    View root = inflater.inflate(R.layout.profile_about_fragment, parent, false);
    // `parent` must be non-null when `attachToParent` is true, else `addView` throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileAboutFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.copyright;
      AppCompatTextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.device;
      AppCompatTextView device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      id = R.id.privacy_policy_button;
      Button privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_agreement_button;
      Button userAgreementButton = ViewBindings.findChildViewById(rootView, id);
      if (userAgreementButton == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all six
      // children were found.
      return new ProfileAboutFragmentBinding((ConstraintLayout) rootView, copyright, device,
          privacyPolicyButton, title, userAgreementButton, version);
    }
    // Only reachable through a break, so `id` names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
