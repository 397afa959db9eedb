package com.velrirel.main.fragments.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.main.model.Question;

import java.util.List;

/**
 * Suggestion list of questions. Each row shows the question text, and its tag is the question's
 * id, which ConsultingFragment.onItemClick reads back.
 */
public class SuggestionAdapter extends ArrayAdapter<Question> {

    public SuggestionAdapter(Context context, List<Question> objects) {
        super(context, R.layout.suggestion_item, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getQuestion());
        view.setTag(getItem(position).getId());
        return view;
    }
}
