/*
 * Builds one menu tree node from a DOM element. It reads the integer id and name attributes, then
 * recurses into each child that is not a text node, giving it a level one deeper. Each node keeps
 * expanded and selected state. Collapsing a node collapses its whole subtree, and only leaves or
 * level-2 nodes can be selected, which recolors the TextView given to setView. Callers set and
 * read prev.
 */
package com.velrirel.menu;

import android.widget.TextView;

import com.velrirel.R;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MenuItem
{
	private int level;
	private List<MenuItem> childList;
	private String name;
	private int id;
	private boolean isExpanded;
	private boolean isSelected;
	private TextView tittle;
	private MenuItem prev;
	
	/**
	 * Builds a top-level node: the same as the two-argument constructor with level 0.
	 */
	public MenuItem(Node in)
	{
		this.level = 0;
		NamedNodeMap attrib = in.getAttributes();
		// A missing id or name attribute throws NullPointerException, and a non-numeric id throws
		// NumberFormatException.
		id = Integer.parseInt(((Attr)attrib.getNamedItem("id")).getValue());
		name = ((Attr)attrib.getNamedItem("name")).getValue();
		
		// Any child node, even whitespace text, creates childList. An element that holds only text
		// therefore gets an empty list, not null, and counts as having children.
		if(in.getChildNodes().getLength() > 0)
		{
			NodeList list = in.getChildNodes();
			childList = new ArrayList<>();
			
			for(int i = 0; i < list.getLength(); i++)
			{
				if(!"#text".equals(list.item(i).getNodeName()))
				{
					MenuItem item = new MenuItem(list.item(i), level + 1);
					childList.add(item);
				}
			}
		}
	}
	
	public MenuItem(Node in, int level)
	{
		this.level = level;
		NamedNodeMap attrib = in.getAttributes();
		id = Integer.parseInt(((Attr)attrib.getNamedItem("id")).getValue());
		name = ((Attr)attrib.getNamedItem("name")).getValue();
		
		if(in.getChildNodes().getLength() > 0)
		{
			NodeList list = in.getChildNodes();
			childList = new ArrayList<>();
			
			for(int i = 0; i < list.getLength(); i++)
			{
				if(!"#text".equals(list.item(i).getNodeName()))
				{
					MenuItem item = new MenuItem(list.item(i), level + 1);
					childList.add(item);
				}
			}
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	public Integer getID()
	{
		return id;
	}
	
	public List<MenuItem> getChild()
	{
		return childList;
	}
	
	/**
	 * Toggles only nodes that have a childList. Closing a node also collapses all its descendants,
	 * so they are folded when it is opened again.
	 */
	public void expandAction()
	{
		if(childList != null)
		{
			isExpanded = !isExpanded;
			
			if(!isExpanded)
				forceCollapse();
		}
	}
	
	public boolean isExpanded()
	{
		return isExpanded;
	}
	
	public void forceCollapse()
	{
		isExpanded = false;
		
		if(childList != null)
		{
			for(MenuItem item : childList)
			{
				item.forceCollapse();
			}
		}
	}
	
	public int getLevel()
	{
		return level;
	}
	
	/**
	 * setView must have been called first, because tittle is used here with no null check.
	 */
	public void select()
	{
		if(getChild() == null || level == 2)
		{
			tittle.setTextColor(tittle.getContext().getResources().getColor(R.color.textHeaderColor));
			isSelected = true;
		}
	}
	
	public void deselect()
	{
		if((getChild() == null || level == 2) && tittle != null)
		{
			tittle.setTextColor(tittle.getContext().getResources().getColor(R.color.baseTextColor));
			isSelected = false;
		}
	}
	
	public void setView(TextView tittle)
	{
		this.tittle = tittle;
	}
	
	public boolean isSelected()
	{
		return isSelected;
	}
	
	public MenuItem getPrev()
	{
		return prev;
	}
	
	public void setPrev(MenuItem item)
	{
		prev = item;
	}
}
