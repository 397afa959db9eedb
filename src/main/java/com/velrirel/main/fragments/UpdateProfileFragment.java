/*
 * Loads, shows and saves a user profile form. onCreateView registers the fragment on the EventBus,
 * shows a blocking progress dialog, binds the fields and wires date pickers and the update button.
 * onViewCreated then asks NetworkManager to load the profile, and a ProfileInfoResult event fills
 * the fields. The update button validates input, shows the dialog again and sends a ProfileInfo;
 * UpdateProfileResult or any PerformAlertDialog event closes the dialog. Event handlers are only
 * live between register in onCreateView and unregister in onDestroyView.
 */
package com.velrirel.main.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.main.model.ProfileInfo;
import com.velrirel.messages.BarState;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.main.FragmentStarted;
import com.velrirel.messages.main.ProfileInfoResult;
import com.velrirel.messages.main.UpdateProfileResult;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The fragment is both the focus and click listener for the four expiration-date fields; the
 * date-of-birth field uses dobListener instead, which differs only by capping the picker at today.
 */
public class UpdateProfileFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener
{

    // Date value that stands for "no date set" and is shown as an empty field
    private static final String SERVER_DEFAULT_DATE_VALUE = "1969-12-31";

    /**
     * Every field is assigned in onCreateView. Event handlers that touch them run only while
     * registered, between onCreateView and onDestroyView.
     */
    private EditText firstName, lastName, buildingNumber, streetName, state, zipCode, email, dob, driverLicense, stateLicense, expirationDateState, tlcLicense, expirationTLCLicense, defExpiration, tlcPermit, tlcPermitExpiration, cellPhone, middleName, socialSecurity, username;
    /**
     * Replaced by a new instance on each valid update press, so onPause and the event handlers
     * only ever dismiss the most recent dialog.
     */
    private ProgressDialog waitingDialog;
    /**
     * Its layout text is kept and used as the suffix after the point count.
     */
    private TextView points;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Registered before the load request in onViewCreated, so the ProfileInfoResult it
        // triggers finds this fragment listening.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        // Non-cancelable so the user cannot edit fields before the loaded profile overwrites them;
        // it is dismissed by ProfileInfoResult, PerformAlertDialog or onPause.
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();

        points = (TextView) view.findViewById(R.id.points);
        firstName = (EditText) view.findViewById(R.id.editProfileFirstName);
        lastName = (EditText) view.findViewById(R.id.editProfileLastName);
        buildingNumber = (EditText) view.findViewById(R.id.editProfileBuildingNumber);
        streetName = (EditText) view.findViewById(R.id.editProfileStreetName);
        state = (EditText) view.findViewById(R.id.editProfileState);
        zipCode = (EditText) view.findViewById(R.id.editProfileZipCode);
        email = (EditText) view.findViewById(R.id.editProfileEmail);
        dob = (EditText) view.findViewById(R.id.editProfileDOB);
        driverLicense = (EditText) view.findViewById(R.id.editProfileDriversLicense);
        stateLicense = (EditText) view.findViewById(R.id.editProfileStateLicense);
        expirationDateState = (EditText) view.findViewById(R.id.editProfileStateLicenseExpiration);
        tlcLicense = (EditText) view.findViewById(R.id.editProfileTLCLicense);
        expirationTLCLicense = (EditText) view.findViewById(R.id.editProfileTLCLicenseExpiration);
        defExpiration = (EditText) view.findViewById(R.id.editProfileDefLicenseExpiration);
        tlcPermit = (EditText) view.findViewById(R.id.editProfileTLCPermit);
        tlcPermitExpiration = (EditText) view.findViewById(R.id.editProfileTLCPermitExpiration);
        cellPhone = (EditText) view.findViewById(R.id.editProfileCellPhone);
        middleName = (EditText) view.findViewById(R.id.editProfileMiddleName);
        socialSecurity = (EditText) view.findViewById(R.id.editProfileSocialSecurity);
        username = (EditText) view.findViewById(R.id.editProfileUserName);

        // Each picker opens when its field gains focus.
        dob.setOnFocusChangeListener(dobListener);
        defExpiration.setOnFocusChangeListener(this);
        tlcPermitExpiration.setOnFocusChangeListener(this);
        expirationTLCLicense.setOnFocusChangeListener(this);
        expirationDateState.setOnFocusChangeListener(this);

        // A field that already has focus fires no new focus change on a second tap, so clicks
        // reopen the picker through the same listener.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dobListener.onFocusChange(v, true);
            }
        });

        defExpiration.setOnClickListener(this);
        tlcPermitExpiration.setOnClickListener(this);
        expirationDateState.setOnClickListener(this);
        expirationTLCLicense.setOnClickListener(this);


        // Checks run in order: email must be non-empty, then social security, then phone; only the
        // first failing check posts an alert.
        view.findViewById(R.id.updtButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(email.getText().toString().isEmpty())
                {
                    EventBus.getDefault().post(new PerformAlertDialog(getActivity().getString(R.string.emptyFields), getActivity().getString(R.string.updateProfileTittle)));
                }
                else if(socialSecurity.getText().toString().length() <= 9 && !socialSecurity.getText().toString().contains(" "))
                {
                    if(validatePhoneNumber(cellPhone.getText().toString()))
                    {
                        // getCurrentFocus can be null when no view has focus, which is why the
                        // keyboard is hidden only when one exists.
                        InputMethodManager inputManager =  (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        View currentFocus = getActivity().getCurrentFocus();
                        if (currentFocus != null)
                            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // A fresh dialog is created because the earlier one may already have been
                        // dismissed.
                        waitingDialog = new ProgressDialog(getActivity());
                        waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
                        waitingDialog.setCancelable(false);
                        waitingDialog.setCanceledOnTouchOutside(false);
                        waitingDialog.show();
                        NetworkManager networkManager = new NetworkManager();
                        // Field text is passed in the constructor's argument order, with points
                        // sent as 0; dates go as shown in the fields, in MM/dd/yyyy form or empty.
                        networkManager.updateProfileInfo(getActivity(), new ProfileInfo(firstName.getText().toString(), middleName.getText().toString(), lastName.getText().toString(),
                                buildingNumber.getText().toString(), streetName.getText().toString(), state.getText().toString(), zipCode.getText().toString(), socialSecurity.getText().toString(),
                                dob.getText().toString(), email.getText().toString(), driverLicense.getText().toString(), stateLicense.getText().toString(), expirationDateState.getText().toString(),
                                tlcLicense.getText().toString(), expirationTLCLicense.getText().toString(), defExpiration.getText().toString(), tlcPermit.getText().toString(),
                                tlcPermitExpiration.getText().toString(), cellPhone.getText().toString(), 0, username.getText().toString()));
                    }
                    else
                        EventBus.getDefault().post(new PerformAlertDialog("Invalid phone number format.", getActivity().getString(R.string.updateProfileTittle)));
                }
                else
                    EventBus.getDefault().post(new PerformAlertDialog("Social security should be 9 characters long.", getActivity().getString(R.string.updateProfileTittle)));
            }
        });

        // Shows the action bar with this screen's title.
        EventBus.getDefault().post(new BarState(true, "UPDATE PROFILE"));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Runs after onCreateView, so the fields the result handler writes to already exist.
        new NetworkManager().loadProfileInfo(getActivity());

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        // Posted on every resume, not only on first creation.
        EventBus.getDefault().post(new FragmentStarted(2));
        super.onResume();
    }

    @Override
    public void onPause()
    {
        // The dialog is not shown again on resume, even if a request is still pending.
        waitingDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        // Pairs with the register in onCreateView; after this, handlers no longer run against the
        // released views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives every alert on the bus, including the validation alerts this fragment posts itself,
     * so any alert also closes the waiting dialog.
     */
    public void onEvent(PerformAlertDialog event)
    {
        waitingDialog.dismiss();
    }

    /**
     * The confirmation alert posted here also comes back to onEvent(PerformAlertDialog), which
     * calls dismiss a second time.
     */
    public void onEvent(UpdateProfileResult event)
    {
        waitingDialog.dismiss();
        PerformAlertDialog dialog = new PerformAlertDialog("Personal data was changed.", "UPDATE PROFILE");
        EventBus.getDefault().post(dialog);
    }

    /**
     * Text fields map the literal string "null" to empty, while date fields map
     * SERVER_DEFAULT_DATE_VALUE to empty; username is shown unchanged.
     */
    public void onEvent(ProfileInfoResult event)
    {
        waitingDialog.dismiss();
        ProfileInfo profile = event.getProfile();
        firstName.setText(profile.getFirstName().equals("null") ? "" : profile.getFirstName());
        lastName.setText( profile.getLastName().equals("null") ? "" : profile.getLastName());
        middleName.setText(profile.getMiddleName().equals("null") ? "" : profile.getMiddleName());
        buildingNumber.setText(profile.getBuildingNumber().equals("null") ? "" : profile.getBuildingNumber());
        streetName.setText(profile.getStreetName().equals("null") ? "" : profile.getStreetName());
        state.setText(profile.getState().equals("null") ? "" : profile.getState());
        zipCode.setText(profile.getZipCode().equals("null") ? "" : profile.getZipCode());
        dob.setText(profile.getDob().equals(SERVER_DEFAULT_DATE_VALUE) ? "" : profile.getDob());
        email.setText(profile.getEmail().equals("null") ? "" : profile.getEmail());
        driverLicense.setText(profile.getDriverLicense().equals("null") ? "" : profile.getDriverLicense());
        stateLicense.setText(profile.getStateLicense().equals("null") ? "" : profile.getStateLicense());
        socialSecurity.setText(profile.getSocialSecurity().equals("null") ? "" : profile.getSocialSecurity());
        expirationDateState.setText(profile.getExpirationDateState().equals(SERVER_DEFAULT_DATE_VALUE) ? "" : profile.getExpirationDateState());
        tlcLicense.setText(profile.getTlcLicense().equals("null") ? "" : profile.getTlcLicense());
        expirationTLCLicense.setText(profile.getExpirationTLCLicense().equals(SERVER_DEFAULT_DATE_VALUE) ? "" : profile.getExpirationTLCLicense());
        defExpiration.setText(profile.getDefExpiration().equals(SERVER_DEFAULT_DATE_VALUE) ? "" : profile.getDefExpiration());
        tlcPermit.setText(profile.getTlcPermit().equals("null") ? "" : profile.getTlcPermit());
        tlcPermitExpiration.setText(profile.getTlcPermitExpiration().equals(SERVER_DEFAULT_DATE_VALUE) ? "" : profile.getTlcPermitExpiration());
        cellPhone.setText(profile.getCellPhone().equals("null") ? "" : profile.getCellPhone());
        // Builds on whatever the label currently shows: with label "points" and 12 points it
        // becomes "12 points".
        points.setText(profile.getPoints().intValue() + " " + points.getText().toString());
        username.setText(profile.getUsername());
    }

    /**
     * An empty or unparseable field makes the picker start at today; SimpleDateFormat is lenient,
     * so "13/01/2020" parses as January 2021.
     */
    private View.OnFocusChangeListener dobListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(final View v, boolean hasFocus)
        {
            if(hasFocus)
            {
                Date date;
                try
                {
                    date = new SimpleDateFormat("MM/dd/yyyy").parse(((EditText) v).getText().toString());
                } catch (ParseException e) {
                    date = new Date();
                }
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so year 1990, monthOfYear 2, day 5
                        // becomes "03/05/1990", matching the MM/dd/yyyy pattern parsed above.
                        String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                        int month1 = monthOfYear + 1;
                        String month = (month1) < 10 ? "0" + month1 : "" + month1;
                        ((EditText) v).setText(month + "/" + day + "/" + year);
                    }
                }, Integer.parseInt(new SimpleDateFormat("yyyy").format(date)), Integer.parseInt(new SimpleDateFormat("MM").format(date)) - 1, Integer.parseInt(new SimpleDateFormat("dd").format(date)));
                // Keeps birth dates from being later than today.
                dpd.getDatePicker().setMaxDate(new Date().getTime());
                dpd.show();
            }
        }
    };

    /**
     * Same parsing, padding and fallback as dobListener but without a max date, so expiration
     * dates can lie in the future; v is cast to EditText because only EditText fields register
     * this listener.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus)
    {
        if(hasFocus)
        {
            Date date;
            try
            {
                date = new SimpleDateFormat("MM/dd/yyyy").parse(((EditText) v).getText().toString());
            }
            catch (ParseException e)
            {
                date = new Date();
            }
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                    int month1 = monthOfYear + 1;
                    String month = (month1) < 10 ? "0" + month1 : "" + month1;
                    ((EditText) v).setText(month + "/" + day + "/" + year);
                }
            }, Integer.parseInt(new SimpleDateFormat("yyyy").format(date)), Integer.parseInt(new SimpleDateFormat("MM").format(date)) - 1, Integer.parseInt(new SimpleDateFormat("dd").format(date)));
            dpd.show();
        }
    }

    /**
     * Accepts four formats: ten digits such as 5551234567; 555-123-4567 with dash, dot or space
     * separators; 555-123-4567 x123 or ext12345 with a 3 to 5 digit extension; and (555)-123-4567.
     * Anything else, including an empty string, returns false.
     */
    private static boolean validatePhoneNumber(String phoneNo)
    {
        if (phoneNo.matches("\\d{10}"))
            return true;
        else if(phoneNo.matches("\\d{3}[-\\.\\s]\\d{3}[-\\.\\s]\\d{4}"))
            return true;
        else if(phoneNo.matches("\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}"))
            return true;
        else if(phoneNo.matches("\\(\\d{3}\\)-\\d{3}-\\d{4}"))
            return true;
        else
            return false;
    }

    /**
     * Clicks on the expiration fields reuse the focus handler so a second tap reopens the picker.
     */
    @Override
    public void onClick(View v)
    {
        onFocusChange(v, true);
    }
}
