/*
 * Feeds a Spinner of Subject items and reacts to the spinner opening and closing. getView draws
 * the collapsed face from subject_item_transparent and stores its position as selectedPosition.
 * getDropDownView then returns a blank view for that position, so the current choice is left out
 * of the open list. Both methods pick the icon the same way, by subject id. onSpinnerOpened and
 * onSpinnerClosed switch the face's cross icon to a minus and back. They find that icon inside the
 * spinner, so they depend on the face view from getView being the one on display.
 */
package com.velrirel.main.fragments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.main.model.Subject;
import com.velrirel.main.view.OnSpinnerEventsListener;

import java.util.List;

public class SubjectAdapter extends ArrayAdapter<Subject> implements OnSpinnerEventsListener{

    /**
     * Starts at 0, so the first item is hidden in the drop-down until getView has drawn another
     * position.
     */
    private int selectedPosition = 0;
    /**
     * Holds the view that getView returned most recently.
     */
    private View convertView;
    public SubjectAdapter(Context context, List<Subject> objects) {
        super(context, R.layout.subject_item, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The currently selected item is shown as an empty view in the drop-down list
        if(position != selectedPosition) {

            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The instanceof check turns away the blank View returned by the else branch below.
            // That view has no children, so findViewById on it would find nothing. Any other
            // convertView is reused.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                convertView = inflater.inflate(R.layout.subject_item, null, true);
            }
            ((TextView) convertView.findViewById(R.id.tittle)).setText(getItem(position).getTitle());
            // Ids 6 to 13 each get their own icon. Any other id, including values below 6, gets
            // ic_dialog. For example, id 9 shows ic_shield and id 3 shows ic_dialog. The separator
            // is made visible in every branch.
            switch ((getItem(position).getId())) {
                case 6:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_man));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    break;
                case 7:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_case));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    break;
                case 8:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_bag));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    break;
                case 9:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_shield));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    break;
                case 10:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_hammer));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    break;
                case 11:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_card));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    break;
                case 12:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_file));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    break;
                case 13:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_gears));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                    break;
                default:
                    ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_dialog));
                    convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
            }
        }
        else{
            // A new empty view with no content takes the selected row's place. It is never reused,
            // because the check above rejects it.
            convertView = new View(getContext());
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The spinner draws its collapsed face with getView, so the position drawn last counts as
        // the selection. For example, picking position 2 redraws the face with getView(2), which
        // sets selectedPosition to 2, and row 2 is hidden the next time the list opens.
        selectedPosition = position;

        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused without a type check, and only a null view causes a new
        // inflate.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_item_transparent, null, true);
        }
        // These are set on every bind, so the cross container is visible and the bottom separator
        // hidden whatever a recycled view held before.
        convertView.findViewById(R.id.container_cross).setVisibility(View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).getTitle());
        convertView.findViewById(R.id.separatorBottom).setVisibility(View.GONE);

        // Uses the same id-to-icon mapping as the drop-down, so the face and the list row show the
        // same icon for a subject.
        switch ((getItem(position).getId())) {
            case 6:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_man));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                break;
            case 7:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_case));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                break;
            case 8:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_bag));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                break;
            case 9:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_shield));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                break;
            case 10:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_hammer));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                break;
            case 11:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_card));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                break;
            case 12:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_file));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                break;
            case 13:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_gears));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
                break;
            default:
                ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_dialog));
                convertView.findViewById(R.id.separator).setVisibility(View.VISIBLE);
        }

        // Kept after the view is fully bound, so the field always holds a bound face view.
        this.convertView = convertView;
        return convertView;
    }


    @Override
    public void onSpinnerOpened(Spinner s) {
        // Searches the spinner's child views, which means the face from getView. The minus icon is
        // shown while the list is open.
        s.findViewById(R.id.container_cross).setVisibility(View.VISIBLE);
        ((ImageView)s.findViewById(R.id.ic_cross)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_minus));
    }

    @Override
    public void onSpinnerClosed(Spinner s) {
        // Puts the cross icon back when the list closes. The container is set visible here too, as
        // on open.
        s.findViewById(R.id.container_cross).setVisibility(View.VISIBLE);
        ((ImageView)s.findViewById(R.id.ic_cross)).setImageDrawable(getContext().getResources().getDrawable(R.mipmap.ic_cross));
    }
}
