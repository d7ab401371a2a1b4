/*
 * Robolectric tests for the play-history screen. Each test first produces play records by driving
 * QuestionAnswer through QuizTestSupport. It then opens PlayHistory for the signed-in uid and
 * compares the list's rows, as rows() flattens them, with the expected texts. A tapped row is
 * checked through the Intent it starts, and that Intent is fed into a fresh quiz to show where
 * play resumes. setUp signs in a new account with a unique email, so each test reads records under
 * a uid no other test wrote to.
 */
package com.pelrono.quizindia;

import static com.pelrono.quizindia.QuizTestSupport.answer;
import static com.pelrono.quizindia.QuizTestSupport.idle;
import static com.pelrono.quizindia.QuizTestSupport.quizIntent;
import static com.pelrono.quizindia.QuizTestSupport.row;
import static com.pelrono.quizindia.QuizTestSupport.rows;
import static com.pelrono.quizindia.QuizTestSupport.startMain;
import static com.pelrono.quizindia.QuizTestSupport.startQuiz;
import static com.pelrono.quizindia.QuizTestSupport.toolbarItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {

    /**
     * Uid of the account setUp signed in; PlayHistory is handed it as its userId extra.
     */
    private String uid;
    private PlayHistory history;

    @Before
    public void setUp() throws Exception {
        uid = QuizTestSupport.signedInUser();
    }

    /**
     * Starts PlayHistory with the same userId extra that the main screen's continue button passes.
     * It then drains the main looper so the database read has filled the list before a test
     * inspects it.
     */
    private void openHistory() {
        history = Robolectric.buildActivity(PlayHistory.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayHistory.class).putExtra("userId", uid)).setup().get();
        idle();
    }

    /**
     * Clicks the whole row that shows the text and returns the Intent PlayHistory started in
     * response; row() lays the list out first so its children exist.
     */
    private Intent tapRow(String text) {
        row(history.findViewById(R.id.play_history_rv), text).performClick();
        return shadowOf(history).getNextStartedActivity();
    }

    @Test
    public void recordsWrittenByAnsweringShowAsRowsWithAnAdAfterThree() {
        // Answers the first, third and fifth of the six questions and skips the second and fourth.
        // Three subcategories each get one record, with counters 1 (modern-india), 3 (mughal) and
        // 5 (ancient).
        QuestionAnswer quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));
        answer(quiz, "A Jawaharlal Nehru");
        toolbarItem(quiz, R.id.skip);
        answer(quiz, "C Shah Jahan");
        toolbarItem(quiz, R.id.skip);
        answer(quiz, "A Ashoka");

        // Reaches the history through the main screen's CONTINUE PLAY button instead of
        // openHistory, checking that the button passes the signed-in uid.
        MainActivity main = startMain();
        row(main.findViewById(R.id.recycler_view), "CONTINUE PLAY").findViewById(R.id.continue_play_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(uid, intent.getStringExtra("userId"));
        // The started Intent is used unchanged, so the history works from exactly what the main
        // screen sends.
        history = Robolectric.buildActivity(PlayHistory.class, intent).setup().get();
        idle();

        // one record per subcategory, in key order: ancient, modern-india, mughal
        assertEquals(Arrays.asList("Indian History | 5 | /6", "Indian History | 1 | /6", "Indian History | 3 | /6",
                "Ad | Advertisement"), rows(history.findViewById(R.id.play_history_rv)));
    }

    @Test
    public void aCategoryRowAndASubcategoryRowResumeTheQuizWhereTheyStopped() {
        // Category play answers only the third question (the Taj Mahal question, counter 3, key
        // q3). Subcategory play then answers the first of Mughal Empire's two questions, which
        // gives a second row with counter 1 of 2.
        QuestionAnswer quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));
        toolbarItem(quiz, R.id.skip);
        toolbarItem(quiz, R.id.skip);
        answer(quiz, "C Shah Jahan");
        quiz = startQuiz(quizIntent("history", "Mughal Empire", "play", 2)
                .putExtra("from", "play_by_sub").putExtra("counter", 0).putExtra("subcategoryID", "mughal"));
        answer(quiz, "C Shah Jahan");

        openHistory();
        assertEquals(Arrays.asList("Indian History | 3 | /6", "Mughal Empire | 1 | /2"), rows(history.findViewById(R.id.play_history_rv)));

        // A category row resumes with play_by_ctg, the saved counter and lastKey, and the
        // category's slug, title, mode and total.
        Intent category = tapRow("Indian History");
        assertEquals("play_by_ctg", category.getStringExtra("from"));
        assertEquals(3, category.getIntExtra("counter", -1));
        assertEquals("q3", category.getStringExtra("lastKey"));
        assertEquals("history", category.getStringExtra("slug"));
        assertEquals("Indian History", category.getStringExtra("navTitle"));
        assertEquals("play", category.getStringExtra("playType"));
        assertEquals(6, category.getIntExtra("totalQuestion", 0));
        // Resumed, the quiz numbers the question counter + 1, so 3 shows as 4. It still shows the
        // question stored at lastKey q3, the Taj Mahal question.
        assertEquals("4 | /6 | Report | Who built the Taj Mahal?", rows(startQuiz(category).findViewById(R.id.question_rv)).get(0));

        // A subcategory row resumes with play_by_sub, its counter and its subcategoryID, along
        // with the title, mode and subcategory total.
        Intent subcategory = tapRow("Mughal Empire");
        assertEquals("play_by_sub", subcategory.getStringExtra("from"));
        assertEquals(1, subcategory.getIntExtra("counter", -1));
        assertEquals("mughal", subcategory.getStringExtra("subcategoryID"));
        assertEquals("Mughal Empire", subcategory.getStringExtra("navTitle"));
        assertEquals("play", subcategory.getStringExtra("playType"));
        assertEquals(2, subcategory.getIntExtra("totalQuestion", 0));
        // Counter 1 indexes into the subcategory's question list, so the second Mughal question
        // shows, numbered 2 of 2.
        assertEquals("2 | /2 | Report | Who won the first battle of Panipat in 1526?",
                rows(startQuiz(subcategory).findViewById(R.id.question_rv)).get(0));
    }

    @Test
    public void offlineShowsTheInternetRowAndRetryOnlineListsTheRecords() {
        // The record is written while online, so one exists; only the history is opened offline,
        // and the internet row shows in its place.
        answer(startQuiz(quizIntent("history", "Indian History", "play", 6)), "A Jawaharlal Nehru");
        QuizTestSupport.setOnline(false);
        openHistory();
        assertEquals(Arrays.asList("You need to connect to internet. | RETRY"), rows(history.findViewById(R.id.play_history_rv)));

        // After going online, RETRY in that row is clicked and the looper drained, and the record
        // then replaces the internet row.
        QuizTestSupport.setOnline(true);
        row(history.findViewById(R.id.play_history_rv), "RETRY").findViewById(R.id.retry_btn).performClick();
        idle();
        assertEquals(Arrays.asList("Indian History | 1 | /6"), rows(history.findViewById(R.id.play_history_rv)));
    }
}
