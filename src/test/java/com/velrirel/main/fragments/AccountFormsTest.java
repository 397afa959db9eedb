/*
 * Drives the MY ACCOUNT forms of MainActivity against the local test server: change password,
 * update profile, update vehicle info and alerts. Each test signs in through start and opens a
 * page from the drawer with open, which waits until the page's load is done. It edits fields with
 * set and presses the form button with submit. submit waits for the alert that carries the
 * expected message and then dismisses it. Date fields change only through pickDate, which always
 * ends on May 6, 2001, so later reads expect "05/06/2001". start sets the controller and activity
 * fields that every other helper reads, so it must run first.
 */
package com.velrirel.main.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.velrirel.AppTestBase;
import com.velrirel.R;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.main.MainActivity;
import com.velrirel.main.MainActivityTest;
import com.velrirel.messages.authentification.LoginResult;
import com.velrirel.messages.main.LoadAlertsResult;
import com.velrirel.messages.main.LoadVehicleInfo;
import com.velrirel.network.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountFormsTest extends AppTestBase {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Test
    public void changePassword() throws Exception {
        start("CHANGE PASSWORD");
        String oldToken = SessionManager.getSession(app).getToken();
        // With nothing filled in, the form is rejected locally.
        submit(R.id.changeButton, "Please fill in all fields.");
        set(R.id.oldPassword, "wrong");
        set(R.id.newPassword, "new123");
        // A wrong old password passes the local checks, and the server refuses it.
        submit(R.id.changeButton, "The old password is wrong");
        set(R.id.oldPassword, "demo123");
        submit(R.id.changeButton, "Password was changed.");
        // A successful change stores a new token in the session, so the token read before must
        // differ.
        assertNotEquals(oldToken, SessionManager.getSession(app).getToken());

        Recorder recorder = new Recorder();
        new NetworkManager().loadAlertsState(app);
        // Awaits a LoadAlertsResult for a request made with the new session before the login
        // checks.
        recorder.await(LoadAlertsResult.class);
        new NetworkManager().doLoginRequest("demo", "new123", app);
        // The new password now signs in.
        assertEquals(LoginResult.RESULT_OK, recorder.await(LoginResult.class).getResult());
        // Clears the recorded events so the first LoginResult cannot answer the next await.
        recorder.events.clear();
        new NetworkManager().doLoginRequest("demo", "demo123", app);
        // The old password no longer works after the change.
        assertEquals(LoginResult.RESULT_FAILED, recorder.await(LoginResult.class).getResult());
    }

    @Test
    public void updateProfile() throws Exception {
        start("UPDATE PROFILE");
        assertEquals("John", text(R.id.editProfileFirstName));
        assertEquals("demo@example.com", text(R.id.editProfileEmail));
        assertEquals("08/31/2027", text(R.id.editProfileStateLicenseExpiration));
        assertEquals("120 points", text(R.id.points));
        // DatePicker months are zero-based, so (1980, 3, 12) asserts that the picker opens on
        // April 12, 1980, the stored birth date.
        pickDate(R.id.editProfileDOB, 1980, 3, 12);

        int[] ids = {R.id.editProfileFirstName, R.id.editProfileMiddleName, R.id.editProfileLastName,
                R.id.editProfileBuildingNumber, R.id.editProfileStreetName, R.id.editProfileState,
                R.id.editProfileZipCode, R.id.editProfileSocialSecurity, R.id.editProfileEmail,
                R.id.editProfileDriversLicense, R.id.editProfileStateLicense,
                R.id.editProfileStateLicenseExpiration, R.id.editProfileTLCLicense,
                R.id.editProfileTLCLicenseExpiration, R.id.editProfileDefLicenseExpiration,
                R.id.editProfileTLCPermit, R.id.editProfileTLCPermitExpiration, R.id.editProfileCellPhone};
        // Aligned by index with ids; the middle name (index 1) and the TLC permit expiration
        // (index 16) are left blank to check that empty optional fields are saved.
        String[] values = {"Jane", "", "Doe", "9", "Elm Street", "NJ", "07001", "987654321", "jane@example.com",
                "D7", "NJ", "02/03/2028", "T7", "04/05/2028", "06/07/2028", "P7", "", "(212)-555-0199"};
        for (int i = 0; i < ids.length; i++) {
            set(ids[i], values[i]);
        }
        submit(R.id.updtButton, "Personal data was changed.");

        // Reopening reloads the page from the server, so matching values prove the submit was
        // stored.
        open("UPDATE PROFILE");
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(ids[i]));
        }
        // The birth date was set by pickDate above, not through the ids loop.
        assertEquals("05/06/2001", text(R.id.editProfileDOB));
    }

    @Test
    public void invalidProfileIsNotSent() throws Exception {
        start("UPDATE PROFILE");
        set(R.id.editProfileFirstName, "Nobody");
        set(R.id.editProfileEmail, "");
        // An empty email counts as a missing field.
        submit(R.id.updtButton, "Please fill in all fields.");
        set(R.id.editProfileEmail, "demo@example.com");
        set(R.id.editProfileSocialSecurity, "1234567890");
        // Ten digits are rejected.
        submit(R.id.updtButton, "Social security should be 9 characters long.");
        set(R.id.editProfileSocialSecurity, "1234 5678");
        // Rejected even though it is nine characters, because one of them is a space.
        submit(R.id.updtButton, "Social security should be 9 characters long.");
        set(R.id.editProfileSocialSecurity, "123456789");
        set(R.id.editProfileCellPhone, "555-0147");
        // A seven-digit number without an area code fails the phone check.
        submit(R.id.updtButton, "Invalid phone number format.");

        open("UPDATE PROFILE");
        // The first name is still John, so none of the rejected submits changed the stored
        // profile.
        assertEquals("John", text(R.id.editProfileFirstName));
    }

    /**
     * Expected results of the phone check. Ten digits pass bare or grouped by dashes, dots or
     * spaces. A dashed number passes with an "x" or "ext" extension, and so does "(212)-". It
     * fails for empty text, nine digits, "(212) " followed by a space, a dotted number with an
     * extension, and a two-digit "x12" extension.
     */
    @Test
    public void phoneForms() {
        for (String ok : new String[]{"2125550147", "212-555-0147", "212.555.0147", "212 555 0147",
                "212-555-0147 x123", "212-555-0147 ext12345", "(212)-555-0147"}) {
            assertTrue(ok, phone(ok));
        }
        for (String bad : new String[]{"", "212-555-014", "(212) 555-0147", "212.555.0147 x123", "212-555-0147 x12"}) {
            assertFalse(bad, phone(bad));
        }
    }

    @Test
    public void updateVehicle() throws Exception {
        start("UPDATE VEHICLE INFO");
        assertEquals("Toyota", text(R.id.updateVehicleMake));
        assertEquals("2018", text(R.id.updateVehicleYear));
        activity.findViewById(R.id.updateVehicleYear).performClick();
        // Clicking the year opens an AlertDialog whose view is a NumberPicker bounded by 1900 and
        // the current year.
        NumberPicker picker = (NumberPicker) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(1900, picker.getMinValue());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getMaxValue());
        assertEquals(2018, picker.getValue());
        // types a year into the picker, as a user would, and leaves the input
        EditText input = find(picker, EditText.class);
        input.setText("2020");
        // NumberPicker reads typed text only when its input loses focus; calling the listener
        // directly triggers that without a real focus change.
        input.getOnFocusChangeListener().onFocusChange(input, false);
        // The field takes the new year at once, with no confirm button pressed.
        assertEquals("2020", text(R.id.updateVehicleYear));

        // Zero-based months: these expect September 30, March 31 and December 31, 2027 as the
        // stored dates before each is set to May 6, 2001.
        pickDate(R.id.updateVehicleRegistrationExpiration, 2027, 8, 30);
        pickDate(R.id.updateVehicleInspectionExpiration, 2027, 2, 31);
        pickDate(R.id.updateVehicleExpirationDate, 2027, 11, 31);
        set(R.id.updateVehicleMake, "Honda");
        set(R.id.updateVehicleModel, "");
        submit(R.id.updtButton, "Vehicle info was changed.");

        open("UPDATE VEHICLE INFO");
        assertEquals("Honda", text(R.id.updateVehicleMake));
        assertEquals("", text(R.id.updateVehicleModel));
        assertEquals("2020", text(R.id.updateVehicleYear));
        assertEquals("05/06/2001", text(R.id.updateVehicleRegistrationExpiration));
        assertEquals("05/06/2001", text(R.id.updateVehicleExpirationDate));
        // The VIN was not edited and keeps its loaded value.
        assertEquals("1HGCM82633A004352", text(R.id.updateVehicleVIN));

        // Left while the load is pending: its reply still fills the form.
        Recorder recorder = new Recorder();
        // commitNow attaches the fresh fragment synchronously, so its load request is in flight
        // before the activity is paused and stopped.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new UpdateVehicleFragment()).commitNow();
        controller.pause().stop();
        recorder.await(LoadVehicleInfo.class);
        controller.start().resume();
        // The reply that arrived while the activity was stopped was applied once it resumed.
        assertEquals("Honda", text(R.id.updateVehicleMake));
    }

    @Test
    public void alerts() throws Exception {
        start("ALERTS");
        Switch individual = activity.findViewById(R.id.individual);
        Switch industry = activity.findViewById(R.id.industry);
        // The loaded flags are individual on and industry off, and the icons follow them.
        assertTrue(individual.isChecked());
        assertFalse(industry.isChecked());
        assertIcon(R.id.ic_individual, R.mipmap.ic_alert_active);
        assertIcon(R.id.ic_industrial, R.mipmap.ic_alert_passive);
        // applying the loaded flags sent them back: let that request reach the server first
        Thread.sleep(500);
        industry.performClick();
        assertIcon(R.id.ic_individual, R.mipmap.ic_alert_active);
        assertIcon(R.id.ic_industrial, R.mipmap.ic_alert_active);
        // Lets the toggle's request reach the server before reopening reads the flags back.
        Thread.sleep(500);

        open("ALERTS");
        assertTrue(((Switch) activity.findViewById(R.id.individual)).isChecked());
        assertTrue(((Switch) activity.findViewById(R.id.industry)).isChecked());
    }

    /** Signs in, starts MainActivity and opens the drawer entry. */
    private void start(String entry) throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // open expands MY ACCOUNT when needed, since a fresh drawer does not show the entry.
        open(entry);
    }

    /** Opens the drawer, clicks the entry (under MY ACCOUNT) and waits until the page is loaded. */
    private void open(String entry) throws Exception {
        ArrayList<View> shown = new ArrayList<>();
        // MY ACCOUNT is tapped only when the entry is not yet among the list's views, so a reopen
        // does not tap the group again when its entries already show.
        activity.findViewById(R.id.list_slidermenu).findViewsWithText(shown, entry, View.FIND_VIEWS_WITH_TEXT);
        if (shown.isEmpty()) {
            MainActivityTest.tap(activity, "MY ACCOUNT");
        }
        MainActivityTest.tap(activity, entry);
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The page counts as loaded when its fragment is resumed and no ProgressDialog is
            // still showing.
            return activity.getSupportFragmentManager().findFragmentById(R.id.container).isResumed()
                    && !(d instanceof ProgressDialog && d.isShowing());
        });
    }

    /**
     * Depth-first search that checks the view itself first and returns the first match in child
     * order, or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void set(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Clicks the button and waits for the alert MainActivity shows. */
    private void submit(int button, final String message) throws Exception {
        activity.findViewById(button).performClick();
        // The latest dialog may be null or an earlier alert, so the wait checks that it is showing
        // and that its message matches.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView shown = d == null ? null : (TextView) d.findViewById(R.id.message);
            return shown != null && d.isShowing() && message.equals(shown.getText().toString());
        });
        // Dismissing keeps this alert from satisfying a later submit's wait.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Clicks the date field; its picker starts at the field's date; picks May 6, 2001. */
    private void pickDate(int id, int year, int month, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Packs the date into one number so a single assert covers all three parts; (2027, 8, 30)
        // becomes 20270830.
        assertEquals(year * 10000 + month * 100 + day, picker.getDatePicker().getYear() * 10000
                + picker.getDatePicker().getMonth() * 100 + picker.getDatePicker().getDayOfMonth());
        // Month 4 is May in the zero-based picker.
        picker.updateDate(2001, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click so the field shows the new date.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/06/2001", text(id));
    }

    private void assertIcon(int view, int icon) {
        // Compares the resource the ImageView's drawable was created from.
        assertEquals(icon, shadowOf(((ImageView) activity.findViewById(view)).getDrawable()).getCreatedFromResId());
    }

    private static boolean phone(String number) {
        // Calls UpdateProfileFragment's validatePhoneNumber by name through reflection.
        return ReflectionHelpers.<Boolean>callStaticMethod(UpdateProfileFragment.class, "validatePhoneNumber",
                ClassParameter.from(String.class, number));
    }
}
