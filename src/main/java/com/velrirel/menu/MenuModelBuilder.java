/*
 * Parses the raw XML resource menu once into a list of top-level MenuItem nodes, taken from the
 * non-text children of the document's root element. The list is kept in a static field and
 * returned by every later call. synchronized stops two first calls from both parsing it.
 */
package com.velrirel.menu;

import android.content.Context;

import com.velrirel.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class MenuModelBuilder
{
	private static List<MenuItem> items;
	
	public static synchronized List<MenuItem> createMenuModel(Context context)
	{
		if(items == null)
		{
			// Every exception is swallowed. If the failure comes before the list is created, items
			// stays null and the next call tries again; after that point a partial list is kept
			// and returned.
			try
			{
				InputStream inputStream = context.getResources().openRawResource(R.raw.menu);
				DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
				Document doc = dBuilder.parse(inputStream);
				inputStream.close();
				
				NodeList list = doc.getChildNodes().item(0).getChildNodes();
				
				items = new ArrayList<>();
				
				for(int i = 0; i < list.getLength(); i++)
				{
					if(!"#text".equals(list.item(i).getNodeName()))
					{
						MenuItem item = new MenuItem(list.item(i));
						items.add(item);
					}
				}
			}
			catch(Exception e){}
		}
		
		return items;
	}
}
