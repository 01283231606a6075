/*
 * Runs a timed quiz over one series of picture questions, or shows one answered question again for
 * review. onCreate reads the series number from a file, loads that series' string array and, in
 * quiz mode, starts a one-second tick chain that calls nextQuestion when the count reaches 40.
 * Tapping one of four slot views calls selectSlot or unselectSlot, which map the slot through the
 * current entry's slot digits to one of eight cells, light or clear it, and rebuild selectedAnswer
 * from the eight letter fields. nextQuestion saves the selection and slot labels to per-question
 * files, scores it against the entry's answer part and, after the last entry, opens ijabat and
 * finishes. In review mode the saved slot labels are read back and the cells of the correct answer
 * are lit.
 */
package com.obranix.pirmia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Keeps all quiz state in fields shared by the click listeners, the tick Runnable and the helper
 * methods, all of which run on the main thread.
 */
public class mtihan extends Activity {
    Handler handler;
    InterstitialAd mInterstitialAd;
    /**
     * Question numbers start at 1 and are used directly as the array index, so entry 0 of
     * questionSets is never asked. The same number names the image "S (n).jpg" and the files
     * one<n>.txt, oneX<n>.txt and oneY<n>.txt.
     */
    int questionIndex = 1;
    /**
     * Tick count shown on Button01 and the progress bar; nextQuestion resets it to 6.
     */
    int timerSeconds = 6;
    int score = 0;
    /**
     * Per-slot toggle flags. They are only ever assigned the literals "0" and "1", and equal
     * string literals are one shared object in Java, so the == "1" tests in the slot listeners
     * read the flag correctly.
     */
    String slot1Toggled = "0";
    String slot2Toggled = "0";
    String slot3Toggled = "0";
    String slot4Toggled = "0";
    // Each entry holds the slot digits and the correct answer, separated by '@'
    String[] questionSets;
    /**
     * Each letterN holds the digit N while cell KN is lit by a selection, and is empty otherwise.
     * Joined in order 1 to 8 they form selectedAnswer, so the answer comes out in ascending digit
     * order whatever order the slots were tapped.
     */
    String letter1 = "";
    String letter2 = "";
    String letter3 = "";
    String letter4 = "";
    String letter5 = "";
    String letter6 = "";
    String letter7 = "";
    String letter8 = "";
    String selectedAnswer = "";
    /**
     * "ON" means quiz mode; any other value, including null from a missing STOP extra, means
     * review mode.
     */
    String quizActive = "ON";
    String seriesNumber = "";
    String reviewQuestion = "";
    /**
     * One character per scored question: 1 for right, X for empty, 0 for wrong, so right, empty,
     * wrong gives "1X0".
     */
    String answerHistory = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mtihan);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When extras exist, STOP must be "ON" for quiz mode, because getString returns null for a
        // missing key and null is not "ON". Without extras quizActive keeps its default "ON".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            quizActive = extras.getString("STOP");
            reviewQuestion = extras.getString("SOLA");
        }
        // Keeps only the digits and dots of the stored text, so " 3\n" becomes "3". Only "1" to
        // "8" pick an array below; any other value leaves questionSets null, and the methods that
        // index it then fail inside their catch blocks.
        seriesNumber = Simtric.SimFileRead(getBaseContext(), "SILI.txt").replaceAll("[^\\d.]", "");
        ((TextView) findViewById(R.id.TextView01)).setText(getResources().getString(R.string.C) + seriesNumber);
        Simtric.SimSaveAPP(getBaseContext(), "IJABA", "OUI");
        
        if ((seriesNumber).equals("1")) {
            questionSets = this.getResources().getStringArray(R.array.SISI1);
        }
        if ((seriesNumber).equals("2")) {
            questionSets = this.getResources().getStringArray(R.array.SISI2);
        }
        if ((seriesNumber).equals("3")) {
            questionSets = this.getResources().getStringArray(R.array.SISI3);
        }
        if ((seriesNumber).equals("4")) {
            questionSets = this.getResources().getStringArray(R.array.SISI4);
        }
        if ((seriesNumber).equals("5")) {
            questionSets = this.getResources().getStringArray(R.array.SISI5);
        }
        if ((seriesNumber).equals("6")) {
            questionSets = this.getResources().getStringArray(R.array.SISI6);
        }
        if ((seriesNumber).equals("7")) {
            questionSets = this.getResources().getStringArray(R.array.SISI7);
        }
        if ((seriesNumber).equals("8")) {
            questionSets = this.getResources().getStringArray(R.array.SISI8);
        }
        if ("ON".equals(quizActive)) {
            findViewById(R.id.imageViewddd).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.imageView33)).setImageBitmap(
                    Simtric.ImageViaAssets(getBaseContext(), seriesNumber + "/S (" + String.valueOf(questionIndex) + ").jpg"));
            ((TextView) findViewById(R.id.TextView66)).setText(getResources().getString(R.string.D) + String.valueOf(questionIndex));
            // Only this call starts the tick chain, so in review mode handler stays null.
            scheduleTick();
        } else {
        	Simtric.GoAD(getBaseContext(), getResources().getString(R.string.INT));
            ((ImageView) findViewById(R.id.imageView33)).setImageBitmap(
                    Simtric.ImageViaAssets(getBaseContext(), seriesNumber + "/S (" + reviewQuestion + ").jpg"));
            ((TextView) findViewById(R.id.TextView66)).setText(getResources().getString(R.string.D) + Integer.valueOf(reviewQuestion));
            // showSavedSlots writes TextView03 first and showCorrectCells then overwrites it with
            // the correct slot labels, so this order decides what stays shown unless
            // showCorrectCells throws.
            showSavedSlots(reviewQuestion);
            showCorrectCells();
        }
        // Moves on to scoring and the next question at once, as the timer does when it reaches 40.
        findViewById(R.id.Button02).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ON".equals(quizActive)) {
                    nextQuestion();
                }
            }
        });
        findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ON".equals(quizActive)) {
                    clearSelection();
                    // Clear drops the selection, so it isn't scored and each slot selects again on
                    // its next tap.
                    selectedAnswer = "";
                    slot1Toggled = "0";
                    slot2Toggled = "0";
                    slot3Toggled = "0";
                    slot4Toggled = "0";
                }
            }
        });
        // Only reachable in review mode, since quiz mode hides this view. The dialog names the
        // series and reviewQuestion, and its send button starts AsyncLogin with both in the query
        // string, then closes without waiting for the reply.
        findViewById(R.id.imageViewddd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mtihan.this, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.dialogmsg);
                dialog.setTitle("");
                ((TextView) dialog.findViewById(R.id.Titi)).setText("اعلمني");
                ((TextView) dialog.findViewById(R.id.Txtx)).setText(" هناك خطأ في السلسلة " + seriesNumber + " في السؤال " + reviewQuestion);
                ((Button) dialog.findViewById(R.id.boyes)).setText("ارسال");
                dialog.show();
                dialog.findViewById(R.id.boyes).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AsyncLogin runner = new AsyncLogin();
                        runner.execute("https://www.quizapp.example/X/send.php?t=moto-" + seriesNumber + "-" + reviewQuestion, "");
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.bono).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        // First tap selects slot 1 and the next unselects it. The flag flips even in review mode,
        // where selectSlot and unselectSlot return without doing anything.
        findViewById(R.id.imageView2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slot1Toggled == "1") {
                    unselectSlot(0);
                    slot1Toggled = "0";
                } else {
                    selectSlot(0);
                    slot1Toggled = "1";
                }
            }
        });
        findViewById(R.id.ImageView01).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slot2Toggled == "1") {
                    unselectSlot(1);
                    slot2Toggled = "0";
                } else {
                    selectSlot(1);
                    slot2Toggled = "1";
                }
            }
        });
        findViewById(R.id.ImageView02).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slot3Toggled == "1") {
                    unselectSlot(2);
                    slot3Toggled = "0";
                } else {
                    selectSlot(2);
                    slot3Toggled = "1";
                }
            }
        });
        findViewById(R.id.ImageView03).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slot4Toggled == "1") {
                    unselectSlot(3);
                    slot4Toggled = "0";
                } else {
                    selectSlot(3);
                    slot4Toggled = "1";
                }
            }
        });
    }

    /**
     * Each call makes a new Handler and posts one tick to it, and each tick calls this method
     * again unless the screen is finishing. So the only pending tick is always on the Handler held
     * in the field, and handler.removeCallbacksAndMessages(null) stops the whole chain. The count
     * runs from 6 up to 40, one step per second, so a question lasts about 35 seconds before
     * nextQuestion moves on.
     */
    public void scheduleTick() {
        try {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // At 40 nextQuestion resets timerSeconds to 6, so the button shows 6 for the
                    // new question rather than 41.
                    if (timerSeconds == 40) {
                        nextQuestion();
                    } else {
                        timerSeconds = timerSeconds + 1;
                    }
                    ((Button) findViewById(R.id.Button01)).setText(String.valueOf(timerSeconds));
                    // After the last question nextQuestion has finished the screen, so the chain
                    // ends.
                    if (!isFinishing()) {
                        scheduleTick();
                    }
                }
            }, 1000);
            ((ProgressBar) findViewById(R.id.progressBar1)).setProgress(timerSeconds);
        } catch (Exception e2) {
        }
    }

    /**
     * Scores the current question and moves to the next one. clearSelection runs before the
     * comparison and the reset of selectedAnswer, because it saves that selection to file and
     * leaves selectedAnswer untouched. A right answer adds one point. A wrong one takes one away but
     * never drops the score below zero. An empty one leaves the score as it is.
     */
    public void nextQuestion() {
        try {
            // Resetting the flags makes the next tap on each slot a select for the new question.
            slot1Toggled = "0";
            slot2Toggled = "0";
            slot3Toggled = "0";
            slot4Toggled = "0";
            // Reaching the last entry opens ijabat and finishes, but nothing returns here, so the
            // rest of this call still scores that last question and writes its files. With 21
            // entries, question 20 triggers this.
            if (questionIndex == (questionSets.length - 1)) {
                startActivity(new Intent(this, ijabat.class));
                handler.removeCallbacksAndMessages(null);
                finish();
            }
            clearSelection();
            // Both sides are digit strings, and selectedAnswer is always in ascending order, so
            // answer parts must list their digits in ascending order to be matchable: selection
            // "13" equals answer "13" but never "31".
            if (selectedAnswer.equals(splitPart("@", questionSets[questionIndex], 1))) {
                score++;
                answerHistory = answerHistory + "1";
                // one<n>.txt records the outcome of question n as YES, NO or WALO.
                Simtric.SimWriterFile(getBaseContext(), "YES", "one" + String.valueOf(questionIndex) + ".txt");
            } else {
                if (selectedAnswer.equals("")) {
                    answerHistory = answerHistory + "X";
                    Simtric.SimWriterFile(getBaseContext(), "WALO", "one" + String.valueOf(questionIndex) + ".txt");
                } else {
                    if (score != 0) {
                        score--;
                    }
                    answerHistory = answerHistory + "0";
                    Simtric.SimWriterFile(getBaseContext(), "NO", "one" + String.valueOf(questionIndex) + ".txt");
                }
            }
            // Reset before the next question is shown, so the tick that called this starts the new
            // count from 6.
            timerSeconds = 6;
            questionIndex++;
            selectedAnswer = "";
            ((ImageView) findViewById(R.id.imageView33)).setImageBitmap(
                    Simtric.ImageViaAssets(getBaseContext(), seriesNumber + "/S (" + String.valueOf(questionIndex) + ").jpg"));
            ((TextView) findViewById(R.id.TextView66)).setText(getResources().getString(R.string.D) + String.valueOf(questionIndex));
        } catch (Exception e) {
        }
    }

    /**
     * Saves the current selection to oneX<n>.txt and the slot label text to oneY<n>.txt for
     * questionIndex, then unlights all eight cells and empties the label text and the letter
     * fields. The Clear button calls it too, so a cleared question's files hold the cleared
     * selection until nextQuestion writes them again.
     */
    public void clearSelection() {
        try {
            // These writes must come before the label text is emptied below; in the other order an
            // empty slot list would be saved.
            Simtric.SimWriterFile(getBaseContext(), this.selectedAnswer, "oneX" + String.valueOf(questionIndex) + ".txt");
            Simtric.SimWriterFile(getBaseContext(), ((TextView) findViewById(R.id.textView1)).getText().toString(), "oneY" + String.valueOf(questionIndex) + ".txt");
            ((ImageView) findViewById(R.id.K1)).setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) findViewById(R.id.K2)).setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) findViewById(R.id.K3)).setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) findViewById(R.id.K4)).setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) findViewById(R.id.K5)).setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) findViewById(R.id.K6)).setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) findViewById(R.id.K7)).setBackgroundColor(Color.TRANSPARENT);
            ((ImageView) findViewById(R.id.K8)).setBackgroundColor(Color.TRANSPARENT);
            ((TextView) findViewById(R.id.textView1)).setText("");
            this.letter1 = "";
            this.letter2 = "";
            this.letter3 = "";
            this.letter4 = "";
            this.letter5 = "";
            this.letter6 = "";
            this.letter7 = "";
            this.letter8 = "";
        } catch (Exception e) {
        }
    }

    /**
     * Returns the index-th piece of field split on delimiter, which String.split reads as a regex.
     * A null field leaves split null and an index past the last piece is out of range, so both
     * throw on return; every caller wraps the call in try/catch. split drops trailing empty
     * pieces, so "3172@" has no piece 1.
     */
    public String splitPart(String delimiter, String field, int index) {
        String[] split = null;
        try {
            split = field.split(delimiter);
        } catch (Exception e) {
        }
        return split[index];
    }

    /**
     * Shows the slot list saved for a question. The file name uses questionNumber exactly as
     * given, while the image uses the parsed number, so "07" reads oneY07.txt but loads image
     * "S (7).jpg".
     */
    public void showSavedSlots(String questionNumber) {
        try {
            // Integer.valueOf throws on a non-number, and the catch then skips the whole method.
            String normalizedNumber = String.valueOf(Integer.valueOf(questionNumber));
            ((TextView) findViewById(R.id.textView1)).setText(Simtric.SimFileRead(getBaseContext(), "oneY" + questionNumber + ".txt"));
            ((ImageView) findViewById(R.id.imageView33)).setImageBitmap(
                    Simtric.ImageViaAssets(getBaseContext(), seriesNumber + "/S (" + normalizedNumber + ").jpg"));
            ((TextView) findViewById(R.id.TextView03)).setText(getResources().getString(R.string.C) + questionNumber);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the entry for reviewQuestion, lights the cell of every answer digit, then turns each
     * answer digit back into the slot that shows it. For entry "3172@13", K1 and K3 light; digit 1
     * sits at position 1 of "3172" and digit 3 at position 0, so the text reads "2 1 ". A digit
     * missing from the slot part gives indexOf -1 and the label 0.
     */
    public void showCorrectCells() {
        try {
            String slotDigits = splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 0);
            String answerDigits = splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1);
            String slotLabels = "";
            int lastIndex = answerDigits.length() - 1;
            for (int i = 0; i <= lastIndex; i++) {
                // Each character is one digit, so contains acts as an equality test here; a
                // non-digit character lights no cell.
                if (String.valueOf(splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1).charAt(i)).contains("1")) {
                    ((ImageView) findViewById(R.id.K1)).setBackgroundResource(R.xml.colo);
                }
                if (String.valueOf(splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1).charAt(i)).contains("2")) {
                    ((ImageView) findViewById(R.id.K2)).setBackgroundResource(R.xml.colo);
                }
                if (String.valueOf(splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1).charAt(i)).contains("3")) {
                    ((ImageView) findViewById(R.id.K3)).setBackgroundResource(R.xml.colo);
                }
                if (String.valueOf(splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1).charAt(i)).contains("4")) {
                    ((ImageView) findViewById(R.id.K4)).setBackgroundResource(R.xml.colo);
                }
                if (String.valueOf(splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1).charAt(i)).contains("5")) {
                    ((ImageView) findViewById(R.id.K5)).setBackgroundResource(R.xml.colo);
                }
                if (String.valueOf(splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1).charAt(i)).contains("6")) {
                    ((ImageView) findViewById(R.id.K6)).setBackgroundResource(R.xml.colo);
                }
                if (String.valueOf(splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1).charAt(i)).contains("7")) {
                    ((ImageView) findViewById(R.id.K7)).setBackgroundResource(R.xml.colo);
                }
                if (String.valueOf(splitPart("@", questionSets[Integer.valueOf(reviewQuestion)], 1).charAt(i)).contains("8")) {
                    ((ImageView) findViewById(R.id.K8)).setBackgroundResource(R.xml.colo);
                }
            }
            for (int i = 0; i <= lastIndex; i++) {
                // Each answer digit is looked up in the slot digits, so a slot number already
                // written is never matched again.
                slotLabels = slotLabels + String.valueOf(slotDigits.indexOf(answerDigits.charAt(i)) + 1) + " ";
            }
            ((TextView) findViewById(R.id.TextView03)).setText(getResources().getString(R.string.E) + slotLabels);
        } catch (Exception e) {
        }
    }

    /**
     * Unselects a slot (0 to 3). The digit at that position of the question's slot string picks
     * which cell to clear. If there is no such position, letter stays '9', which matches no cell,
     * so only the text is changed.
     */
    public void unselectSlot(int slot) {
        try {
            // In review mode the shown answer must not change, so taps are ignored.
            if (!"ON".equals(quizActive)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        char letter = '9';
        try {
            try {
                letter = splitPart("@", questionSets[questionIndex], 0).charAt(slot);
            } catch (Exception e) {
            }
            if (String.valueOf(letter).contains("1")) {
                ((ImageView) findViewById(R.id.K1)).setBackgroundColor(Color.TRANSPARENT);
                letter1 = "";
            }
            if (String.valueOf(letter).contains("2")) {
                ((ImageView) findViewById(R.id.K2)).setBackgroundColor(Color.TRANSPARENT);
                letter2 = "";
            }
            if (String.valueOf(letter).contains("3")) {
                ((ImageView) findViewById(R.id.K3)).setBackgroundColor(Color.TRANSPARENT);
                letter3 = "";
            }
            if (String.valueOf(letter).contains("4")) {
                ((ImageView) findViewById(R.id.K4)).setBackgroundColor(Color.TRANSPARENT);
                letter4 = "";
            }
            if (String.valueOf(letter).contains("5")) {
                ((ImageView) findViewById(R.id.K5)).setBackgroundColor(Color.TRANSPARENT);
                letter5 = "";
            }
            if (String.valueOf(letter).contains("6")) {
                ((ImageView) findViewById(R.id.K6)).setBackgroundColor(Color.TRANSPARENT);
                letter6 = "";
            }
            if (String.valueOf(letter).contains("7")) {
                ((ImageView) findViewById(R.id.K7)).setBackgroundColor(Color.TRANSPARENT);
                letter7 = "";
            }
            if (String.valueOf(letter).contains("8")) {
                ((ImageView) findViewById(R.id.K8)).setBackgroundColor(Color.TRANSPARENT);
                letter8 = "";
            }
            // Rebuilt from all eight letters, so the cleared digit drops out and the rest stay in
            // ascending order; then the slot's "n " label that selectSlot prepended is removed
            // from the text.
            selectedAnswer = letter1 + letter2 + letter3 + letter4 + letter5 + letter6 + letter7 + letter8;
            ((TextView) findViewById(R.id.textView1)).setText(
                    ((TextView) findViewById(R.id.textView1)).getText().toString().replace(String.valueOf(slot + 1) + " ", ""));
        } catch (Exception e) {
        }
    }

    /**
     * Selects a slot, lighting the cell named by that slot's digit.
     */
    public void selectSlot(int slot) {
        try {
            if (!"ON".equals(quizActive)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // If the entry or the position is missing, letter stays '9' and no cell lights, yet the
        // slot label below is still added.
        char letter = '9';
        try {
            try {
                letter = splitPart("@", questionSets[questionIndex], 0).charAt(slot);
            } catch (Exception e) {
            }
            if (String.valueOf(letter).contains("1")) {
                ((ImageView) findViewById(R.id.K1)).setBackgroundResource(R.xml.colo);
                letter1 = "1";
            }
            if (String.valueOf(letter).contains("2")) {
                ((ImageView) findViewById(R.id.K2)).setBackgroundResource(R.xml.colo);
                letter2 = "2";
            }
            if (String.valueOf(letter).contains("3")) {
                ((ImageView) findViewById(R.id.K3)).setBackgroundResource(R.xml.colo);
                letter3 = "3";
            }
            if (String.valueOf(letter).contains("4")) {
                ((ImageView) findViewById(R.id.K4)).setBackgroundResource(R.xml.colo);
                letter4 = "4";
            }
            if (String.valueOf(letter).contains("5")) {
                ((ImageView) findViewById(R.id.K5)).setBackgroundResource(R.xml.colo);
                letter5 = "5";
            }
            if (String.valueOf(letter).contains("6")) {
                ((ImageView) findViewById(R.id.K6)).setBackgroundResource(R.xml.colo);
                letter6 = "6";
            }
            if (String.valueOf(letter).contains("7")) {
                ((ImageView) findViewById(R.id.K7)).setBackgroundResource(R.xml.colo);
                letter7 = "7";
            }
            if (String.valueOf(letter).contains("8")) {
                ((ImageView) findViewById(R.id.K8)).setBackgroundResource(R.xml.colo);
                letter8 = "8";
            }
            selectedAnswer = letter1 + letter2 + letter3 + letter4 + letter5 + letter6 + letter7 + letter8;
            // Labels are prepended, so tapping slots 2 then 4 shows "4 2 ". The contains check
            // keeps a slot from being listed twice.
            if (!((TextView) findViewById(R.id.textView1)).getText().toString().contains(String.valueOf(slot + 1))) {
                ((TextView) findViewById(R.id.textView1)).setText(String.valueOf(slot + 1) + " " + ((TextView) findViewById(R.id.textView1)).getText());
            }
        } catch (Exception e) {
        }
    }

    public void readExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                quizActive = extras.getString("STOP");
                reviewQuestion = extras.getString("SOLA");
                seriesNumber = extras.getString("SILI");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops the timer chain when the screen goes without the back dialog, as on rotation.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * In quiz mode it asks before leaving; confirming stops the tick chain, opens ijabat and
     * finishes, ending the quiz without scoring the current question. handler is set there because
     * quiz mode always started the chain in onCreate. Outside quiz mode it just finishes.
     */
    @Override
    public void onBackPressed() {

        try {
            if ("ON".equals(quizActive)) {
                final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.dialogmsg);
                dialog.setTitle("");
                ((TextView) dialog.findViewById(R.id.Titi)).setText("");
                ((TextView) dialog.findViewById(R.id.Txtx)).setText(getResources().getString(R.string.F));
                dialog.show();
                dialog.findViewById(R.id.boyes).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacksAndMessages(null);
                        startActivity(new Intent(mtihan.this, ijabat.class));
                        handler.removeCallbacksAndMessages(null);
                        finish();
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.bono).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                finish();
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Sends one GET in the background and hands either the reply body or a fixed error text to
     * Simtric.SimMsg.
     */
    private class AsyncLogin extends AsyncTask<String, String, String> {
        HttpURLConnection conn;
        URL url = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only params[0] is read; the empty second argument passed by the caller is ignored.
            try {url = new URL(params[0]);} catch (MalformedURLException e) {
                e.printStackTrace();
                return "لا يوجد انترنت";
            }
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 4 seconds; a slower server ends in one of the IOException
                // returns below.
                conn.setReadTimeout(4000 /* milliseconds */);
                conn.setConnectTimeout(4000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();
            } catch (IOException e1) {
                e1.printStackTrace();
                return "لا يوجد انترنت";
            }
            try {
                int response_code = conn.getResponseCode();
                // Only status 200 returns the body, with its lines joined and their line breaks
                // dropped; any other status returns the same error text as a failed connection.
                if (response_code == HttpURLConnection.HTTP_OK) {
                    InputStream input = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    return (result.toString());
                } else {
                    return "لا يوجد انترنت";}
            } catch (IOException e) {
                e.printStackTrace();
                return "لا يوجد انترنت";}
            finally {
                // Runs on every return from this try, including the error returns.
                conn.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
        	// onPostExecute runs on the main thread, so the result can be shown from here.
        	Simtric.SimMsg(getBaseContext(), result);}}
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
}
