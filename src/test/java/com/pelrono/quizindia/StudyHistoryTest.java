/*
 * One Robolectric test follows a study record from creation to resume. Opening the Ancient India
 * study quiz writes the record, and the main screen's CONTINUE STUDY button opens StudyHistory for
 * the signed-in uid. The list shows the record, and tapping it starts a quiz Intent that resumes
 * at the saved counter.
 */
package com.pelrono.quizindia;

import static com.pelrono.quizindia.QuizTestSupport.idle;
import static com.pelrono.quizindia.QuizTestSupport.quizIntent;
import static com.pelrono.quizindia.QuizTestSupport.row;
import static com.pelrono.quizindia.QuizTestSupport.rows;
import static com.pelrono.quizindia.QuizTestSupport.startMain;
import static com.pelrono.quizindia.QuizTestSupport.startQuiz;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StudyHistoryTest {

    @Test
    public void aStudyRecordShowsOnTheStudyScreenAndResumesStudyAtItsCounter() throws Exception {
        String uid = QuizTestSupport.signedInUser();
        // Opening study mode is enough to write study/<uid>/ancient with counter 1; no option is
        // tapped.
        startQuiz(quizIntent("history", "Ancient India", "study", 2).putExtra("from", "learn").putExtra("subcategoryID", "ancient"));

        MainActivity main = startMain();
        row(main.findViewById(R.id.recycler_view), "CONTINUE STUDY").findViewById(R.id.continue_study_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(StudyHistory.class.getName(), intent.getComponent().getClassName());
        assertEquals(uid, intent.getStringExtra("userId"));
        StudyHistory study = Robolectric.buildActivity(StudyHistory.class, intent).setup().get();
        idle();
        // StudyHistory uses the play_history_rv list id; the row shows the title, counter 1 and
        // the total after a slash.
        assertEquals(Arrays.asList("Ancient India | 1 | /2"), rows(study.findViewById(R.id.play_history_rv)));

        row(study.findViewById(R.id.play_history_rv), "Ancient India").performClick();
        Intent resume = shadowOf(study).getNextStartedActivity();
        // The row resumes with from set to study_track, the saved counter, and the record's
        // subcategory, slug, title, mode and total.
        assertEquals("study_track", resume.getStringExtra("from"));
        assertEquals(1, resume.getIntExtra("counter", -1));
        assertEquals("ancient", resume.getStringExtra("subcategoryID"));
        assertEquals("history", resume.getStringExtra("slug"));
        assertEquals("Ancient India", resume.getStringExtra("navTitle"));
        assertEquals("study", resume.getStringExtra("playType"));
        assertEquals(2, resume.getIntExtra("totalQuestion", 0));
        // Counter 1 selects the second of the two questions, numbered 2, and study mode shows only
        // its answer.
        assertEquals(Arrays.asList("2 | /2 | Report | Who wrote the Arthashastra?", "B Kautilya"),
                rows(startQuiz(resume).findViewById(R.id.question_rv)));
    }
}
