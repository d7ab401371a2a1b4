/*
 * Robolectric tests for the QuestionAnswer quiz screen against the sample database. Each test
 * starts the activity from a quizIntent and drives it by tapping option rows and toolbar items. It
 * checks the question list as rows() flattens it, and the records the screen writes under play/,
 * study/ and issue. Play mode moves on only after the right option and stores a per-question
 * attempt count; study mode shows just the answer and records progress on opening. The tests also
 * cover ads, the offline row, and starting from a counter or lastKey; setUp signs in a fresh
 * account for each one.
 */
package com.pelrono.quizindia;

import static com.pelrono.quizindia.QuizTestSupport.answer;
import static com.pelrono.quizindia.QuizTestSupport.db;
import static com.pelrono.quizindia.QuizTestSupport.idle;
import static com.pelrono.quizindia.QuizTestSupport.quizIntent;
import static com.pelrono.quizindia.QuizTestSupport.read;
import static com.pelrono.quizindia.QuizTestSupport.row;
import static com.pelrono.quizindia.QuizTestSupport.rows;
import static com.pelrono.quizindia.QuizTestSupport.startQuiz;
import static com.pelrono.quizindia.QuizTestSupport.submitDialog;
import static com.pelrono.quizindia.QuizTestSupport.toolbarItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuestionAnswerTest {

    /**
     * The first two question rows of the six-question Indian History category as rows() flattens
     * them: the number, the total after a slash, the Report button text, then the question.
     */
    private static final String Q1 = "1 | /6 | Report | Who was the first Prime Minister of India?";
    private static final String Q2 = "2 | /6 | Report | In which year did India become independent?";
    /**
     * The four option rows of Q1, each its letter and text, which come right after the question
     * row.
     */
    private static final List<String> Q1_OPTIONS = Arrays.asList("A Jawaharlal Nehru", "B Sardar Patel", "C Rajendra Prasad", "D B. R. Ambedkar");

    private String uid;
    private QuestionAnswer quiz;

    @Before
    public void setUp() throws Exception {
        uid = QuizTestSupport.signedInUser();
    }

    private List<String> screen() {
        return rows(quiz.findViewById(R.id.question_rv));
    }

    /**
     * Returns the drawable resource the option row's right/wrong image was created from, or 0
     * while that image is hidden. An untapped option reads 0, and a tapped one reads
     * R.drawable.check_mark or R.drawable.wrong.
     */
    private static int mark(View optionRow) {
        ImageView image = optionRow.findViewById(R.id.right_wrong_img);
        return image.getVisibility() == View.VISIBLE ? shadowOf(image.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void homeModeShowsTheFirstQuestionOrTheOneAtLastKey() {
        // With no from extra, the quiz starts at question 1 of the category.
        quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));
        assertEquals(Q1, screen().get(0));
        assertEquals(Q1_OPTIONS, screen().subList(1, 5));

        // play_by_ctg with counter 2 and lastKey q3 shows the question stored under q3, numbered
        // counter + 1 = 3, with its four options.
        quiz = startQuiz(quizIntent("history", "Indian History", "play", 6)
                .putExtra("from", "play_by_ctg").putExtra("counter", 2).putExtra("lastKey", "q3"));
        assertEquals(Arrays.asList("3 | /6 | Report | Who built the Taj Mahal?", "A Akbar", "B Babur", "C Shah Jahan", "D Aurangzeb"), screen());
    }

    @Test
    public void theRightOptionWritesThePlayRecordAndShowsTheNextQuestion() {
        quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));

        // A wrong tap marks that option with the wrong drawable and leaves question 1 on screen.
        // The attempt count below shows that it still counts as an attempt.
        assertEquals(R.drawable.wrong, mark(answer(quiz, "B Sardar Patel")));
        assertEquals(Q1, screen().get(0));
        answer(quiz, "A Jawaharlal Nehru");

        assertEquals(Q2, screen().get(0));
        // The right tap writes the record under play/<uid>/<the question's subCategoryId>, here
        // modern-india. It holds the category title, the answered key, the counter, the category
        // total and the slug.
        DataSnapshot record = read("play/" + uid + "/modern-india");
        assertEquals("Indian History", record.child("title").getValue(String.class));
        assertEquals("q1", record.child("lastKey").getValue(String.class));
        assertEquals(1, (int) record.child("questionCounter").getValue(int.class));
        assertEquals(6, (int) record.child("categoryTotalQuestion").getValue(int.class));
        assertEquals("history", record.child("slug").getValue(String.class));
        assertEquals("modern-india", record.child("subCategoryId").getValue(String.class));
        // right on the second tap
        assertEquals(2, (int) record.child("questions/q1/attempt").getValue(int.class));

        // This one is right on the first tap, so q2 gets attempt 1 and q1 keeps its 2. lastKey and
        // questionCounter move to q2 and 2 in the same record, since both questions belong to
        // modern-india.
        answer(quiz, "B 1947");
        record = read("play/" + uid + "/modern-india");
        assertEquals(2, (int) record.child("questions/q1/attempt").getValue(int.class));
        assertEquals(1, (int) record.child("questions/q2/attempt").getValue(int.class));
        assertEquals("q2", record.child("lastKey").getValue(String.class));
        assertEquals(2, (int) record.child("questionCounter").getValue(int.class));
    }

    @Test
    public void theRightOptionIsMarkedCorrectAndATapAgainBeforeItIsSavedCountsNothing() {
        quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));
        View right = row(quiz.findViewById(R.id.question_rv), "A Jawaharlal Nehru");
        // Without idle(), the click already shows the check mark; moving to the next question only
        // happens once the looper is drained.
        right.performClick();
        assertEquals(R.drawable.check_mark, mark(right));

        // A second click on the right option before draining adds no attempt. Afterwards q1's
        // attempt is still 1, and the screen moved one step to Q2, not two.
        right.performClick();
        idle();
        assertEquals(Q2, screen().get(0));
        assertEquals(1, (int) read("play/" + uid + "/modern-india/questions/q1/attempt").getValue(int.class));
    }

    @Test
    public void skipShowsTheNextQuestion() {
        quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));
        // Skipping advances without any write: the user's whole play branch is absent afterwards.
        toolbarItem(quiz, R.id.skip);
        assertEquals(Q2, screen().get(0));
        assertFalse(read("play/" + uid).exists());
    }

    @Test
    public void reportPushesTheIssueAndABlankReportStoresNothing() {
        quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));
        // The report item opens a dialog, and submitDialog fills its field and presses the
        // positive button. That pushes one child under issue with the text, the uid, the current
        // question key q1, the slug and resolved false.
        toolbarItem(quiz, R.id.report);
        submitDialog("The answer is outdated");

        DataSnapshot issues = read("issue");
        assertEquals(1, issues.getChildrenCount());
        Map<String, Object> expected = new HashMap<>();
        expected.put("issue", "The answer is outdated");
        expected.put("userId", uid);
        expected.put("questionKey", "q1");
        expected.put("slug", "history");
        expected.put("resolved", false);
        assertEquals(expected, issues.getChildren().iterator().next().getValue(Map.class));

        // An empty report adds no second child, so the count stays 1.
        toolbarItem(quiz, R.id.report);
        submitDialog("");
        assertEquals(1, read("issue").getChildrenCount());

        // the question row's own report opens its dialog
        row(quiz.findViewById(R.id.question_rv), "Report").findViewById(R.id.report).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subcategoryPlayWalksItsQuestionsWritesItsRecordAndStaysAtTheEnd() {
        // Subcategory play starts at counter 0, so the first of Mughal Empire's two questions
        // shows as 1 of 2, although its key is q3.
        quiz = startQuiz(quizIntent("history", "Mughal Empire", "play", 2)
                .putExtra("from", "play_by_sub").putExtra("counter", 0).putExtra("subcategoryID", "mughal"));
        assertEquals("1 | /2 | Report | Who built the Taj Mahal?", screen().get(0));
        answer(quiz, "C Shah Jahan");
        String last = "2 | /2 | Report | Who won the first battle of Panipat in 1526?";
        assertEquals(last, screen().get(0));
        answer(quiz, "B Babur");

        // The subcategory record sits under play/<uid>/mughal. It carries subCategoryTitle,
        // lastIndex 2 after both answers and the subcategory total, while title is written as an
        // empty string.
        DataSnapshot record = read("play/" + uid + "/mughal");
        assertEquals("Mughal Empire", record.child("subCategoryTitle").getValue(String.class));
        assertEquals(2, (int) record.child("lastIndex").getValue(int.class));
        assertEquals(2, (int) record.child("subcategoryTotalQuestion").getValue(int.class));
        assertEquals("", record.child("title").getValue(String.class));
        assertEquals(1, (int) record.child("questions/q3/attempt").getValue(int.class));
        assertEquals(1, (int) record.child("questions/q4/attempt").getValue(int.class));

        // past the last question the last one stays, whether answered or skipped
        assertEquals(last, screen().get(0));
        toolbarItem(quiz, R.id.skip);
        assertEquals(last, screen().get(0));
    }

    @Test
    public void studyModeShowsOnlyTheAnswerAndStoresTheStudyRecord() {
        // The learn extra with subcategoryID ancient opens study mode at the first of two
        // questions.
        quiz = startQuiz(quizIntent("history", "Ancient India", "study", 2)
                .putExtra("from", "learn").putExtra("subcategoryID", "ancient"));

        // Study mode lists only the correct option, already marked with the check mark. It writes
        // study/<uid>/ancient with counter 1 as soon as the question shows, with no tap.
        assertEquals(Arrays.asList("1 | /2 | Report | Which emperor gave up war after the battle of Kalinga?", "A Ashoka"), screen());
        assertEquals(R.drawable.check_mark, mark(row(quiz.findViewById(R.id.question_rv), "A Ashoka")));
        DataSnapshot record = read("study/" + uid + "/ancient");
        assertEquals("Ancient India", record.child("title").getValue(String.class));
        assertEquals("history", record.child("slug").getValue(String.class));
        assertEquals(1, (int) record.child("counter").getValue(int.class));
        assertEquals(2, (int) record.child("totalQuestion").getValue(int.class));
    }

    @Test
    public void theAnswerMatchesTheOptionsFirstWordIgnoringCase() {
        // Adds a question under the states slug whose answer a is a lowercase b. One option's
        // first word is Bihar and the other's is B.
        Map<String, Object> question = new HashMap<>();
        question.put("q", "Which one is a state?");
        question.put("a", "b");
        question.put("subCategoryId", "states");
        question.put("options", Map.of("o1", Map.of("option", "Bihar"), "o2", Map.of("option", "B Bihar")));
        db("states/s1").setValue(question);

        quiz = startQuiz(quizIntent("states", "States", "study", 1)
                .putExtra("from", "learn").putExtra("subcategoryID", "states"));
        // Only B Bihar shows, because its first word B equals b when case is ignored. Bihar starts
        // with the same letter but is a different word, so it is left out.
        assertEquals(Arrays.asList("1 | /1 | Report | Which one is a state?", "B Bihar"), screen());
    }

    @Test
    public void theBannerLoadsAndAnInterstitialShowsAtTheFifthQuestion() {
        quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));
        // The banner container holds exactly one AdView as soon as the quiz opens.
        FrameLayout banner = quiz.findViewById(R.id.banner_ad_view_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // Three skips reach question 4 with nothing logged under the Ads tag. The fourth skip
        // shows question 5, and one Ads log line appears, which is how the interstitial is
        // observed here.
        for (int i = 0; i < 3; i++) toolbarItem(quiz, R.id.skip);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        toolbarItem(quiz, R.id.skip);
        assertTrue(screen().get(0).startsWith("5 | /6"));
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void offlineShowsTheInternetRowAndRetryAsksForTheQuestion() {
        // Offline before the activity starts, the question list holds only the internet row with
        // its RETRY button.
        QuizTestSupport.setOnline(false);
        quiz = startQuiz(quizIntent("history", "Indian History", "play", 6));
        assertEquals(Arrays.asList("You need to connect to internet. | RETRY"), screen());

        QuizTestSupport.setOnline(true);
        // Back online, RETRY asks for the question again, and once the looper is drained question
        // 1 is shown.
        row(quiz.findViewById(R.id.question_rv), "RETRY").findViewById(R.id.retry_btn).performClick();
        idle();
        assertEquals(Q1, screen().get(0));
    }
}
