/*
 * Binds the views of a layout that has no root of its own: inflate adds the layout's children
 * directly to a parent the caller supplies, and bind then finds fourteen required children by id
 * inside that parent and keeps them as public final fields. The parent becomes the binding's root,
 * so getRoot returns the caller's container rather than a view created here. If any child is
 * missing, bind throws, so no field is ever left null.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zenrorio.R;

public final class MergeMoreInfoDataBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate or the view given to bind. It may also hold children that
   * are not part of this layout, and the binding exposes it only through getRoot.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView additionalInfoGenre;

  @NonNull
  public final TextView additionalInfoProduction;

  @NonNull
  public final FlexboxLayout btnContainer;

  @NonNull
  public final TextView melneNiaInfo;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionContainer;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView error;

  @NonNull
  public final ProgressBar loadProgressBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final GridLayout ratingsContainer;

  @NonNull
  public final TextView timeType;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvRightholder;

  /**
   * Private so that every instance comes from bind, which has already checked that none of the
   * fourteen views is null.
   */
  private MergeMoreInfoDataBinding(@NonNull View rootView,
      @NonNull TextView additionalInfoGenre, @NonNull TextView additionalInfoProduction,
      @NonNull FlexboxLayout btnContainer, @NonNull TextView melneNiaInfo,
      @NonNull TextView description, @NonNull LinearLayout descriptionContainer,
      @NonNull TextView duration, @NonNull TextView error, @NonNull ProgressBar loadProgressBar,
      @NonNull ProgressBar progressBar, @NonNull GridLayout ratingsContainer,
      @NonNull TextView timeType, @NonNull TextView title, @NonNull TextView tvRightholder) {
    this.rootView = rootView;
    this.additionalInfoGenre = additionalInfoGenre;
    this.additionalInfoProduction = additionalInfoProduction;
    this.btnContainer = btnContainer;
    this.melneNiaInfo = melneNiaInfo;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.duration = duration;
    this.error = error;
    this.loadProgressBar = loadProgressBar;
    this.progressBar = progressBar;
    this.ratingsContainer = ratingsContainer;
    this.timeType = timeType;
    this.title = title;
    this.tvRightholder = tvRightholder;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout's children go straight into parent, so there is no separate view to return. The
   * explicit null check turns a null parent into a NullPointerException naming parent, even though
   * the annotation already forbids null.
   */
  @NonNull
  public static MergeMoreInfoDataBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated children to a non-null parent. That is why
    // bind is handed parent and searches the newly added children there.
    inflater.inflate(R.layout.merge_more_info_data, parent);
    return bind(parent);
  }

  /**
   * Each step stores the id in id before searching. When a check breaks out of the labeled block,
   * id still names the view that was absent. The checks run in field order, so only the first
   * missing view is reported: if both title and tv_rightholder are absent, the message names
   * title.
   */
  @NonNull
  public static MergeMoreInfoDataBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.additional_info_genre;
      // findChildViewById searches the descendants of view, not view itself, so the parent can
      // never stand in for one of these children.
      TextView additionalInfoGenre = ViewBindings.findChildViewById(view, id);
      if (additionalInfoGenre == null) {
        break missingId;
      }

      id = R.id.additional_info_production;
      TextView additionalInfoProduction = ViewBindings.findChildViewById(view, id);
      if (additionalInfoProduction == null) {
        break missingId;
      }

      id = R.id.btnContainer;
      FlexboxLayout btnContainer = ViewBindings.findChildViewById(view, id);
      if (btnContainer == null) {
        break missingId;
      }

      id = R.id.melneNiaInfo;
      TextView melneNiaInfo = ViewBindings.findChildViewById(view, id);
      if (melneNiaInfo == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(view, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = ViewBindings.findChildViewById(view, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(view, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(view, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.loadProgressBar;
      ProgressBar loadProgressBar = ViewBindings.findChildViewById(view, id);
      if (loadProgressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingsContainer;
      GridLayout ratingsContainer = ViewBindings.findChildViewById(view, id);
      if (ratingsContainer == null) {
        break missingId;
      }

      id = R.id.time_type;
      TextView timeType = ViewBindings.findChildViewById(view, id);
      if (timeType == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(view, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_rightholder;
      TextView tvRightholder = ViewBindings.findChildViewById(view, id);
      if (tvRightholder == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views. The view that was searched
      // is stored as the root.
      return new MergeMoreInfoDataBinding(view, additionalInfoGenre, additionalInfoProduction,
          btnContainer, melneNiaInfo, description, descriptionContainer, duration, error,
          loadProgressBar, progressBar, ratingsContainer, timeType, title, tvRightholder);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message. The failure surfaces as a NullPointerException, not as an inflation error.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
