/*
 * Binds a FrameLayout root that hosts a payment web page and resolves its progress bar and WebView
 * by id. The same binding type serves both layouts named in the class comment, so each of them
 * must contain both ids. bind checks the progress bar first, then the web view, and throws for the
 * first one it cannot find.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binding of a payment web page's root (payRoot in layout/activity_pay.xml, validate_frame in layout/web_view.xml): its progress bar and web view.
 */
public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private ActivityPayBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks, id still
    // names that view. For example, a layout without webView ends the search at the second lookup
    // with id set to R.id.webView.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when both views were found; a root that is not a FrameLayout throws
      // ClassCastException instead of producing a binding.
      return new ActivityPayBinding((FrameLayout) rootView, progressBar, webView);
    }
    // The resource name gives the package:type/entry form of the absent id, so the message names
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
