package com.daimajia.swipe.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Stand-in for ArraySwipeAdapter of the AndroidSwipeLayout library (com.daimajia.swipe), which no
 * registry serves: an ArrayAdapter whose rows are SwipeLayouts, with only the members the app
 * calls.
 */
public abstract class ArraySwipeAdapter<T> extends ArrayAdapter<T> {

    public ArraySwipeAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public abstract int getSwipeLayoutResourceId(int position);
}
