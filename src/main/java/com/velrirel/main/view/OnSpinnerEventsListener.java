/*
 * Callback for a Spinner opening and closing; each method receives the Spinner.
 */
package com.velrirel.main.view;

import android.widget.Spinner;

public interface OnSpinnerEventsListener
{
	void onSpinnerOpened(Spinner spinner);
	void onSpinnerClosed(Spinner spinner);
}
