/*
 * Wraps a FrameLayout root whose only exposed child is the root itself. bind checks for null,
 * casts the root and builds the holder without any id lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameBinding2 implements ViewBinding {
	@NonNull private final FrameLayout rootView;

	@NonNull public final FrameLayout container;

	private FrameBinding2(@NonNull FrameLayout rootView,
							@NonNull FrameLayout container) {
		this.rootView = rootView;
		this.container = container;
	}

	@NonNull
	@Override
	public FrameLayout getRoot() {
		return rootView;
	}
	

	@NonNull
	public static FrameBinding2 bind(@NonNull View rootView) {
		// Casting null does not throw, so without this check a null root would be stored in both
		// fields.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// The root frame itself serves as the container.
		FrameLayout container = (FrameLayout) rootView;

		return new FrameBinding2((FrameLayout) rootView, container);
	}
}
