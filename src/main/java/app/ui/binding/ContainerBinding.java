/*
 * Holds typed references to a ConstraintLayout root and a FrameLayout inside it. bind casts the
 * given root, looks the frame up by resource id and returns a new holder, or throws a
 * NullPointerException naming the id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContainerBinding implements ViewBinding {
	@NonNull private final ConstraintLayout rootView;

	/**
	 * This is the same object as the root view, because bind passes the one cast root for both.
	 */
	@NonNull public final ConstraintLayout container;
	@NonNull public final FrameLayout frame;

	private ContainerBinding(@NonNull ConstraintLayout rootView,
							@NonNull ConstraintLayout container,
							@NonNull FrameLayout frame) {
		this.rootView = rootView;
		this.container = container;
		this.frame = frame;
	}
	
	
	@NonNull
	@Override
	public ConstraintLayout getRoot() {
		return rootView;
	}
	
	@NonNull
	public static ContainerBinding bind(@NonNull View rootView) {
		int id;
		// A failed lookup breaks out of this labelled block and skips the return, leaving id on
		// the resource that was missing for the throw below.
		missingId: {
			ConstraintLayout container = (ConstraintLayout) rootView;

			id = 2131428242;
			FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
			if (frame == null) {
				break missingId;
			}

			return new ContainerBinding((ConstraintLayout) rootView, container, frame);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
