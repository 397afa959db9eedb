/*
 * Vertical container that fills itself with one MenuItemView per entry passed to setList. Only
 * setList sets the vertical orientation and adds children.
 */
package com.velrirel.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velrirel.menu.MenuItem;
import com.velrirel.menu.OnMenuClickListener;

import java.util.List;

public class MenuList extends LinearLayout {


    public MenuList(Context context) {
        super(context);
    }


    public MenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setList(Context context, List<MenuItem> items, OnMenuClickListener listener) {
        setOrientation(LinearLayout.VERTICAL);

        // Nothing is removed first, and each row is inserted at index i, ahead of any views
        // already present.
        for (int i = 0; i < items.size(); i++) {
            MenuItemView item = new MenuItemView(context, items.get(i), listener);
            addView(item, i);
        }
    }
}
