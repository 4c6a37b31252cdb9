/*
 * Robolectric tests of the advanced search screen. The back button finishes it. Each of its two
 * drop-downs must open a popup list with the expected adapter type and row count, toast the name
 * of the picked row, and clear the trigger's selected state when the popup closes. pickAndClose
 * reads the latest popup, so it must follow openDropDown.
 */
package com.caldenex.askforexpert.Activity.Service.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.caldenex.askforexpert.R;
import com.caldenex.askforexpert.adapter.Allfieldadapter;
import com.caldenex.askforexpert.adapter.SearchrePeriodicaldAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HighSeachActivityTest {
    /**
     * A fresh activity per test, since JUnit creates a new instance of the class for each test
     * method.
     */
    private final HighSeachActivity activity = Robolectric.setupActivity(HighSeachActivity.class);

    @Test
    public void backClosesTheScreen() {
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFieldDropDownToastsThePickedField() {
        ListView list = openDropDown(R.id.tv_all, 8);
        assertTrue(list.getAdapter() instanceof Allfieldadapter);
        pickAndClose(list, R.id.tv_all, 2, "作者");
    }

    @Test
    public void paperTypeDropDownToastsThePickedType() {
        ListView list = openDropDown(R.id.re_all_periodical, 3);
        assertTrue(list.getAdapter() instanceof SearchrePeriodicaldAdapter);
        pickAndClose(list, R.id.re_all_periodical, 1, "学位论文");
    }

    private ListView openDropDown(int triggerId, int count) {
        View trigger = activity.findViewById(triggerId);
        trigger.performClick();
        assertTrue(trigger.isSelected());
        // The list is taken from the latest PopupWindow Robolectric recorded for the application,
        // so the popup's whole content must be the ListView.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private void pickAndClose(ListView list, int triggerId, int position, String name) {
        // Calls the list's item listener for this position without a row view, using the position
        // as the id too.
        list.performItemClick(null, position, position);
        assertEquals(name, ShadowToast.getTextOfLatestToast());
        // Closing the popup must clear the trigger's selected state, which openDropDown required
        // to be set.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertFalse(activity.findViewById(triggerId).isSelected());
    }
}
