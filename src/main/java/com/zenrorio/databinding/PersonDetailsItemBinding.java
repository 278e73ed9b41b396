/*
 * Binds a person details layout with a ConstraintLayout root: a poster image, a CardView, and four
 * text views for name, original name, birthday label and birthday value. The inflate overloads
 * create the layout detached and optionally attach it. bind resolves all six children by id and
 * fails with the first missing one. Fields are final and set once in the private constructor, so a
 * binding always holds the views found at bind time.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class PersonDetailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPersonPoster;

  /**
   * Found by its own id like the text views; the name views are looked up from the root, so they
   * resolve whether or not they sit inside this card.
   */
  @NonNull
  public final CardView namesContainer;

  @NonNull
  public final TextView tvPersonBirthday;

  @NonNull
  public final TextView tvPersonBirthdayTitle;

  @NonNull
  public final TextView tvPersonName;

  @NonNull
  public final TextView tvPersonOriginalName;

  /**
   * Private so that instances come only from bind, after every lookup has produced a non-null
   * view.
   */
  private PersonDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPersonPoster, @NonNull CardView namesContainer,
      @NonNull TextView tvPersonBirthday, @NonNull TextView tvPersonBirthdayTitle,
      @NonNull TextView tvPersonName, @NonNull TextView tvPersonOriginalName) {
    this.rootView = rootView;
    this.ivPersonPoster = ivPersonPoster;
    this.namesContainer = namesContainer;
    this.tvPersonBirthday = tvPersonBirthday;
    this.tvPersonBirthdayTitle = tvPersonBirthdayTitle;
    this.tvPersonName = tvPersonName;
    this.tvPersonOriginalName = tvPersonOriginalName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout detached; without a parent the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView does so only when asked. A true attachToParent
    // with a null parent throws.
    View root = inflater.inflate(R.layout.person_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order poster, names container, birthday, birthday title, name, original
      // name. With several views missing, the earliest in this order is reported: a layout lacking
      // both tv_person_name and iv_person_poster reports iv_person_poster.
      id = R.id.iv_person_poster;
      ImageView ivPersonPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonPoster == null) {
        break missingId;
      }

      id = R.id.names_container;
      CardView namesContainer = ViewBindings.findChildViewById(rootView, id);
      if (namesContainer == null) {
        break missingId;
      }

      id = R.id.tv_person_birthday;
      TextView tvPersonBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonBirthday == null) {
        break missingId;
      }

      id = R.id.tv_person_birthday_title;
      TextView tvPersonBirthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.tv_person_name;
      TextView tvPersonName = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonName == null) {
        break missingId;
      }

      id = R.id.tv_person_original_name;
      TextView tvPersonOriginalName = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonOriginalName == null) {
        break missingId;
      }

      // The root is cast only after all six lookups pass, so a wrong root type is reported as
      // ClassCastException, not as a missing id.
      return new PersonDetailsItemBinding((ConstraintLayout) rootView, ivPersonPoster,
          namesContainer, tvPersonBirthday, tvPersonBirthdayTitle, tvPersonName,
          tvPersonOriginalName);
    }
    // Converts the id left by the failed check into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
