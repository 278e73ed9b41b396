/*
 * Binds the row_programs_list layout: a LinearLayout root with a FrameLayout container for a
 * more-info button and a ProgramHorizontalGridView holding the row content. inflate produces the
 * root and passes it to bind. bind resolves both children by id in that order and throws a
 * NullPointerException naming the first one not found.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.phoenix.tv.view.recommendation.ProgramHorizontalGridView;

public final class RowProgramsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout buttonMoreInfoContainer;

  /**
   * The generic lookup is typed by this assignment, so a view of another class under row_content
   * fails here with ClassCastException.
   */
  @NonNull
  public final ProgramHorizontalGridView rowContent;

  private RowProgramsListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout buttonMoreInfoContainer,
      @NonNull ProgramHorizontalGridView rowContent) {
    this.rootView = rootView;
    this.buttonMoreInfoContainer = buttonMoreInfoContainer;
    this.rowContent = rowContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgramsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgramsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root for bind; attaching with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_programs_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgramsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_more_info_container;
      FrameLayout buttonMoreInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoreInfoContainer == null) {
        break missingId;
      }

      id = R.id.row_content;
      ProgramHorizontalGridView rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a wrong root type surfaces last.
      return new RowProgramsListBinding((LinearLayout) rootView, buttonMoreInfoContainer,
          rowContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
