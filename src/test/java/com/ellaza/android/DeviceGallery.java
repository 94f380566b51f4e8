package com.ellaza.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's gallery as on a device (robolectric.properties): a selection is told to the listener
 * when the gallery lays it out, with its view. Robolectric's own AbsSpinner shadow tells it at
 * once with no view. Spinners keep Robolectric's shadow of their own.
 */
@Implements(AbsSpinner.class)
public class DeviceGallery extends ShadowAbsSpinner {

	@RealObject
	private AbsSpinner spinner;

	@Implementation
	@Override
	protected void setSelection(int position) {
		reflector(Real.class, spinner).setSelection(position);
	}

	@ForType(AbsSpinner.class)
	interface Real {
		@Direct
		void setSelection(int position);
	}
}
