/*
 * Tests the address search screen. setUp puts a location into the stub.location system property
 * and then builds the activity with a key_word extra, and tearDown clears the property so it does
 * not carry into other test classes. One test checks that leaving the screen before a location
 * arrives leaves no center location. The other checks that typing searches within the city, that
 * scrolling to the last row loads the next page after the first, and that a new keyword replaces
 * the results.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchAddressActivityTest {

    private SearchAddressActivity activity;

    @Before
    public void setUp() {
        // The fix is on 钟楼商务大厦, the one 写字楼 in the stand-in's 西安 places.
        System.setProperty("stub.location", "108.942,34.261,西安市");
        // The key_word extra fills the search box when the screen opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class)
                .putExtra("key_word", "钟楼");
        activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
    }

    @Test
    public void leavingBeforeTheFixStopsTheLocation() {
        // Destroying right after create closes the screen before any location can arrive; idling
        // the looper then runs whatever was still queued.
        SearchAddressActivity left = Robolectric.buildActivity(SearchAddressActivity.class).create().destroy().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No center location is recorded, showing the location request is stopped along with the
        // screen.
        assertNull(SearchAddressActivity.getCenterLocation(left));
    }

    /** (The nearby places and picking one: AddressListActivityTest.) */
    @Test
    public void keywordSearchInTheCityPagesOnAndANewKeywordStartsAgain() {
        EditText edit = (EditText) activity.findViewById(R.id.address_search_edittext);
        assertEquals("钟楼", edit.getText().toString());
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.address_search_recylerview);
        // Typing into the focused box starts a keyword search, whose first page holds 20 results.
        edit.requestFocus();
        edit.setText("小区");
        TestShop.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 20);

        // Scrolling to the last row asks for the next page, which is added after the first. (Robolectric
        // moves its clock as frames are asked for, so a scroll may not settle at once: it is asked again.)
        TestShop.await(() -> {
            results.smoothScrollToPosition(19);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return results.getAdapter().getItemCount() != 20;
        });
        // The next page adds one result, so the list grows from 20 to 21 with the new one last.
        assertEquals(21, results.getAdapter().getItemCount());
        assertEquals("辛家庙小区", SearchAddressActivity.getPoiList(activity).get(20).name);

        edit.setText("曲江");
        TestShop.await(() -> results.getAdapter().getItemCount() != 21);
        // A new keyword starts the search again, so its single result replaces the list instead of
        // being added to it.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("曲江池小区", SearchAddressActivity.getPoiList(activity).get(0).name);
    }
}
