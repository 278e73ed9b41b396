/*
 * Gives typed references to a main screen whose FrameLayout root holds a toolbar ConstraintLayout,
 * title, subtitle, caption and description texts, a content frame, a frame under the progress id,
 * a RecyclerView, an action button and an icon. inflate creates the tree and passes it to bind.
 * bind resolves ten children in order, casts the root partway through, and builds the instance
 * through the private constructor. The root is stored twice: as the private rootView behind
 * getRoot and as the public rootFrame.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Typed as ConstraintLayout, so a view with the toolbar id of any other class makes bind fail
   * with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  /**
   * Found under the progress id, which CardBinding3 also uses for a FrameLayout. In each case the
   * id resolves only within the tree passed to that bind.
   */
  @NonNull
  public final FrameLayout bannerFrame;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView description;

  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, set from a single cast in bind, so both final references always
   * point at the view bind received.
   */
  @NonNull
  public final FrameLayout rootFrame;

  private MainScreenBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText,
      @NonNull FrameLayout contentFrame, @NonNull ConstraintLayout toolbar,
      @NonNull TextView subtitleText, @NonNull TextView captionText,
      @NonNull FrameLayout bannerFrame, @NonNull FrameLayout rootFrame,
      @NonNull RecyclerView recyclerView, @NonNull TextView description,
      @NonNull Button actionButton, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.bannerFrame = bannerFrame;
    this.rootFrame = rootFrame;
    this.recyclerView = recyclerView;
    this.description = description;
    this.actionButton = actionButton;
    this.iconImage = iconImage;
  }

  /**
   * Lookups run in this order: title_text, content_frame, toolbar, subtitle_text, caption_text,
   * progress, then recycler_view, description, action_button, icon_image.
   */
  public static MainScreenBinding bind(View view) {
    int id;
    id = R.id.title_text;
    TextView titleText = ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.content_frame;
    FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
    if (contentFrame == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.toolbar;
    ConstraintLayout toolbar = ViewBindings.findChildViewById(view, id);
    if (toolbar == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.subtitle_text;
    TextView subtitleText = ViewBindings.findChildViewById(view, id);
    if (subtitleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.caption_text;
    TextView captionText = ViewBindings.findChildViewById(view, id);
    if (captionText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.progress;
    FrameLayout bannerFrame = ViewBindings.findChildViewById(view, id);
    if (bannerFrame == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast sits between the sixth and seventh lookups. A root that is not a FrameLayout but
    // has the first six children throws ClassCastException here. A FrameLayout root missing
    // recycler_view throws NullPointerException just after.
    FrameLayout root = (FrameLayout) view;
    id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
    if (recyclerView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.description;
    TextView description = ViewBindings.findChildViewById(view, id);
    if (description == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.action_button;
    Button actionButton = ViewBindings.findChildViewById(view, id);
    if (actionButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.icon_image;
    ImageView iconImage = ViewBindings.findChildViewById(view, id);
    if (iconImage == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // root is passed twice, filling both rootView and rootFrame. The constructor expects rootFrame
    // eighth, right after bannerFrame.
    MainScreenBinding binding = new MainScreenBinding(root, titleText, contentFrame, toolbar, subtitleText, captionText, bannerFrame, root, recyclerView, description, actionButton, iconImage);
    return binding;
  }

  /**
   * parent supplies layout params for the inflated root. With warn true the root is also added to
   * parent, which must then be non-null.
   */
  public static MainScreenBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean warn) {
    View inflatedView = inflater.inflate(R.layout.main_screen, parent, false);
    if (warn) {
      parent.addView(inflatedView);
    }
    return bind(inflatedView);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
