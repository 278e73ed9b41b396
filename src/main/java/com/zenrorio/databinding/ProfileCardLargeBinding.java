/*
 * Binds the profile_card_large layout, whose root must be a ProfileCardItemContainer, with three
 * required children: an icon ImageView plus subtitle and title text views. `inflate` produces the
 * tree and forwards its root to `bind`, which either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find. Fields are final, so a binding never
 * changes which views it points to.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.profile.view.ProfileCardItemContainer;

public final class ProfileCardLargeBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; `bind` casts the root to this type.
   */
  @NonNull
  private final ProfileCardItemContainer rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private ProfileCardLargeBinding(@NonNull ProfileCardItemContainer rootView,
      @NonNull ImageView icon, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ProfileCardItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left unattached and its layout attributes get no parent to build
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is false so the returned view is the layout root, which `bind` needs; the
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.profile_card_large, parent, false);
    // `parent` must be non-null here, otherwise `addView` throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is icon, subtitle, title; for example, with subtitle and title both absent, the message
   * reports subtitle.
   */
  @NonNull
  public static ProfileCardLargeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root of any other class throws ClassCastException even after all three lookups succeed.
      return new ProfileCardLargeBinding((ProfileCardItemContainer) rootView, icon, subtitle, title);
    }
    // Reached through a break, so `id` identifies the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
