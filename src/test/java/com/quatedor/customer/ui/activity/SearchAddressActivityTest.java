package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class)
                .putExtra("key_word", "钟楼");
        activity = Robolectric.buildActivity(SearchAddressActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.address_search_list_item_tv_name)).getText().toString();
    }

    @Test
    public void nearbyPlacesAroundTheMapCentreAndPickingOne() {
        assertEquals("钟楼", ((EditText) activity.findViewById(R.id.address_search_edittext)).getText().toString());
        RecyclerView nearby = (RecyclerView) activity.findViewById(R.id.address_search_nearby_list_yrecylerview);
        TestShop.await(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() > 0);
        assertEquals(1, nearby.getAdapter().getItemCount());
        // The nearby list marks its first row as the place at the centre.
        assertEquals("[当前]钟楼商务大厦", name(nearby, 0));

        nearby.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(101, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("钟楼商务大厦", result.getStringExtra("marker"));
        assertEquals("西安市莲湖区北大街2号", result.getStringExtra("address"));
        assertEquals(108.942, result.getDoubleExtra("x", 0), 1e-9);
        assertEquals(34.261, result.getDoubleExtra("y", 0), 1e-9);
    }

    @Test
    public void keywordSearchInTheCityPagesOnAndANewKeywordStartsAgain() {
        EditText edit = (EditText) activity.findViewById(R.id.address_search_edittext);
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.address_search_recylerview);
        edit.requestFocus();
        edit.setText("小区");
        TestShop.await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 20);

        // Scrolling to the last row asks for the next page, which is added after the first.
        results.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestShop.await(() -> results.getAdapter().getItemCount() != 20);
        assertEquals(21, results.getAdapter().getItemCount());
        assertEquals("辛家庙小区", SearchAddressActivity.getPoiList(activity).get(20).name);

        edit.setText("曲江");
        TestShop.await(() -> results.getAdapter().getItemCount() != 21);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("曲江池小区", SearchAddressActivity.getPoiList(activity).get(0).name);
    }
}
