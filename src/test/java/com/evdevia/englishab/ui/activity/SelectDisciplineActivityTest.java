/*
 * Tests the two pickers. The discipline list is loaded from the stub backend, and a tap saves the
 * choice in preferences and in the global view model, then opens the main screen. The subject list
 * is taken from the global view model; the stored subject is shown first, and a tap saves the new
 * pick. A third case checks that the subject picker opens with no rows when the list is empty.
 */
package com.evdevia.englishab.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevia.englishab.R;
import com.evdevia.englishab.TestSupport;
import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.bean.engbeans.Subject;
import com.evdevia.englishab.ui.GlobalViewModel;
import com.evdevia.englishab.util.SpStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectDisciplineActivityTest {
    @Rule
    public final TestSupport.Backend backend = TestSupport.backend();

    /**
     * Unspecified measure specs followed by a layout over a 1080 by 1920 box make the RecyclerView
     * create its rows, so getChildAt returns views and not null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pickedDisciplineIsStoredAndOpensMain() {
        SelectDisciplineActivity select = Robolectric.buildActivity(SelectDisciplineActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.select_subject);
        // The discipline list arrives from the backend after setup, so the test waits until the
        // adapter holds both entries.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        laidOut(list);
        assertEquals("英语B级", ((TextView) list.getChildAt(1).findViewById(R.id.subject_title)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals("disc_b", SpStore.INSTANCE.getLastDiscipline(select).getString("localDiscipline", ""));
        // The same id lands in both places: the preference that later launches read and the shared
        // view model.
        assertEquals("disc_b", select.viewModel.getLocalDiscipline().getValue().getDisciplineOpenId());
        Intent main = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("selectDiscipline", main.getStringExtra("type"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void pinnedSubjectIsListedFirstAndPickIsStored() {
        AppConfig.SUBJECT_OPENID = "disc_a";
        GlobalViewModel viewModel = BaseApplication.getInstance().getGlobalViewModel();
        // The stored subject is the second of the two given below, so a list kept in the given
        // order would show it at row 1.
        SpStore.INSTANCE.getLocalSubjectStore(RuntimeEnvironment.getApplication()).put("localSubject", "sub_a_rt");
        viewModel.setSubjectList(new ArrayList<>(Arrays.asList(
                new Subject("sub_a_vg", "词汇与语法", false), new Subject("sub_a_rt", "阅读与翻译", false))));

        SelectSubjectActivity select = Robolectric.buildActivity(SelectSubjectActivity.class).setup().get();
        assertEquals("sub_a_rt", viewModel.getLocalSubject().getValue().getSubjectOpenId());
        RecyclerView list = laidOut(select.findViewById(R.id.select_major));
        // Row 0 holds the stored subject, which shows it was moved ahead of the first given entry.
        assertEquals("阅读与翻译", ((TextView) list.getChildAt(0).findViewById(R.id.major_title)).getText().toString());

        list.getChildAt(1).findViewById(R.id.major_background).performClick();
        assertEquals("sub_a_vg", SpStore.INSTANCE.getLocalSubjectStore(select).getString("localSubject", ""));
        // Picking another subject saves it but leaves the shared list's order as it was on
        // opening, still led by the stored subject.
        assertEquals("sub_a_rt", viewModel.getListOfSubject().getValue().get(0).getSubjectOpenId());
        assertTrue(select.isFinishing());
    }

    @Test
    public void anEmptySubjectListOpensAnEmptyPicker() {
        BaseApplication.getInstance().getGlobalViewModel().setSubjectList(new ArrayList<>());
        SelectSubjectActivity select = Robolectric.buildActivity(SelectSubjectActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.select_major)).getAdapter().getItemCount());
    }
}
