/*
 * Shows an invite screen with two tabs, email and Facebook, each a TextView wrapped in a TabView
 * that highlights itself when clicked. Clicking a tab clears the other tab's highlight and puts
 * the matching child fragment into R.id.tabContainer through the child fragment manager.
 * onViewCreated needs the tabs that onCreateView builds, and it clicks the email tab so the screen
 * opens on it. onResume posts a FragmentStarted event on the default EventBus every time the
 * fragment resumes.
 */
package com.velrirel.main.fragments.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.main.fragments.invite.view.TabView;
import com.velrirel.messages.main.FragmentStarted;

import de.greenrobot.event.EventBus;

public class InviteFriendFragment extends Fragment
{
	/**
	 * Both are set in onCreateView and used by each other's click handlers and by onViewCreated.
	 */
	private TabView tabEmail, tabFB;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_invite, container, false);
		
		// Both tabs use the header color as their selected background, which TabView paints before
		// the handler below runs.
		tabEmail = new TabView(((TextView)v.findViewById(R.id.email)), getActivity().getResources().getColor(R.color.textHeaderColor));
		tabFB = new TabView(((TextView)v.findViewById(R.id.facebook)), getActivity().getResources().getColor(R.color.textHeaderColor));
		
		tabEmail.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				tabFB.unselect();
				FragmentTransaction trans = getChildFragmentManager().beginTransaction();
				trans.replace(R.id.tabContainer, new InviteByEmailFragment());
				trans.commit();
			}
		});
		
		tabFB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
				transaction.replace(R.id.tabContainer, new InviteByFacebookFragment());
				transaction.commit();
				
				tabEmail.unselect();
			}
		});
		
		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Posted on every resume, not only the first one.
		EventBus.getDefault().post(new FragmentStarted(17));
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Runs the email handler without a touch: it colors the email tab, clears the Facebook tab
		// and loads InviteByEmailFragment.
		tabEmail.click();
	}
}
