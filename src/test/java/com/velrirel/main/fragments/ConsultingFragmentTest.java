/*
 * Tests the consulting page. It covers the subject spinner filled from the server, the search box
 * that suggests questions of the selected subject, and tapping a suggestion to show its answer.
 * Text ending in a newline asks a new question; guests give an email in a dialog, and signed-in
 * users send at once. open reaches the page from LoginActivity's guest menu or as MainActivity's
 * start page. It stores the activity that every view helper reads. server fetches a subject's
 * stored questions from the local test server to check what was sent.
 */
package com.velrirel.main.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrirel.AppTestBase;
import com.velrirel.R;
import com.velrirel.authentification.LoginActivity;
import com.velrirel.main.MainActivity;
import com.velrirel.main.model.Question;
import com.velrirel.messages.NotificationsCountLoaded;
import com.velrirel.network.NetworkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsultingFragmentTest extends AppTestBase {

    private Activity activity;

    @Test
    public void subjectsFillSpinnerAndLoadQuestions() throws Exception {
        Spinner spinner = open(false);
        // Five subjects load; the closed spinner shows the first, Licensing, and dropdown row 4
        // shows Membership with its own icon.
        assertEquals(5, spinner.getAdapter().getCount());
        assertEquals("Licensing", text(spinner.findViewById(R.id.title)));
        assertIcon(R.mipmap.ic_dialog, spinner.findViewById(R.id.icon));
        View row = spinner.getAdapter().getDropDownView(4, null, spinner);
        assertEquals("Membership", text(row.findViewById(R.id.tittle)));
        assertIcon(R.mipmap.ic_man, row.findViewById(R.id.icon));

        // "?" matches all three questions of the first subject.
        type("?");
        await(() -> suggestions().equals(Arrays.asList("How do I renew my TLC license?",
                "What documents do I need for a new license?", "Can I drive while my renewal is pending?")));
        // Changing the subject reloads the suggestions for that subject only.
        spinner.setSelection(1);
        await(() -> suggestions().equals(Arrays.asList("How do I fight a ticket?",
                "Do tickets add points to my license?")));
    }

    @Test
    public void searchShowsAnswer() throws Exception {
        open(false);
        // Upper-case "LICENSE" still matches two questions, so the search ignores case.
        type("LICENSE");
        await(() -> suggestions().size() == 2);
        tap(1);
        assertEquals("What documents do I need for a new license?", text(view(R.id.titleQuestion)));
        // Whitespace in the answer may vary, hence \s+, and the tail must contain no '<'
        // character.
        assertTrue(text(view(R.id.contentQuestion)).matches("You need:\\s+a valid driver's license\\s+a medical [^<]*"));
        assertEquals(View.VISIBLE, view(R.id.answersContainer).getVisibility());
        assertEquals(View.GONE, view(R.id.suggestionList).getVisibility());
    }

    @Test
    public void guestAsksWithEmail() throws Exception {
        open(true);
        // The trailing newline asks the question; as a guest this opens the email dialog.
        type("How do I pay the fee?\n");
        ShadowDialog.getLatestDialog().findViewById(R.id.canselButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling keeps the question text without the newline.
        assertEquals("How do I pay the fee?", text(view(R.id.search)));
        type("How do I pay the fee?\n");
        send("driver@example");
        // An address without a dot in its domain is rejected in the dialog.
        assertEquals("Wrong email", message());

        type("How do I pay the fee?\n");
        send("driver@example.com");
        await(() -> "Your question was sent.".equals(message()));
        // Splitting with limit -1 gives one piece more than the number of matches, so 2 means
        // exactly one stored copy with an empty answer.
        assertEquals(2, server(1).split("\"How do I pay the fee\\?\",\"answer\":\"\"", -1).length);
    }

    @Test
    public void signedInAsksUnderAccount() throws Exception {
        // Spinner position p maps to subject_id p + 1: the guest test used position 0 and reads
        // subject 1, and this one selects 2 and reads subject 3.
        open(false).setSelection(2);
        type("Is hail damage covered?\n");
        // A signed-in user gets no email dialog; the alert appears only after the server replies.
        assertNull(ShadowDialog.getLatestDialog());
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Your question was sent.", message());
        assertTrue(server(3).contains("\"question\":\"Is hail damage covered?\",\"answer\":\"\""));
    }

    @Test
    public void spinnerSwapsCross() throws Exception {
        Spinner spinner = open(false);
        spinner.performClick();
        // The open dropdown takes the window's focus; the spinner closes when it comes back.
        activity.onWindowFocusChanged(false);
        // The cross turns into a minus while the dropdown is open.
        assertIcon(R.mipmap.ic_minus, spinner.findViewById(R.id.ic_cross));
        activity.onWindowFocusChanged(true);
        assertIcon(R.mipmap.ic_cross, spinner.findViewById(R.id.ic_cross));
    }

    @Test
    public void searchRules() throws Exception {
        open(false);
        type("zzz");
        // For "zzz", the wait ends once the adapter is set, and the list stays hidden because
        // nothing matches.
        await(() -> ((ListView) view(R.id.suggestionList)).getAdapter() != null);
        assertEquals(View.GONE, view(R.id.suggestionList).getVisibility());
        type("tlc");
        assertEquals(Arrays.asList("How do I renew my TLC license?"), suggestions());
        tap(0);
        // Typing again hides the answer shown for the tapped suggestion.
        type("t");
        assertEquals(View.GONE, view(R.id.answersContainer).getVisibility());
        type("");
        // Empty text hides the suggestion list.
        assertEquals(View.GONE, view(R.id.suggestionList).getVisibility());
    }

    @Test
    public void askingWithEndedSessionSignsOut() throws Exception {
        Recorder recorder = new Recorder();
        open(false);
        // The notification poll of the start answers before the token ends.
        await(() -> recorder.events.stream().filter(e -> e instanceof NotificationsCountLoaded).count() == 1);
        // Ends the token on the server while the app still holds it in its session.
        new NetworkManager().logOut(app);
        type("Is hail damage covered?\n");
        await(() -> activity.isFinishing());
        // Asking with the ended token finishes the activity and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens consulting from the guest menu or, signed in, as MainActivity's start page. */
    private Spinner open(boolean guest) throws Exception {
        if (guest) {
            activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            view(R.id.guest).performClick();
            // Runs the guest screen's queued work so the consulting entry is ready to click.
            shadowOf(Looper.getMainLooper()).idle();
            view(R.id.consulting).performClick();
        } else {
            signIn();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = (Spinner) view(R.id.spinnerQuestionSubject);
        // The adapter is set once the subjects have loaded.
        await(() -> spinner.getAdapter() != null);
        return spinner;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void type(String text) {
        ((TextView) view(R.id.search)).setText(text);
    }

    private void send(String email) {
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.email)).setText(email);
        ask.findViewById(R.id.send).performClick();
    }

    private void tap(int position) {
        ListView list = (ListView) view(R.id.suggestionList);
        // Passes a newly inflated row, with the position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private List<String> suggestions() {
        List<String> texts = new ArrayList<>();
        ListView list = (ListView) view(R.id.suggestionList);
        // Returns an empty list while the list is hidden, so equality checks also cover
        // visibility.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            texts.add(((Question) list.getAdapter().getItem(i)).getQuestion());
        }
        return texts;
    }

    private static String message() {
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.message));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void assertIcon(int resId, View image) {
        assertEquals(resId, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
    }

    /** The questions of a subject as the server stand-in holds them, answered or not. */
    private static String server(int subject) throws Exception {
        try (InputStream in = new URL("http://localhost:8321/questions?subject_id=" + subject).openStream()) {
            // With the "\A" delimiter, the Scanner returns the whole response as one token;
            // try-with-resources closes the stream.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
