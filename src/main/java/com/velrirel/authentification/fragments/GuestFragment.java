/*
 * Guest screen: each time its view is created it posts a BarState (true plus the guest title) on
 * the default EventBus. It then wires two buttons that each replace the fragment in R.id.container
 * with a consulting or an introduction fragment. Both transactions are added to the back stack
 * under the host activity's class name, so Back returns to this guest screen.
 */
package com.velrirel.authentification.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrirel.R;
import com.velrirel.main.fragments.ConsultingFragment;
import com.velrirel.messages.BarState;

import de.greenrobot.event.EventBus;

public class GuestFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().post(new BarState(true, getResources().getString(R.string.guestTitle)));
        View view = inflater.inflate(R.layout.fragment_guest, container, false);
        view.findViewById(R.id.consulting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container, new ConsultingFragment());
                trans.addToBackStack(getActivity().getClass().getName());
                // commit() schedules the replacement to run later rather than performing it at
                // once.
                trans.commit();
            }
        });
        view.findViewById(R.id.introduction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
                trans.replace(R.id.container,new IntroductionFragment());
                trans.addToBackStack(getActivity().getClass().getName());
                trans.commit();
            }
        });
        return view;
    }
}
