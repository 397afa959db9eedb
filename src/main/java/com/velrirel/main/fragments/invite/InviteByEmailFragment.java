/*
 * Sends the typed address through NetworkManager.sendInvite while a non-cancelable waiting dialog
 * is up. Between onCreateView and onDestroyView it subscribes to EventBus. EmailInviteResult,
 * which sendInvite posts for every reply the server gives, closes the dialog and posts a sent or
 * not-sent alert. Any other alert, such as the unreachable-server one, closes the dialog too.
 */
package com.velrirel.main.fragments.invite;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velrirel.R;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.main.EmailInviteResult;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

/**
 * Email tab: sends an invitation to the typed address and shows the outcome in an alert.
 */
public class InviteByEmailFragment extends Fragment
{
	private ProgressDialog waitingDialog;
	
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		EventBus.getDefault().register(this);
		final View v = inflater.inflate(R.layout.fragment_invite_email, container, false);
		
		waitingDialog = new ProgressDialog(getActivity());
		waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
		waitingDialog.setCancelable(false);
		waitingDialog.setCanceledOnTouchOutside(false);
		
		v.findViewById(R.id.sendInvite).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				waitingDialog.show();
				// The address is not checked here, so an empty field is sent as an empty value.
				new NetworkManager().sendInvite(((EditText)v.findViewById(R.id.inviteEmail)).getText().toString(), getActivity());
			}
		});
		
		return v;
	}
	
	@Override
	public void onPause()
	{
		// Dismissed on pause so the dialog does not stay over the next screen while a request is
		// still running.
		waitingDialog.dismiss();
		super.onPause();
	}
	
	@Override
	public void onDestroyView()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	public void onEvent(PerformAlertDialog event)
	{
		waitingDialog.dismiss();
	}
	
	public void onEvent(EmailInviteResult event)
	{
		waitingDialog.dismiss();
		// The alert posted here also arrives at onEvent(PerformAlertDialog) above.
		EventBus.getDefault().post(new PerformAlertDialog(event.isResult() ? "Invitation was sent." : "Invitation was not sent.", "INVITE FRIEND"));
	}
}
