package com.velrirel.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import de.greenrobot.event.EventBus;

/**
 * Spinner that tells its listener when its dropdown opens, and when the window gets focus back
 * while it is open (the dropdown has closed).
 */
public class CustomSpinner extends Spinner
{
	private OnSpinnerEventsListener listener;
	private boolean open = false;
	
	public CustomSpinner(Context context)
	{
		super(context);
	}
	
	public CustomSpinner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setSpinnerEventsListener(OnSpinnerEventsListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public boolean performClick()
	{
		open = true;
		// The listener is set only once the subjects are loaded.
		if (listener != null)
		{
			listener.onSpinnerOpened(this);
		}
		return super.performClick();
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}
	
	/**
	 * The window focus that the activity posts; focus coming back while open means the dropdown
	 * has closed.
	 */
	public void onEvent(Boolean hasFocus)
	{
		if (hasFocus && open)
		{
			open = false;
			if (listener != null)
			{
				listener.onSpinnerClosed(this);
			}
		}
	}
}
