/*
 * Shows the user's referral link and shares it through Facebook's web share page. The link is
 * requested on every resume through NetworkManager.loadRefLink. The fragment listens for
 * ReflinkLoaded only between onResume and onPause, and writes the link into the TextView that the
 * share button later reads.
 */
package com.velrirel.main.fragments.invite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.messages.main.ReflinkLoaded;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Facebook tab: shows the referral link and shares it through Facebook's web share page.
 */
public class InviteByFacebookFragment extends Fragment
{
	private TextView link;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_invite_facebook, container, false);
		link = (TextView)v.findViewById(R.id.refLink);
		
		v.findViewById(R.id.share).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				try
				{
					// The link is URL-encoded into the u parameter, and ACTION_VIEW hands the
					// resulting address to whatever app handles it. Before the first ReflinkLoaded
					// arrives, the layout's own text is what gets shared.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + URLEncoder.encode(link.getText().toString(), "UTF-8")));
					startActivity(intent);
				}
				catch(UnsupportedEncodingException e)
				{
					// UTF-8 is a charset every Java platform must support, so this branch is not
					// reached in practice.
					e.printStackTrace();
				}
			}
		});
		
		return v;
	}
	
	@Override
	public void onResume()
	{
		EventBus.getDefault().register(this);
		super.onResume();
		// The result is posted later on the main thread, so it arrives while registered.
		new NetworkManager().loadRefLink(getActivity());
	}
	
	@Override
	public void onPause()
	{
		EventBus.getDefault().unregister(this);
		super.onPause();
	}
	
	public void onEvent(ReflinkLoaded event)
	{
		link.setText(event.getRefLink());
	}
}
