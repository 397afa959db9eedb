/*
 * A form for editing one vehicle record, filled from the network and sent back on request.
 * onCreateView registers with EventBus, shows a blocking progress dialog, binds the thirteen text
 * fields and installs pickers, and onViewCreated then starts the load. Replies arrive as onEvent
 * callbacks while the view exists: LoadVehicleInfo fills the fields and UpdateVehicleResult
 * confirms a save, and each closes the shared waitingDialog. The three date fields share one
 * date-picker handler, and the year field has its own number picker. The update button gathers
 * every field into a VehicleInfo and posts it through NetworkManager.
 */
package com.velrirel.main.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.velrirel.R;
import com.velrirel.main.model.VehicleInfo;
import com.velrirel.messages.BarState;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.main.FragmentStarted;
import com.velrirel.messages.main.LoadVehicleInfo;
import com.velrirel.messages.main.UpdateVehicleResult;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Form for editing vehicle details. Values are loaded over the network once the view exists and
 * sent back on button press. Replies arrive as EventBus events while the view exists.
 */
public class UpdateVehicleFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Shared by the initial load and by each update; the onEvent handlers and onPause dismiss
     * whichever instance was shown last.
     */
    private ProgressDialog waitingDialog;
    private EditText vin, year, make, model, plateNumber, state, registrationExpiration;
    private EditText inspectionExpiration, insurancePolicy, expirationDate, baseName, baseNumber, baseAddress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens here, before onViewCreated starts the load, so the LoadVehicleInfo
        // reply has a subscriber; onDestroyView undoes it.
        EventBus.getDefault().register(this);

        // Not cancelable by back press or outside touch, so the form stays blocked until an event
        // handler or onPause dismisses it.
        waitingDialog = new ProgressDialog(getActivity());
        waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
        waitingDialog.setCancelable(false);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();

        View view = inflater.inflate(R.layout.fragment_update_vehicle, container, false);

        vin = (EditText) view.findViewById(R.id.updateVehicleVIN);
        year = (EditText) view.findViewById(R.id.updateVehicleYear);
        make = (EditText) view.findViewById(R.id.updateVehicleMake);
        model = (EditText) view.findViewById(R.id.updateVehicleModel);
        plateNumber = (EditText) view.findViewById(R.id.updateVehiclePlateNumber);
        state = (EditText) view.findViewById(R.id.updateVehicleState);
        registrationExpiration = (EditText) view.findViewById(R.id.updateVehicleRegistrationExpiration);
        inspectionExpiration = (EditText) view.findViewById(R.id.updateVehicleInspectionExpiration);
        insurancePolicy = (EditText) view.findViewById(R.id.updateVehicleInsurancePolicy);
        expirationDate = (EditText) view.findViewById(R.id.updateVehicleExpirationDate);
        baseName = (EditText) view.findViewById(R.id.updateVehicleBaseName);
        baseNumber = (EditText) view.findViewById(R.id.updateVehicleBaseNumber);
        baseAddress = (EditText) view.findViewById(R.id.updateVehicleBaseAddress);

        view.findViewById(R.id.updtButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check if no view has focus:
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can be null when no view has focus, and hideSoftInputFromWindow
                // needs a window token, hence the check.
                View focused = getActivity().getCurrentFocus();
                if (focused != null) {
                    inputManager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // A fresh dialog replaces the field's reference, and the UpdateVehicleResult or
                // PerformAlertDialog handler later dismisses it.
                waitingDialog = new ProgressDialog(getActivity());
                waitingDialog.setMessage(getString(R.string.consultingWaitDialogContent));
                waitingDialog.setCancelable(false);
                waitingDialog.setCanceledOnTouchOutside(false);
                waitingDialog.show();

                // Arguments follow the VehicleInfo constructor order; empty fields go out as empty
                // strings, not null.
                VehicleInfo vehicleInfo = new VehicleInfo(vin.getText().toString(), year.getText().toString(), make.getText().toString(),
                        model.getText().toString(), plateNumber.getText().toString(), state.getText().toString(),
                        registrationExpiration.getText().toString(), inspectionExpiration.getText().toString(),
                        insurancePolicy.getText().toString(), expirationDate.getText().toString(), baseName.getText().toString(),
                        baseNumber.getText().toString(), baseAddress.getText().toString());

                NetworkManager nm = new NetworkManager();
                nm.updateVehicleInfoHttpPost(vehicleInfo, getActivity());
            }
        });

        // Asks the host bar to show this screen's title.
        EventBus.getDefault().post(new BarState(true, "UPDATE VEHICLE INFO"));

        // Date fields open a picker both on gaining focus and on click, because a field that
        // already has focus raises no further focus change when tapped again.
        registrationExpiration.setOnFocusChangeListener(this);
        inspectionExpiration.setOnFocusChangeListener(this);
        expirationDate.setOnFocusChangeListener(this);

        registrationExpiration.setOnClickListener(this);
        inspectionExpiration.setOnClickListener(this);
        expirationDate.setOnClickListener(this);

        // Tapping the year field opens a scrolling picker limited to 1900 through the current
        // year.
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final NumberPicker yearPicker = new NumberPicker(getActivity());
                yearPicker.setMinValue(1900);
                // The upper bound is the current year, read by formatting today with the pattern
                // yyyy.
                yearPicker.setMaxValue(Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())));
                // A non-numeric year makes parseInt throw, and the empty catch leaves the picker
                // at its minimum, 1900.
                try {
                    if (!year.getText().toString().isEmpty())
                        yearPicker.setValue(Integer.parseInt(year.getText().toString()));
                } catch (Exception e) {
                }
                // The field is written on each scroll step, so SELECT only closes the dialog;
                // pressing it without scrolling leaves the text unchanged.
                yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        ((EditText) v).setText("" + newVal);
                    }
                });
                AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
                db.setView(yearPicker);
                db.setTitle("SELECT YEAR");
                db.setPositiveButton("SELECT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                db.show();
            }
        });

        // Same picker as the click handler, opened when the year field gains focus rather than
        // when it is tapped.
        year.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // Losing focus also fires this callback, and only gaining focus opens the picker.
                if (hasFocus) {
                    final NumberPicker yearPicker = new NumberPicker(getActivity());
                    yearPicker.setMinValue(1900);
                    yearPicker.setMaxValue(Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())));
                    try {
                        if (!year.getText().toString().isEmpty())
                            yearPicker.setValue(Integer.parseInt(year.getText().toString()));
                    } catch (Exception e) {
                    }

                    yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            ((EditText) v).setText("" + newVal);
                        }
                    });
                    AlertDialog.Builder db = new AlertDialog.Builder(getActivity());
                    db.setView(yearPicker);
                    db.setTitle("SELECT YEAR");
                    db.setPositiveButton("SELECT", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    db.show();
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The load starts once the view and its fields exist; its result arrives as a
        // LoadVehicleInfo event.
        NetworkManager nm = new NetworkManager();
        nm.loadVehicleInfo(getActivity());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Tells subscribers which screen is active, identified by the number 3.
        EventBus.getDefault().post(new FragmentStarted(3));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Closes any pending progress dialog so it does not outlive the visible fragment.
        waitingDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Any requested alert ends the wait, including the confirmation this class posts itself in the
     * UpdateVehicleResult handler.
     */
    public void onEvent(final PerformAlertDialog event) {
        waitingDialog.dismiss();
    }

    /**
     * A successful update is reported by posting an alert request rather than showing a dialog
     * here.
     */
    public void onEvent(final UpdateVehicleResult event) {
        waitingDialog.dismiss();
        PerformAlertDialog dialog = new PerformAlertDialog("Vehicle info was changed.", "UPDATE VEHICLE INFO");
        EventBus.getDefault().post(dialog);
    }

    /**
     * The text "null" and the date 1969-12-31 in the loaded record are shown as blank fields, so
     * they are not sent back unchanged as if entered.
     */
    public void onEvent(final LoadVehicleInfo event) {
        waitingDialog.dismiss();
        VehicleInfo info = event.getVehicle();
        vin.setText(info.getVin().equals("null") ? "" : info.getVin());
        year.setText(info.getYear().equals("1969-12-31") ? "" : info.getYear());
        make.setText(info.getMake().equals("null") ? "" : info.getMake());
        model.setText(info.getModel().equals("null") ? "" : info.getModel());
        plateNumber.setText(info.getPlateNumber().equals("null") ? "" : info.getPlateNumber());
        state.setText(info.getState().equals("null") ? "" : info.getState());
        registrationExpiration.setText(info.getRegistrationExpiration().equals("1969-12-31") ? "" : info.getRegistrationExpiration());
        inspectionExpiration.setText(info.getInspectionExpiration().equals("1969-12-31") ? "" : info.getInspectionExpiration());
        insurancePolicy.setText(info.getInsurancePolicy().equals("null") ? "" : info.getInsurancePolicy());
        expirationDate.setText(info.getExpirationDate().equals("1969-12-31") ? "" : info.getExpirationDate());
        baseName.setText(info.getBaseName().equals("null") ? "" : info.getBaseName());
        baseNumber.setText(info.getBaseNumber().equals("null") ? "" : info.getBaseNumber());
        baseAddress.setText(info.getBaseAddress().equals("null") ? "" : info.getBaseAddress());
    }

    /**
     * Shared by the three date fields. It starts the picker on the field's current MM/dd/yyyy date
     * and falls back to today when the text does not parse, including when it is empty.
     */
    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus) {
            Date date;
            try {
                date = new SimpleDateFormat("MM/dd/yyyy").parse(((EditText) v).getText().toString());
            } catch (ParseException e) {
                date = new Date();
            }

            DatePickerDialog tpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String day = dayOfMonth < 10 ? ("0" + dayOfMonth) : ("" + dayOfMonth);
                    // The picker's month is zero-based, so it gets one added and is zero-padded;
                    // for example year 2020, month 2, day 5 becomes 03/05/2020.
                    String month = (monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : ("" + (monthOfYear + 1));
                    ((EditText) v).setText(month + "/" + day + "/" + year);
                }
            }, Integer.parseInt(new SimpleDateFormat("yyyy").format(date)),
                    Integer.parseInt(new SimpleDateFormat("MM").format(date)) - 1,
                    Integer.parseInt(new SimpleDateFormat("dd").format(date)));
            tpd.show();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap goes through the focus handler so an already focused date field can reopen its
        // picker.
        onFocusChange(v, true);
    }
}
