/*
 * Tests the result page reached by handing in a mock exam. Six right answers out of ten pass and
 * show a score of 60.0, and the review and the retry buttons lead on. An empty hand-in fails.
 * answerKey reads the correct option for each question from the backend's seed file. handIn
 * submits through the exit dialog and builds the result activity from the intent the finished exam
 * started.
 */
package com.evdevia.englishab.ui.activity;

import static com.evdevia.englishab.ui.activity.MockActivityTest.click;
import static com.evdevia.englishab.ui.activity.MockActivityTest.page;
import static com.evdevia.englishab.ui.activity.MockActivityTest.tapOption;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MockResultActivityTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend(MockActivityTest::enterSubject);

    /** Hands the exam in through the exit dialog and opens the result page it starts. */
    private static MockResultActivity handIn(MockActivity exam) {
        exam.onBackPressed();
        // The straight-submit button is the exit dialog's hand-in choice.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_mock_straight_submit);
        TestSupport.await(exam::isFinishing);
        MockResultActivity result = Robolectric.buildActivity(MockResultActivity.class, shadowOf(exam).getNextStartedActivity()).setup().get();
        // Idles so the result page fills its views from posted work before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static String text(MockResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    /** The right answers of the backend stand-in's seed, by question id. */
    public static Map<String, String> answerKey() {
        Map<String, String> key = new HashMap<>();
        // Reads the "questions" array from /backend-seed.json on the classpath and maps each
        // entry's openId to its answer.
        for (JsonElement q : JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("/backend-seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("questions"))
            key.put(q.getAsJsonObject().get("openId").getAsString(), q.getAsJsonObject().get("answer").getAsString());
        return key;
    }

    @Test
    public void sixRightAnswersPassAndTheReviewShowsThem() {
        Map<String, String> key = answerKey();
        MockActivity exam = MockActivityTest.openExam();
        // Answers the first six questions correctly. The key's first letter minus 'A' gives the
        // option index, so "C" becomes 2.
        for (int i = 0; i < 6; i++)
            tapOption(page(exam, i), key.get(exam.getListOfExercise().get(i).getExerciseOpenId()).charAt(0) - 'A');

        MockResultActivity result = handIn(exam);
        assertEquals("成绩合格", text(result, R.id.mock_result_title2));
        // Six right out of ten on a 100-point paper scores 60.0, which the page reports as a pass.
        assertEquals("60.0", text(result, R.id.mock_result_score));
        assertEquals("100", text(result, R.id.mock_result_totalscore));
        assertEquals("10", text(result, R.id.mock_result_totalcount));
        assertEquals("6", text(result, R.id.mock_result_rightcount));

        result.findViewById(R.id.mock_result_check).performClick();
        Intent check = shadowOf(result).getNextStartedActivity();
        // Review reopens the questions in ExerciseActivity, marked as coming from a mock review.
        assertEquals("MOCK_REVIEW", check.getStringExtra("from"));
        ExerciseActivity review = Robolectric.buildActivity(ExerciseActivity.class, check).setup().get();
        TestSupport.await(() -> ((ViewPager2) review.findViewById(R.id.ex_detail)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment first = review.getSupportFragmentManager().findFragmentByTag("f0");
        // In review, the first page shows its analysis.
        assertEquals(View.VISIBLE, first.requireView().findViewById(R.id.single_analysis_view).getVisibility());

        result.findViewById(R.id.mock_result_again).performClick();
        // Trying again goes back to the preparation page.
        assertEquals(MockPreActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noRightAnswersFail() {
        // Handing in with nothing answered gives zero right answers and a fail.
        MockResultActivity result = handIn(MockActivityTest.openExam());
        assertEquals("成绩不合格", text(result, R.id.mock_result_title2));
        assertEquals("0", text(result, R.id.mock_result_rightcount));
    }
}
