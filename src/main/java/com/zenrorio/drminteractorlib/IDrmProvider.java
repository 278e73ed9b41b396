/*
 * Exposes a native DRM handle as a long; DrmInteractorLibrary returns getPointer's value.
 */
package com.zenrorio.drminteractorlib;

public interface  IDrmProvider {
	public long getDrmPointer();
}
