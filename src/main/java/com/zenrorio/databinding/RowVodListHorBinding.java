/*
 * Binds the row_vod_list_hor layout, a LinearLayout root with one ProgramHorizontalGridView under
 * row_content. inflate hands its root to bind, which either finds that child and builds the
 * binding or throws a NullPointerException naming it.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.phoenix.tv.view.recommendation.ProgramHorizontalGridView;

public final class RowVodListHorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgramHorizontalGridView rowContent;

  private RowVodListHorBinding(@NonNull LinearLayout rootView,
      @NonNull ProgramHorizontalGridView rowContent) {
    this.rootView = rootView;
    this.rowContent = rowContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVodListHorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVodListHorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root for bind; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_vod_list_hor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVodListHorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so the exception, when thrown, always names row_content.
      id = R.id.row_content;
      ProgramHorizontalGridView rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      // The root cast comes after the lookup, so a non-LinearLayout root fails here with
      // ClassCastException.
      return new RowVodListHorBinding((LinearLayout) rootView, rowContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
