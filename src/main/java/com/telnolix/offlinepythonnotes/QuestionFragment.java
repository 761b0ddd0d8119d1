/*
 * Shows one multiple-choice question from its arguments bundle and reports navigation to the
 * hosting activity through Callbacks. onCreateView reads the question, up to four options, an
 * explanation, the 1-based answer number and the answer text, then fills the views and wires the
 * option cards, arrow buttons and counter. Tapping an option colours the chosen and the correct
 * option and reveals the answer panel, and tapping the panel closes it again. Tapping the counter
 * or the total opens a number picker whose choice goes to openQuestion. The host activity must
 * implement Callbacks.
 */
package com.telnolix.offlinepythonnotes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.cachapa.expandablelayout.ExpandableLayout;

public class QuestionFragment extends Fragment {

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private Callbacks mCallbacks;

    private TextView mQuestionTextView;

    /**
     * Five text views: indices 0 to 3 are the options and index 4 is the explanation, in the same
     * order as options.
     */
    private TextView[] mOptions;

    private String question;

    /**
     * Same layout as mOptions: four option strings, then the explanation at index 4.
     */
    String[] options;

    /**
     * 1-based number of the correct option, kept as text, e.g. "3" for the third option.
     */
    String answer;

    private RadioGroup mRadioGroup;

    private Tracker mTracker;

    private TextView answerText;

    /**
     * Backgrounds of the options, recoloured on every tap; only indices 0 to 3 are filled and
     * used.
     */
    RelativeLayout[] optionLayouts;

    int totalQuestions;

    /**
     * 1-based position of this question, from the "id" argument; this fragment's copy is not
     * changed after onCreateView.
     */
    int questionNumber;

    Button nextButton;
    Button prevButton;

    ExpandableLayout expandableLayout;

    LinearLayout expandableRoot;

    /**
     * Text of the correct option, shown in answerText once an option is tapped.
     */
    String cardAnswer;

    private TextView counter;

    CardView[] optionCards;

    private TextView total;

    CardView answerCard;

    /**
     * Implemented by the hosting activity; in QuizActivity, next, prev and openQuestion put a new
     * fragment for another question in the container.
     */
    public interface Callbacks {
        void sendQuestion();

        void next();

        void prev();

        void openQuestion(int number);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sized for four options plus the explanation; optionCards covers only the four options.
        options = new String[5];
        optionLayouts = new RelativeLayout[5];
        optionCards = new CardView[4];
        // Tracker used in onResume to report a screen view.
        mTracker = ((App) getActivity().getApplication()).getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mOptions = new TextView[5];

        // Every value comes from the arguments bundle, so the fragment must get setArguments
        // before it is shown; a missing string key reads as null.
        questionNumber = getArguments().getInt("id");

        question = getArguments().getString("question");

        options[0] = getArguments().getString("option1");
        options[1] = getArguments().getString("option2");
        options[2] = getArguments().getString("option3");
        options[3] = getArguments().getString("option4");
        options[4] = getArguments().getString("explaination");

        answer = getArguments().getString("answer");

        cardAnswer = getArguments().getString("cardAnswer");

        totalQuestions = getArguments().getInt("totalQues");

        View v = inflater.inflate(R.layout.fragment_question, container, false);

        // Init Toolbar
        Toolbar toolbar = v.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        mQuestionTextView = v.findViewById(R.id.question);

        mOptions[0] = v.findViewById(R.id.option1);

        mOptions[1] = v.findViewById(R.id.option2);

        mOptions[2] = v.findViewById(R.id.option3);

        mOptions[3] = v.findViewById(R.id.option4);

        mOptions[4] = v.findViewById(R.id.explain);

        optionLayouts[0] = v.findViewById(R.id.rl1);
        optionLayouts[1] = v.findViewById(R.id.rl2);
        optionLayouts[2] = v.findViewById(R.id.rl3);
        optionLayouts[3] = v.findViewById(R.id.rl4);

        optionCards[0] = v.findViewById(R.id.cardView1);
        optionCards[1] = v.findViewById(R.id.cardView2);
        optionCards[2] = v.findViewById(R.id.cardView3);
        optionCards[3] = v.findViewById(R.id.cardView4);

        nextButton = v.findViewById(R.id.next);
        prevButton = v.findViewById(R.id.prev);

        expandableRoot = v.findViewById(R.id.expandable_root);

        answerText = v.findViewById(R.id.answer_text);

        answerCard = v.findViewById(R.id.answer_card);

        total = v.findViewById(R.id.total);

        // total shows "/N" next to the current number, e.g. "4" and "/20".
        total.setText("/" + totalQuestions);

        counter = v.findViewById(R.id.counter);

        counter.setText("" + questionNumber);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Asks for the next question only while one remains; the activity then shows a new
                // fragment for it.
                if (questionNumber < totalQuestions) {
                    mCallbacks.next();

                    counter.setText("" + questionNumber);

                }

                // On the last question, e.g. 20 of 20, the button is hidden because nothing
                // follows.
                if (questionNumber == totalQuestions) {

                    counter.setText("" + questionNumber);

                    nextButton.setVisibility(View.GONE);


                }

            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Question numbers start at 1, so this check passes on every question;
                // QuizActivity.prev itself ignores the call on question 1.
                if (questionNumber >= 1) {
                    mCallbacks.prev();
                    counter.setText("" + questionNumber);
                }
            }
        });

        expandableLayout = v.findViewById(R.id.expandable_layout);
        // Copies each of the five strings into its view, including the explanation at index 4.
        for (int i = 0; i < 5; i++) {
            mOptions[i].setText(options[i]);

        }

        // Questions with fewer choices leave option4, and also option3, empty; those cards are
        // hidden so only real choices show.
        if (mOptions[3].length() == 0) {
            optionCards[3].setVisibility(View.GONE);
        }

        if (mOptions[2].length() == 0) {
            optionCards[2].setVisibility(View.GONE);
        }

        counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNumberPicker();
            }
        });

        total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNumberPicker();
            }
        });

        // Turns the 1-based answer into an array index, e.g. "3" becomes 2; a non-numeric answer
        // throws NumberFormatException, and a number outside 1 to 4 fails when a listener indexes
        // optionLayouts.
        final int answerIndex = Integer.parseInt(answer) - 1;

        mQuestionTextView.setText(question);

        // The answer panel starts closed and opens only after an option is tapped.
        expandableLayout.setExpanded(false);
        expandableLayout.collapse();

        optionCards[0].setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Resets the three other options to the default background so an earlier choice no
                // longer shows.
                for (int i = 0; i < 4; i++) {
                    if (i != 0) {
                        optionLayouts[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.def));
                    }
                }

                // The chosen option is painted wrong first and the correct one right second, so a
                // correct choice ends up right. Example: answer "2", tapping card 0 marks card 0
                // wrong and card 1 right; tapping card 1 ends with card 1 right.
                optionLayouts[0].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.wrong_answer));
                optionLayouts[answerIndex].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.right_answer));

                expandableLayout.expand();

                showAnswer();
            }
        });


        // Same marking as the first card, for the second option.
        optionCards[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < 4; i++) {
                    if (i != 1) {
                        optionLayouts[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.def));
                    }
                }
                optionLayouts[1].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.wrong_answer));
                optionLayouts[answerIndex].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.right_answer));
                expandableLayout.expand();
                showAnswer();
            }
        });

        // Same marking as the first card, for the third option, which is hidden when its text is
        // empty.
        optionCards[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < 4; i++) {
                    if (i != 2) {
                        optionLayouts[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.def));
                    }
                }
                optionLayouts[2].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.wrong_answer));
                optionLayouts[answerIndex].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.right_answer));
                showAnswer();
                expandableLayout.expand();
            }
        });


        // Same marking as the first card, for the fourth option, which is hidden when its text is
        // empty.
        optionCards[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < 4; i++) {
                    if (i != 3) {
                        optionLayouts[i].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.def));
                    }
                }
                optionLayouts[3].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.wrong_answer));
                optionLayouts[answerIndex].setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.right_answer));
                showAnswer();
                expandableLayout.expand();
            }
        });

        // Tapping the open panel closes it and fades the answer area back to full opacity over one
        // second, making it visible when the fade ends.
        expandableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandableLayout.collapse();

                expandableRoot.animate()
                        .alpha(1.0f)
                        .setDuration(1000)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {

                                expandableRoot.setVisibility(View.VISIBLE);


                            }
                        });
            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the activity after detaching.
        mCallbacks = null;
    }

    /**
     * Puts the correct option's text into the answer card and starts a one-second fade of
     * expandableRoot to alpha 0; the panel's click listener fades it back to 1.
     */
    void showAnswer() {
        answerText.setText("" + cardAnswer);
        for (int i = 0; i < 4; i++) {
            expandableRoot.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a screen view each time the fragment resumes.
        mTracker.setScreenName("Mcq question screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Builds a dialog whose picker runs from 1 to totalQuestions and starts on the current
     * question; the OK card passes the chosen number to the activity.
     */
    void showNumberPicker() {

        final AlertDialog dialog;

        AlertDialog.Builder alertDialogBuilder;

        LayoutInflater inflater = getLayoutInflater();

        View alertView = inflater.inflate(R.layout.number_picker_dialog, null);

        alertDialogBuilder = new AlertDialog.Builder(getActivity());

        CardView okButton = alertView.findViewById(R.id.select);

        final NumberPicker np = alertView.findViewById(R.id.dialog_number_picker);

        // Keeps the picker's inner text field from taking focus, so values are chosen by scrolling
        // rather than typing.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        np.setMaxValue(totalQuestions);
        np.setMinValue(1);

        np.setValue(questionNumber);

        dialog = alertDialogBuilder.setView(alertView).create();

        dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: picking 7 asks the activity to load question 7, then the dialog is
                // closed.
                mCallbacks.openQuestion(np.getValue());
                dialog.hide();
                dialog.dismiss();


            }
        });

    }

}
