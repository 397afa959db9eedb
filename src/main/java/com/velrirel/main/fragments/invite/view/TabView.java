/*
 * Wraps a TextView so that a click first paints it in the selected color and then runs the
 * caller's listener. unselect makes it transparent again, and click replays the wrapped listener
 * without a touch.
 */
package com.velrirel.main.fragments.invite.view;

import android.view.View;
import android.widget.TextView;

import com.velrirel.R;

public class TabView
{
	private TextView text;
	private int selected;
	private View.OnClickListener listener;
	
	public TabView(TextView text, int selected)
	{
		this.text = text;
		this.selected = selected;
	}
	
	public void setOnClickListener(final View.OnClickListener listener)
	{
		this.listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				text.setBackgroundColor(selected);
				listener.onClick(view);
			}
		};
		
		text.setOnClickListener(this.listener);
	}
	
	public void unselect()
	{
		text.setBackgroundColor(text.getContext().getResources().getColor(R.color.transparent));
	}
	
	/**
	 * setOnClickListener must run first, because listener is null until then.
	 */
	public void click()
	{
		listener.onClick(text);
	}
}
