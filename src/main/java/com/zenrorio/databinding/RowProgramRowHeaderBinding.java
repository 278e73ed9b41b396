/*
 * Binds the row_program_row_header layout, a LinearLayout root holding header and headerCount text
 * views. inflate hands its root to bind, which looks up both children by id and constructs the
 * binding only when both exist, otherwise throwing a NullPointerException naming the first one
 * missing.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RowProgramRowHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView headerCount;

  private RowProgramRowHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull TextView headerCount) {
    this.rootView = rootView;
    this.header = header;
    this.headerCount = headerCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowProgramRowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowProgramRowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root for bind; attaching with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_program_row_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowProgramRowHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // header is searched first, so if both views are missing the message names header.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerCount;
      TextView headerCount = ViewBindings.findChildViewById(rootView, id);
      if (headerCount == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after both lookups, so a root of another type
      // fails with ClassCastException instead of the missing-view message.
      return new RowProgramRowHeaderBinding((LinearLayout) rootView, header, headerCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
