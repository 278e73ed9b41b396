/*
 * Inflates or binds a ConstraintLayout screen with two buttons, an image and two text views, and
 * keeps each as a final field. inflate calls inflateWithParent with no parent, and
 * inflateWithParent inflates the layout resource and hands its root to bind. bind finds each child
 * by id in a fixed order and stops at the first one that is absent, reporting it by resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorScreenBinding implements ViewBinding {
	@NonNull private final ConstraintLayout rootView;

	@NonNull public final Button firstButton;
	@NonNull public final Button secondButton;

	@NonNull public final ImageView imageView;
	@NonNull public final TextView subtitleText;
	@NonNull public final TextView titleText;

	private ErrorScreenBinding(@NonNull ConstraintLayout rootView,
							@NonNull Button firstButton,
							@NonNull Button secondButton,
							@NonNull TextView subtitleText,
							@NonNull TextView titleText,
							@NonNull ImageView imageView) {
		this.rootView = rootView;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.subtitleText = subtitleText;
		this.titleText = titleText;
		this.imageView = imageView;
	}
	
	
	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent the inflater has no container to build LayoutParams from, so the
		// root's layout_ attributes from XML are dropped and the view comes back detached.
		return inflateWithParent(inflater, null, false);
	}
	
	@NonNull
	public static ErrorScreenBinding inflateWithParent(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent,
            boolean attachToParent) {
		// Passing parent with attachToRoot false lets parent supply LayoutParams while the
		// returned view stays the inflated root, which is what bind expects; attaching is left to
		// the addView below.
		View root = inflater.inflate(2131624368, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	@NonNull
	public static ErrorScreenBinding bind(@NonNull View rootView) {
		int id;
		// Each null lookup breaks out of this block to the throw after it. id is set before every
		// lookup, so a missing secondButton leaves id at 2131427530 and the message names that
		// resource.
		missingId: {
			id = 2131427524;
			Button firstButton = ViewBindings.findChildViewById(rootView, id);
			if (firstButton == null) {
				break missingId;
			}

			id = 2131427530;
			Button secondButton = ViewBindings.findChildViewById(rootView, id);
			if (secondButton == null) {
				break missingId;
			}

			id = 2131428434;
			TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = 2131428499;
			TextView titleText = ViewBindings.findChildViewById(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = 2131428607;
			ImageView imageView = ViewBindings.findChildViewById(rootView, id);
			if (imageView == null) {
				break missingId;
			}

			return new ErrorScreenBinding((ConstraintLayout) rootView, firstButton, secondButton,
					subtitleText, titleText, imageView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
