/*
 * Lets the user pick a subject, search its known questions, read an answer, or submit the typed
 * text as a new question. SubjectListLoaded fills the spinner, selects the first subject and
 * requests its questions; QuestionListLoaded stores them and refilters the suggestions. Typing
 * filters them case-insensitively, and a typed newline submits, through an email dialog when no
 * session is stored and straight through sendRegNewQuestion otherwise. The subjects and questions
 * fields are shared by all these handlers and stay null until their events arrive. A donate child
 * fragment is embedded on each view creation.
 */
package com.velrirel.main.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrirel.R;
import com.velrirel.authentification.fragments.DonateFragment;
import com.velrirel.authentification.session.SessionManager;
import com.velrirel.main.fragments.adapters.SubjectAdapter;
import com.velrirel.main.fragments.adapters.SuggestionAdapter;
import com.velrirel.main.model.Question;
import com.velrirel.main.model.Subject;
import com.velrirel.main.view.CustomSpinner;
import com.velrirel.messages.BarState;
import com.velrirel.messages.PerformAlertDialog;
import com.velrirel.messages.main.FragmentStarted;
import com.velrirel.messages.main.QuestionListLoaded;
import com.velrirel.messages.main.SubjectListLoaded;
import com.velrirel.network.NetworkManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ConsultingFragment extends Fragment implements AdapterView.OnItemClickListener {
    private TextView search, title, content;
    private CustomSpinner spinner;
    /**
     * Set only by SubjectListLoaded; spinner positions and the selected item id are both used as
     * indexes into it.
     */
    private List<Subject> subjects;
    /**
     * Questions of the last loaded subject, replaced whole on each QuestionListLoaded.
     */
    private List<Question> questions;
    private SubjectAdapter adapter;
    private static final String REGEX_EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";

    @Override
    public void onResume() {
        super.onResume();
        // Posts FragmentStarted with 15 on every resume.
        EventBus.getDefault().post(new FragmentStarted(15));
    }

    @Override
    public void onPause() {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the catch absorbs that and any
            // other failure so that pausing still completes.
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the subject request so SubjectListLoaded is not missed; the matching
        // unregister is in onDestroyView.
        EventBus.getDefault().register(this);
        new NetworkManager().loadSubjects(getActivity());
        View view = inflater.inflate(R.layout.fragment_consulting, container, false);
        search = (TextView) view.findViewById(R.id.search);
        spinner = (CustomSpinner) view.findViewById(R.id.spinnerQuestionSubject);
        title = (TextView) view.findViewById(R.id.titleQuestion);
        content = (TextView) view.findViewById(R.id.contentQuestion);
        // The answer and the suggestions stay hidden until a question is picked or the typed text
        // matches something.
        view.findViewById(R.id.answersContainer).setVisibility(View.GONE);
        view.findViewById(R.id.suggestionList).setVisibility(View.GONE);
        ((ListView)view.findViewById(R.id.suggestionList)).setOnItemClickListener(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections that fire before the subjects arrive are ignored.
                if (subjects != null) {
                    // Relies on spinner positions following the order of the list that was handed
                    // to the adapter.
                    Subject subject = subjects.get(position);
                    // Clears the previous answer before the questions of the newly chosen subject
                    // are requested.
                    title.setText("");
                    content.setText("");
                    title.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                    new NetworkManager().loadQuestions(subject.getId(), getActivity());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Any focus change, whether gained or lost, opens the spinner's dropdown.
        spinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                spinner.performClick();
            }
        });
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit hides the shown answer, including the re-entrant call caused by the
                // setText below.
                getView().findViewById(R.id.answersContainer).setVisibility(View.GONE);
                // A trailing newline is treated as the submit gesture.
                if (s.toString().endsWith("\n")) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Strips the trailing newline, so "how to pay\n" becomes "how to pay". This
                    // setText re-enters onTextChanged with text that no longer ends in a newline,
                    // which runs loadSuggestList, so the list is hidden again on the next line.
                    search.setText(search.getText().toString().substring(0, search.getText().toString().length()-1));
                    getView().findViewById(R.id.suggestionList).setVisibility(View.GONE);
                    // Without a stored session, an email address is collected before sending.
                    if (SessionManager.getSession(getActivity()) == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        final View view = inflater.inflate(R.layout.dialog_send_question, null);
                        TextView v = (TextView)view.findViewById(R.id.message);
                        builder.setView(view);
                        final AlertDialog dialog = builder.create();
                        view.findViewById(R.id.canselButton).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager inputManager = (InputMethodManager)
                                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(view.findViewById(R.id.email).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                dialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InputMethodManager inputManager = (InputMethodManager)
                                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputManager.hideSoftInputFromWindow(view.findViewById(R.id.email).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                dialog.dismiss();
                                // The dialog is already dismissed above, so an invalid address
                                // closes it and only the alert appears; the typed question stays
                                // in the field.
                                String email = ((EditText)view.findViewById(R.id.email)).getText().toString();
                                Pattern pattern = Pattern.compile(REGEX_EMAIL);
                                if (!pattern.matcher(email).matches()){
                                    // The message and the CONSULTING tag go out over the event bus
                                    // for another component to display.
                                    EventBus.getDefault().post(new PerformAlertDialog("Wrong email", "CONSULTING"));
                                } else {
                                    // The selected item id, cast to int, indexes subjects to get
                                    // the subject id that is sent.
                                    new NetworkManager().sendNewQuestion(
                                            subjects.get((int)spinner.getSelectedItemId()).getId(),
                                            search.getText().toString(),
                                            email,
                                            getActivity()
                                    );
                                    dialog.dismiss();
                                }
                            }
                        });
                        v.setText(getResources().getString(R.string.sendQuestionContent));
                        dialog.show();
                    } else {
                        // With a session, only the subject id and the question text are sent.
                        new NetworkManager().sendRegNewQuestion(
                                subjects.get((int)spinner.getSelectedItemId()).getId(),
                                search.getText().toString(),
                                getActivity()
                        );
                    }
                } else {
                    loadSuggestList();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the action to default handling instead of consuming it
                // here.
                return false;
            }
        });
        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus highlights the container and shows matches for any text
                    // already typed.
                    getView().findViewById(R.id.question_container).setBackground(getActivity().getResources().getDrawable(R.drawable.bg_question_focused));
                    loadSuggestList();
                }
                else {
                    // Losing focus restores the plain background and hides the suggestions.
                    getView().findViewById(R.id.question_container).setBackground(getActivity().getResources().getDrawable(R.drawable.bg_question_unfocused));
                    getView().findViewById(R.id.suggestionList).setVisibility(View.GONE);
                }
            }
        });
        EventBus.getDefault().post(new BarState(true, "CONSULTING"));
        // The child fragment receives this fragment's id under the key "id".
        Bundle args = new Bundle();
        args.putInt("id", getId());
        Fragment fragment = new DonateFragment();
        fragment.setArguments(args);
        // The child manager ties the donate fragment to this fragment, and replace leaves a single
        // instance in the container when the view is recreated.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        trans.replace(R.id.containerDonate, fragment);
        trans.commit();

        return view;
    }

    public void onEvent(SubjectListLoaded event) {
        List<Subject> subjects = event.getSubjects();
        // The adapter also serves as the spinner's events listener.
        adapter = new SubjectAdapter(getActivity(), event.getSubjects());
        this.subjects = subjects;
        spinner.setAdapter(adapter);
        spinner.setSpinnerEventsListener(adapter);
        spinner.setSelection(0);
        // Requires at least one subject, since index 0 is read directly.
        new NetworkManager().loadQuestions(subjects.get(0).getId(), getActivity());
    }

    public void onEvent(QuestionListLoaded event) {
        this.questions = event.getQuestions();
        // Refilters with the current search text so the suggestions reflect the newly loaded
        // subject.
        loadSuggestList();
        System.gc();
    }

    private void loadSuggestList() {
        String searchText = search.getText().toString();
        List<Question> questions = new ArrayList<Question>();
        // Empty text or questions not yet loaded hide the list without filtering.
        if (this.questions != null && !searchText.equals("")){
            for (Question question : this.questions) {
                String questionValue = question.getQuestion().toUpperCase();
                searchText = searchText.toUpperCase();
                // Case-insensitive substring match: searching tax finds "Tax Return?" because "TAX
                // RETURN?" contains "TAX".
                if (questionValue.contains(searchText)) {
                    questions.add(question);
                }
            }
            // A fresh adapter is set even when nothing matched; the list is then shown only for a
            // non-empty result.
            ArrayAdapter adapter = new SuggestionAdapter(getActivity(), questions);
            ListView list = (ListView) getView().findViewById(R.id.suggestionList);
            list.setAdapter(adapter);
            if (questions.size() > 0)
                getView().findViewById(R.id.suggestionList).setVisibility(View.VISIBLE);
            else
                getView().findViewById(R.id.suggestionList).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.suggestionList).setVisibility(View.GONE);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(search.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
        }
        // Clearing the text fires the watcher, which hides the answer and the list; the chosen
        // answer is shown only after that.
        search.setText("");
        // Each suggestion row carries its question id as the view tag.
        Integer i = (Integer) view.getTag();
        getView().findViewById(R.id.suggestionList).setVisibility(View.GONE);
        Question buffer = null;
        for (Question bufferQuestion : questions) {
            // The loop does not stop at a match, so with duplicate ids the last one wins.
            if (bufferQuestion.getId() == i) {
                buffer = bufferQuestion;
            }
        }
        title.setText(buffer.getQuestion());
        // Answers are stored as HTML and rendered into styled text.
        content.setText(Html.fromHtml(buffer.getAnswer()));
        getView().findViewById(R.id.answersContainer).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
