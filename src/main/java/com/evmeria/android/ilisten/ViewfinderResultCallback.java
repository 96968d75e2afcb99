/*
 * Forwards each candidate point the barcode reader reports to the viewfinder, so the view can draw
 * them.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.scanner.view.ViewfinderView;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderResultCallback implements ResultPointCallback {

	private final ViewfinderView viewfinder;

	public ViewfinderResultCallback(ViewfinderView viewfinder) {
		super();
		this.viewfinder = viewfinder;
	}

	/**
	 * Passes each point straight through, in the order the reader reports them.
	 */
	public final void foundPossibleResultPoint(final ResultPoint foundPossibleResultPoint) {
		viewfinder.addPossibleResultPoint(foundPossibleResultPoint);
	}
}
