/*
 * Binds the profile_card_large_detailed layout, whose root is a ProfileCardItemContainer, and
 * nests two ProfileDetailBinding instances for its detail_first and detail_second children. `bind`
 * finds each detail view, binds it through `ProfileDetailBinding.bind` at once, then looks up the
 * icon, subtitle and title. A failure inside a nested bind throws from there, naming the inner
 * missing id rather than one of this layout's ids. The nested bindings are built before the later
 * lookups, so their errors come first.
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

public final class ProfileCardLargeDetailedBinding implements ViewBinding {
  @NonNull
  private final ProfileCardItemContainer rootView;

  /**
   * Holds the sub-binding for the detail_first view, giving access to its own text views.
   */
  @NonNull
  public final ProfileDetailBinding detailFirst;

  @NonNull
  public final ProfileDetailBinding detailSecond;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private ProfileCardLargeDetailedBinding(@NonNull ProfileCardItemContainer rootView,
      @NonNull ProfileDetailBinding detailFirst, @NonNull ProfileDetailBinding detailSecond,
      @NonNull ImageView icon, @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.detailFirst = detailFirst;
    this.detailSecond = detailSecond;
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
  public static ProfileCardLargeDetailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardLargeDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.profile_card_large_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardLargeDetailedBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.detail_first;
      // Found as a plain View because its children are resolved by `ProfileDetailBinding.bind`
      // right after.
      View detailFirst = ViewBindings.findChildViewById(rootView, id);
      if (detailFirst == null) {
        break missingId;
      }
      // Throws here if the detail view is not a LinearLayout or lacks detail_text or detail_title,
      // before icon, subtitle or title are checked.
      ProfileDetailBinding binding_detailFirst = ProfileDetailBinding.bind(detailFirst);

      id = R.id.detail_second;
      View detailSecond = ViewBindings.findChildViewById(rootView, id);
      if (detailSecond == null) {
        break missingId;
      }
      // Each detail view gets its own ProfileDetailBinding, so the two share no view references.
      ProfileDetailBinding binding_detailSecond = ProfileDetailBinding.bind(detailSecond);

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

      // The root must be a ProfileCardItemContainer or the cast throws ClassCastException.
      return new ProfileCardLargeDetailedBinding((ProfileCardItemContainer) rootView,
          binding_detailFirst, binding_detailSecond, icon, subtitle, title);
    }
    // Only this layout's own lookups reach here; errors from the nested binds have already been
    // thrown inside them.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
