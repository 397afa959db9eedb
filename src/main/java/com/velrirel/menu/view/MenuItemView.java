/*
 * Builds one row of a collapsible navigation menu and, when the row is open, the rows of its
 * children beneath it. The constructor stores the MenuItem and listener, then calls draw(false).
 * Each tap on the row reaches onClick, which reports the item to the listener and, for items with
 * children, flips the open flag and redraws. draw rebuilds the whole view each time: it picks a
 * row layout by the item's level, styles it for the open or closed state, and nests fresh
 * MenuItemView instances for the children. forceClose collapses the row from outside through the
 * same redraw path.
 */
package com.velrirel.menu.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.menu.MenuItem;
import com.velrirel.menu.OnMenuClickListener;

public class MenuItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Open state of this row. It is toggled by onClick for items with children, reset by
     * forceClose, and passed to draw on every redraw.
     */
    private boolean expanded = false;
    private MenuItem item;
    private OnMenuClickListener listener;


    /**
     * item and listener must be assigned before draw(false) runs, because draw reads both. The
     * view starts collapsed, full width and as tall as its content.
     */
    public MenuItemView(Context context, MenuItem menuItem, OnMenuClickListener listener) {
        super(context);
        item = menuItem;
        this.listener = listener;
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        draw(false);
    }


    @Override
    public void onClick(View view) {
        // The listener hears every click, leaf or parent, and hears it before the row redraws.
        listener.onItemClick(item);

        // Only items with a child list toggle. A level-2 item with children still flips the flag,
        // but draw adds child rows only below level 2.
        if (item.getChild() != null) {
            expanded = !expanded;
            draw(expanded);
        }
    }


    /**
     * Collapsing redraws the row, which throws away any child rows together with their own open
     * state.
     */
    public void forceClose() {
        expanded = false;
        draw(expanded);
    }

    private void draw(boolean expand) {
        // Removing everything first means each call starts over, so nested children that come back
        // on a later expand start collapsed.
        removeAllViews();
        Context context = getContext();

        LinearLayout v = null;

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (item.getLevel() > 0) {
            // Sub-items use the secondary layout and are indented 20 pixels per level past the
            // first: level 1 gets 0, level 2 gets 20.
            v = (LinearLayout) mInflater.inflate(R.layout.menu_secondary_item, null);
            v.findViewById(R.id.title).setPadding(20 * (item.getLevel() - 1), 0, 0, 0);
        } else {
            v = (LinearLayout) mInflater.inflate(R.layout.menu_item, null);
        }

        // A fresh title TextView is handed to the item on every redraw, because the previous one
        // was just removed.
        item.setView((TextView) v.findViewById(R.id.title));

        // White stays for every expanded row and every collapsed top-level row.
        setBackgroundColor(Color.WHITE);
        if (!expand) {
            if (item.getLevel() > 0) {
                // Collapsed sub-items get a translucent grey at alpha 20. Level 1 gives mnoznik 2
                // and col 155/2 = 77; level 2 gives mnoznik 1 and col 155, so level-2 rows are
                // lighter.
                int mnoznik = 2 / item.getLevel();
                int col = 155 / (mnoznik);
                setBackgroundColor(Color.argb(20, col, col, col));
            }

            // The state indicator is made visible only for level 0 and 1 rows with children, the
            // same rows that can list children when open.
            if (item.getChild() != null && item.getLevel() < 2) {
                v.findViewById(R.id.icState).setVisibility(View.VISIBLE);
                ((ImageView) v.findViewById(R.id.icState)).setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.navigation_circle));
                ((TextView) v.findViewById(R.id.title))
                        .setTextColor(context.getResources().getColor(R.color.baseTextColor));
            }

            // Picks the left icon by item ID; an ID with no case keeps whatever the layout gives
            // the icon view. This closed-state switch has no case for 35, which the open-state
            // switch has.
            switch (item.getID()) {
                case 0: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_my_account));
                    break;
                }
                case 15: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_consult));
                    break;
                }
                case 16: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_menu_forum));
                    break;
                }
                case 18: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_our_sponsors));
                    break;
                }
                case 17: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_invite_friend));
                    break;
                }
                case 6: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                                    .getDrawable(R.mipmap.ic_member));
                    break;
                }
                case 34: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                                    .getDrawable(R.mipmap.ic_menu_introduction));
                    break;
                }
                case 36: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                                    .getDrawable(R.mipmap.ic_menu_blog));
                    break;
                }
            }
        } else {
            if (item.getChild() != null && item.getLevel() < 2) {
                ((TextView) v.findViewById(R.id.title))
                        .setTextColor(context.getResources().getColor(R.color.textHeaderColor));
                v.findViewById(R.id.icState).setVisibility(View.VISIBLE);
                ((ImageView) v.findViewById(R.id.icState))
                        .setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.navigation_circle_selected));
            }
            switch (item.getID()) {
                case 0: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_my_account));
                    break;
                }
                case 15: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_consult));
                    break;
                }
                case 16: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_menu_forum));
                    break;
                }
                case 18: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_our_sponsors));
                    break;
                }
                case 17: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                            .getDrawable(R.mipmap.ic_invite_friend));
                    break;
                }
                case 6: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                                    .getDrawable(R.mipmap.ic_member));
                    break;
                }
                case 35: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                                    .getDrawable(R.mipmap.ic_forum));
                    break;
                }
                case 34: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                                    .getDrawable(R.mipmap.ic_menu_introduction));
                    break;
                }
                case 36: {
                    ((ImageView) v.findViewById(R.id.icon))
                            .setImageDrawable(context.getResources()
                                    .getDrawable(R.mipmap.ic_menu_blog));
                    break;
                }
            }

        }

        ((TextView) v.findViewById(R.id.title)).setText(item.getName());
        // This runs after the state-based colour choices, so a selected item's title is
        // header-coloured whether the row is open or closed.
        if (item.isSelected()) {
            ((TextView) v.findViewById(R.id.title))
                    .setTextColor(getContext().getResources().getColor(R.color.textHeaderColor));
        }

        // The listener goes on the inflated row, not on this container, so taps on child rows
        // reach the child views' own onClick.
        v.setOnClickListener(this);
        addView(v);

        // Each child view starts collapsed, shares this listener, and is added after the row in
        // list order.
        if (expand && item.getChild() != null && item.getLevel() < 2) {
            for (int i = 0; i < item.getChild().size(); i++) {
                MenuItemView newView = new MenuItemView(getContext(), item.getChild().get(i), listener);
                addView(newView);
            }
        }
    }
}
