/*
 * Tests the mock exam record list. Each test sits real mock papers on the backend through sitMock
 * before MockRecordActivity loads. Ten failed sittings and one passed one give eleven records.
 * These check the pass and fail score colours, the ten-row first page, load-more, refresh, and the
 * review intent of a row. A second test checks the empty state when there are no sittings.
 */
package com.evdevia.englishab.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.api.ApiClient;
import com.evdevia.englishab.ui.activity.ExerciseActivity;
import com.evdevia.englishab.ui.activity.MockActivityTest;
import com.evdevia.englishab.ui.activity.MockResultActivityTest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MockRecordActivityTest {
    /**
     * The backend enters the subject through MockActivityTest.enterSubject before each test.
     */
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend(MockActivityTest::enterSubject);

    /** Sits one mock through the server and hands it in, with every answer right or none. */
    private static String sitMock(boolean allRight) {
        Map<String, Object> get = new HashMap<>();
        get.put("type", "NEW_MOCK");
        get.put("subjectOpenId", "sub_a_vg");
        Gson gson = new Gson();
        JsonObject paper = gson.toJsonTree(ApiClient.apiStores().getMock(get).blockingFirst().content).getAsJsonObject();
        List<Map<String, String>> answers = new ArrayList<>();
        Map<String, String> key = MockResultActivityTest.answerKey();
        for (JsonElement q : paper.getAsJsonArray("mock")) {
            if (!allRight) break;
            Map<String, String> a = new HashMap<>();
            a.put("openId", q.getAsJsonObject().get("openId").getAsString());
            // Answers are looked up by question openId in MockResultActivityTest's answer key; a
            // question missing from the key sends a null answer.
            a.put("submitAnswer", key.get(a.get("openId")));
            answers.add(a);
        }
        Map<String, Object> submit = new HashMap<>();
        submit.put("openId", paper.get("mockOpenId").getAsString());
        submit.put("type", "SUBMIT");
        submit.put("submitAnswer", answers);
        submit.put("remainder", "0");
        ApiClient.apiStores().submitMock(submit).blockingFirst();
        return paper.get("mockOpenId").getAsString();
    }

    /** Lets the pull animations run on the main looper's clock until the condition holds. */
    private static void settle(BooleanSupplier done) {
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    private static int scoreColour(RecyclerView list, int row) {
        Spanned score = (Spanned) ((TextView) list.getChildAt(row).findViewById(R.id.item_mockrecord_subtitle)).getText();
        // Takes the first ForegroundColorSpan of the score text. It throws if the text is not a
        // Spanned or carries no span.
        return score.getSpans(0, score.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    @Test
    public void listsPagesColoursPassesAndOpensAReview() throws Exception {
        for (int i = 0; i < 10; i++) sitMock(false);
        // The pause places the passed sitting after the ten failed ones in time; the first row is
        // then expected to be that sitting.
        Thread.sleep(5);
        String passed = sitMock(true);
        MockRecordActivity records = Robolectric.buildActivity(MockRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.mock_record_list);
        // Eleven records exist but the first page holds ten.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0, the passed sitting, is green and row 1, a failed one, is red.
        assertEquals(Color.parseColor("#1AB086"), scoreColour(list, 0));
        assertEquals(Color.parseColor("#EC6355"), scoreColour(list, 1));

        SmartRefreshLayout refresh = records.findViewById(R.id.mock_record_refresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoLoadMore();
        // Loading more appends the one remaining record (10 + 1 = 11), and refreshing goes back to
        // the first page of ten.
        settle(() -> list.getAdapter().getItemCount() == 11);
        refresh.autoRefresh();
        settle(() -> list.getAdapter().getItemCount() == 10);

        list.getChildAt(0).findViewById(R.id.item_mockrecord_view).performClick();
        Intent review = shadowOf(records).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("MOCK_REVIEW", review.getStringExtra("from"));
        // After the refresh, row 0 is again the passed sitting, so its review carries that paper's
        // id.
        assertEquals(passed, review.getStringExtra("mockOpenId"));
    }

    @Test
    public void noRecordsShowsTheEmptyState() {
        MockRecordActivity records = Robolectric.buildActivity(MockRecordActivity.class).setup().get();
        TestSupport.await(() -> records.findViewById(R.id.mock_record_nodata).getVisibility() == View.VISIBLE);
        // With no sittings, the no-data view replaces the whole refresh layout.
        assertEquals(View.GONE, records.findViewById(R.id.mock_record_refresh).getVisibility());
    }
}
