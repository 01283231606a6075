/*
 * Drives the app through Robolectric from the launcher intent onward, building each started screen
 * from the intent the previous screen queued, so extras travel as they do in the app. Helpers pop
 * those intents (opened), read questions from the SISI string arrays (question), and tap slots
 * whose cell digits are or are not among a question's correct cells (answer, play). Saved state is
 * checked through Simtric's files and app values, and timing by stepping the main looper's clock.
 * The report tests start ReportServer in a separate JVM on local port 443 and read the toast the
 * app shows.
 */
package com.obranix.pirmia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The app's screens and actions, each started from the launcher as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Slot views in slot order: SLOTS[i] stands for character i of a question's first part, whose
     * digit names the K cell that slot lights.
     */
    static final int[] SLOTS = {R.id.imageView2, R.id.ImageView01, R.id.ImageView02, R.id.ImageView03};
    /**
     * Toast text the app shows when a report cannot reach the server; it is compared exactly as
     * written.
     */
    static final String NO_INTERNET = "لا يوجد انترنت";
    final Application app = RuntimeEnvironment.getApplication();

    ActivityController<fine> launch() {
        // Starts the screen the launcher would, after checking that the launcher intent resolves
        // to fine; setup runs create through resume, so the grid is already filled.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(fine.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(fine.class, intent).setup();
    }

    static View cell(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid);
        // Builds a fresh view from the adapter instead of reading an on-screen child, so it shows
        // the adapter's data at call time even if the grid has not laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    <T extends Activity> T opened(Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call consumes one
        // start; building from that same intent keeps the extras the app put in it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    mtihan startLevel(int level) {
        // Level n sits in cell n-1, and the cell's button, not the cell itself, starts the quiz.
        cell(launch().get(), level - 1).findViewById(R.id.button1).performClick();
        return opened(mtihan.class);
    }

    String[] question(int series, int number) {
        // Looks up the array by name, e.g. series 3 gives SISI3; each entry splits on @ into the
        // slot digits (part 0) and the correct cells' digits (part 1).
        int array = app.getResources().getIdentifier("SISI" + series, "array", app.getPackageName());
        return app.getResources().getStringArray(array)[number].split("@");
    }

    static View k(Activity activity, char digit) {
        // Resolves a cell by name, e.g. digit '4' gives the id K4.
        return activity.findViewById(activity.getResources().getIdentifier("K" + digit, "id", activity.getPackageName()));
    }

    /** The level's pass mark in the picker's cell. */
    static int mark(View cell) {
        return shadowOf(((ImageView) cell.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
    }

    static boolean lit(View cell) {
        Drawable background = cell.getBackground();
        // A cell counts as lit only when its background came from R.xml.colo; no background, or a
        // plain colour, counts as unlit.
        return background != null && shadowOf(background).getCreatedFromResId() == R.xml.colo;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the timer tick, one second at a time. */
    static void seconds(int count) {
        // Advances the main looper's clock one second per step, running the tasks that fall due
        // after each step.
        for (int n = 0; n < count; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    String file(String name) {
        return Simtric.SimFileRead(app, name);
    }

    /** Taps the slots that light the question's correct cells, or a wrong slot. */
    void answer(mtihan quiz, int series, boolean right) {
        // Reads the question on screen through the quiz's questionIndex field, so this must run
        // before the tap on next.
        String[] q = question(series, quiz.questionIndex);
        for (int slot = 0; slot < 4; slot++) {
            // A slot is right when its digit is among the correct ones. Right taps every such
            // slot; wrong taps only the first slot that is not and stops, and taps nothing if
            // every slot is right.
            if (right == q[1].contains(String.valueOf(q[0].charAt(slot)))) {
                quiz.findViewById(SLOTS[slot]).performClick();
                if (!right) {
                    return;
                }
            }
        }
    }

    /** Plays a level with the given answers (r right, w wrong, anything else none) to the results. */
    ijabat play(int series, String answers) {
        mtihan quiz = startLevel(series);
        // answers needs at least 12 characters, one per question; each question ends with a tap on
        // next (Button02), answered or not, so the twelfth tap finishes the quiz.
        for (int n = 0; n < 12; n++) {
            char a = answers.charAt(n);
            if (a == 'r' || a == 'w') {
                answer(quiz, series, a == 'r');
            }
            quiz.findViewById(R.id.Button02).performClick();
        }
        assertTrue(quiz.isFinishing());
        return opened(ijabat.class);
    }

    mtihan review(int series, int number) {
        // Plays every question wrong to reach the results, where cell number-1 opens the review of
        // that question.
        ijabat results = play(series, "wwwwwwwwwwww");
        cell(results, number - 1).performClick();
        return opened(mtihan.class);
    }

    @Test
    public void launcherMarksPassedLevelsAndRebuildsOnResume() {
        // Saved before launch, so the first build must already read it: only level 2 (cell 1)
        // shows okk.
        Simtric.SimSaveAPP(app, "DOZE2", "OK");
        ActivityController<fine> controller = launch();
        fine picker = controller.get();
        GridView grid = picker.findViewById(R.id.grid);
        assertEquals(9, grid.getAdapter().getCount());
        for (int n = 0; n < 9; n++) {
            View cell = cell(picker, n);
            // Cells 0-7 are levels 1-8; cell 8 shows ? and picks a level.
            assertEquals(n == 8 ? "?" : String.valueOf(n + 1), ((Button) cell.findViewById(R.id.button1)).getText().toString());
            assertEquals(n == 1 ? R.drawable.okk : R.drawable.oxx, mark(cell));
        }
        Simtric.SimSaveAPP(app, "DOZE5", "OK");
        // Saved after the grid was built, so pause and resume must rebuild it; cell() reads the
        // adapter's current data, which makes the change visible.
        controller.pause().resume();
        assertEquals(R.drawable.okk, mark(cell(picker, 4)));
    }

    @Test
    public void levelCellsStartTheQuizOnTheirSeriesWithAnswersCleared() {
        // Leftover answer files from an earlier round, which starting a level must empty.
        Simtric.SimWriterFile(app, "YES", "one5.txt");
        Simtric.SimWriterFile(app, "3", "oneX40.txt");
        Simtric.SimWriterFile(app, "1 ", "oneY1.txt");
        mtihan quiz = startLevel(3);
        assertEquals("3", file("SILI.txt"));
        assertEquals("", file("one5.txt") + file("oneX40.txt") + file("oneY1.txt"));
        assertEquals(app.getString(R.string.C) + "3", text(quiz, R.id.TextView01));
        assertEquals(app.getString(R.string.D) + "1", text(quiz, R.id.TextView66));
        assertNotNull(((ImageView) quiz.findViewById(R.id.imageView33)).getDrawable());

        Set<String> random = new HashSet<>();
        fine picker = launch().get();
        for (int n = 0; n < 40; n++) {
            cell(picker, 8).findViewById(R.id.button1).performClick();
            // Checks the class on the popped intent directly, which leaves the queue empty for the
            // next click.
            assertEquals(mtihan.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            random.add(file("SILI.txt"));
        }
        // Any value outside 1-7 would remain after the removal and fail the next line.
        random.removeAll(Set.of("1", "2", "3", "4", "5", "6", "7"));
        assertEquals(Set.of(), random);
    }

    @Test
    public void countTicksEachSecondAndMovesOnAtForty() {
        // Clicks by hand instead of calling startLevel, so the intent can take an extra before the
        // screen is built.
        cell(launch().get(), 0).findViewById(R.id.button1).performClick();
        // A live quiz asked for in the intent: an extra read back from a parcel is an equal string.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("STOP", new String("ON"));
        ActivityController<mtihan> controller = Robolectric.buildActivity(mtihan.class, intent).setup();
        mtihan quiz = controller.get();
        // The count shows 6 when a question starts and rises by one each second: 6+1 = 7 here, and
        // 7+33 = 40 below, still on question 1.
        seconds(1);
        assertEquals("7", text(quiz, R.id.Button01));
        assertEquals(7, ((ProgressBar) quiz.findViewById(R.id.progressBar1)).getProgress());
        seconds(33);
        assertEquals("40", text(quiz, R.id.Button01));
        assertEquals(app.getString(R.string.D) + "1", text(quiz, R.id.TextView66));
        // The tick after 40 moves on: question 2 is shown, question 1 is saved as WALO
        // (unanswered), and the count is back at 6.
        seconds(1);
        assertEquals(app.getString(R.string.D) + "2", text(quiz, R.id.TextView66));
        assertEquals("WALO", file("one1.txt"));
        assertEquals("6", text(quiz, R.id.Button01));

        // Rotation destroys the screen: its timer stops, and the new screen times itself.
        mtihan turned = controller.recreate().get();
        seconds(1);
        // Checks the old screen, whose count stays at 6.
        assertEquals("6", text(quiz, R.id.Button01));
        // Eleven taps on next, then 35 seconds (34 bring 6 to 40 and the next moves on), are
        // enough to end the quiz on the new screen.
        for (int n = 1; n < 12; n++) {
            turned.findViewById(R.id.Button02).performClick();
        }
        seconds(35);
        assertTrue(turned.isFinishing());
        seconds(2);
        // The finished screen's timer has stopped, so its count stays at 6.
        assertEquals("6", text(turned, R.id.Button01));
    }

    @Test
    public void slotsToggleTheirCellsAndClearSavesTheChoice() {
        mtihan quiz = startLevel(1);
        // Slot i of this question lights cell K plus character i of this string.
        String slots = question(1, 1)[0];
        quiz.findViewById(SLOTS[0]).performClick();
        quiz.findViewById(SLOTS[2]).performClick();
        assertTrue(lit(k(quiz, slots.charAt(0))) && lit(k(quiz, slots.charAt(2))));
        // textView1 lists the tapped slots by 1-based number: slot 2 shows as 3 and slot 0 as 1.
        assertEquals("3 1 ", text(quiz, R.id.textView1));
        quiz.findViewById(SLOTS[0]).performClick();
        assertFalse(lit(k(quiz, slots.charAt(0))));
        // Untapping sets a transparent colour (0) rather than removing the background.
        assertEquals(0, ((ColorDrawable) k(quiz, slots.charAt(0)).getBackground()).getColor());
        assertEquals("3 ", text(quiz, R.id.textView1));

        // button1 saves the lit cells' digits to oneX1.txt and the slot list to oneY1.txt, then
        // unlights the cells and empties the list.
        quiz.findViewById(R.id.button1).performClick();
        assertEquals(String.valueOf(slots.charAt(2)), file("oneX1.txt"));
        assertEquals("3 ", file("oneY1.txt"));
        assertFalse(lit(k(quiz, slots.charAt(2))));
        assertEquals("", text(quiz, R.id.textView1));
        quiz.findViewById(SLOTS[2]).performClick();
        assertTrue(lit(k(quiz, slots.charAt(2))));
        // Clearing again after relighting leaves nothing lit, so next writes WALO to one1.txt even
        // though a choice was saved earlier.
        quiz.findViewById(R.id.button1).performClick();
        quiz.findViewById(R.id.Button02).performClick();
        assertEquals("WALO", file("one1.txt"));
    }

    @Test
    public void nextScoresEachQuestionAndResultsCountAndMarkTheLevel() {
        // r, w and n answer questions 1-3 (n and . both mean no answer): one right, one wrong and
        // the rest unanswered, scored YES, NO and WALO.
        ijabat results = play(2, "rwn.........");
        assertEquals("YES", file("one1.txt"));
        assertEquals("NO", file("one2.txt"));
        assertEquals("WALO", file("one3.txt"));
        assertEquals("1", text(results, R.id.textView2));
        int[] colours = {R.drawable.sahih, R.drawable.khalat, R.drawable.walo};
        for (int n = 0; n < 3; n++) {
            assertEquals(colours[n], shadowOf(cell(results, n).getBackground()).getCreatedFromResId());
        }
        // One right answer of 12 does not pass, so level 2 is saved as NO.
        assertEquals("NO", Simtric.SimGetAPP(app, "DOZE2"));

        // 11 of 12 right passes, so DOZE4 becomes OK.
        results = play(4, "rrrrrrrrrrrw");
        assertEquals("11", text(results, R.id.textView2));
        assertEquals("OK", Simtric.SimGetAPP(app, "DOZE4"));
        // The results grid has one cell per question.
        assertEquals(12, ((GridView) results.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void backAsksBeforeLeavingTheQuiz() {
        mtihan quiz = startLevel(1);
        // Back shows a dialog with R.string.F instead of leaving; bono closes it and keeps the
        // quiz open.
        quiz.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.F), ((TextView) dialog.findViewById(R.id.Txtx)).getText().toString());
        dialog.findViewById(R.id.bono).performClick();
        assertFalse(dialog.isShowing() || quiz.isFinishing());

        quiz.onBackPressed();
        // boyes ends the quiz and opens the results, and the ended screen's count then stays at 6
        // through five seconds.
        ShadowDialog.getLatestDialog().findViewById(R.id.boyes).performClick();
        assertTrue(quiz.isFinishing());
        opened(ijabat.class);
        seconds(5);
        assertEquals("6", text(quiz, R.id.Button01));
    }

    @Test
    public void resultCellOpensTheReviewOfItsQuestion() {
        mtihan review = review(5, 7);
        String[] q = question(5, 7);
        // The review starts with slot 1 listed, and tapping a slot (imageView2) leaves that list
        // unchanged.
        assertEquals("1 ", text(review, R.id.textView1));
        String slots = "";
        for (char digit = '1'; digit <= '8'; digit++) {
            // Cells K1-K8 are lit exactly when their digit is among the correct ones.
            assertEquals(q[1].indexOf(digit) >= 0, lit(k(review, digit)));
        }
        for (char digit : q[1].toCharArray()) {
            // Each correct digit's 1-based slot, in the order the answer lists them: slots 5283
            // with answer 28 give "2 3 ".
            slots += (q[0].indexOf(digit) + 1) + " ";
        }
        assertEquals(app.getString(R.string.E) + slots, text(review, R.id.TextView03));
        assertEquals(app.getString(R.string.D) + "7", text(review, R.id.TextView66));
        assertNotNull(((ImageView) review.findViewById(R.id.imageView33)).getDrawable());
        review.findViewById(R.id.imageView2).performClick();
        assertEquals("1 ", text(review, R.id.textView1));
        // Back leaves the review at once, with no dialog.
        review.onBackPressed();
        assertTrue(review.isFinishing());
    }

    /** Reports an error in the review of series 3, question 12, and gives the toast's text. */
    String report(boolean send) throws InterruptedException {
        mtihan review = review(3, 12);
        // imageViewddd asks to report the question; boyes sends, bono cancels, and the dialog
        // closes either way.
        review.findViewById(R.id.imageViewddd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(send ? R.id.boyes : R.id.bono).performClick();
        assertFalse(dialog.isShowing());
        // Runs only when sending: up to 200 rounds of 50 ms (about 10 s), idling the main looper
        // each round so a reply posted to it can show its toast; with no toast the result is null.
        for (int wait = 0; send && wait < 200 && ShadowToast.getLatestToast() == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void reportReachesTheServerAndItsReplyIsShown() throws Exception {
        File reports = File.createTempFile("reports", ".txt");
        // Runs the server in its own JVM with the test JVM's trust store as its key store, so one
        // PKCS12 file holds both the server's key and the client's trust; with no port argument it
        // listens on 443.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/report/ReportServer.java",
                System.getProperty("javax.net.ssl.trustStore"), System.getProperty("javax.net.ssl.trustStorePassword"),
                reports.getPath()).inheritIO().start();
        try {
            // Waits up to 300 tries of 100 ms (about 30 s) until the port accepts a connection.
            for (int wait = 0; ; wait++) {
                try (Socket probe = new Socket("127.0.0.1", 443)) {
                    break;
                } catch (IOException notYet) {
                    assertTrue(wait < 300);
                    Thread.sleep(100);
                }
            }
            // Cancelling sends nothing: no toast appears, and the file checked below holds only
            // the sent report.
            assertNull(report(false));
            assertEquals("تم استلام البلاغ: moto-3-12", report(true));
            assertEquals("moto-3-12\n", Files.readString(reports.toPath()));
        } finally {
            // Waiting for the process ensures port 443 is free again, which the no-server test
            // depends on.
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void reportWithNoServerSaysThereIsNoInternet() throws Exception {
        // With nothing listening, the send fails and the app shows NO_INTERNET.
        assertEquals(NO_INTERNET, report(true));
    }
}
