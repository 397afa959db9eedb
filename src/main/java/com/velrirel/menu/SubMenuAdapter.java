package com.velrirel.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over a menu item's children; each row shows the child's name and carries its id
 * as the row view's tag.
 */
public class SubMenuAdapter extends ArrayAdapter<MenuItem>
{
	public SubMenuAdapter(Context context, List<MenuItem> objects)
	{
		super(context, android.R.layout.simple_spinner_item, objects);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return bind(position, super.getView(position, convertView, parent));
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		return bind(position, super.getDropDownView(position, convertView, parent));
	}
	
	private View bind(int position, View view)
	{
		((TextView)view).setText(getItem(position).getName());
		view.setTag(getItem(position).getID());
		return view;
	}
}
