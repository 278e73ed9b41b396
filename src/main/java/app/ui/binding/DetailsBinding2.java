/*
 * Collects typed references to a ConstraintLayout-rooted layout with a title, a scroll view, body
 * and footer texts, and a nested header that is itself wrapped by ButtonFrameBinding2. inflate
 * creates the tree and hands it to bind. bind looks up each child in turn, passes the header
 * subtree to ButtonFrameBinding2.bind, and only then constructs the instance. Any missing view
 * stops the process with a NullPointerException naming its id.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailsBinding2 implements ViewBinding {
  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A binding rather than a view: it wraps the subtree found under the header id, so the header's
   * views are reached through its own fields.
   */
  @NonNull
  public final ButtonFrameBinding2 header;

  @NonNull
  public final AppCompatTextView bodyText;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  private DetailsBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull NestedScrollView scrollView,
      @NonNull ButtonFrameBinding2 header, @NonNull AppCompatTextView bodyText,
      @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.header = header;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  public static DetailsBinding2 bind(View view) {
    int id;
    id = R.id.details_title;
    AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.scroll_view;
    NestedScrollView scrollView = ViewBindings.findChildViewById(view, id);
    if (scrollView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.header;
    // Fetched as a plain View because only its presence is checked here. Typed access inside it is
    // left to ButtonFrameBinding2.
    View headerView = ViewBindings.findChildViewById(view, id);
    if (headerView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Runs before body_text and footer_text are looked up, so anything this call throws surfaces
    // even when those later views are also absent.
    ButtonFrameBinding2 header = ButtonFrameBinding2.bind(headerView);
    id = R.id.body_text;
    AppCompatTextView bodyText = ViewBindings.findChildViewById(view, id);
    if (bodyText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.footer_text;
    AppCompatTextView footerText = ViewBindings.findChildViewById(view, id);
    if (footerText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast happens last, so a wrongly typed root is reported only after every child,
    // header included, has been found.
    DetailsBinding2 binding = new DetailsBinding2((ConstraintLayout) view, titleText, scrollView, header, bodyText, footerText);
    return binding;
  }

  /**
   * With warn true the new view is appended to parent, which must then be non-null. With warn
   * false, parent only supplies layout params and may be null.
   */
  public static DetailsBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean warn) {
    View inflatedView = inflater.inflate(R.layout.details, parent, false);
    if (warn) {
      parent.addView(inflatedView);
    }
    return bind(inflatedView);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
