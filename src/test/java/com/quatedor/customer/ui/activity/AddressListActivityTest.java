/*
 * Robolectric tests that drive the address screens against the server from TestShop.server(): the
 * list, the add and edit form, the place search and the checkout picker. Each test logs in a new
 * mobile number and opens screens with open. Separately built activities never pass results to
 * each other by themselves, so finishInto waits for the child to finish and feeds its result code
 * and intent into the parent. row then flushes the main looper so the list's first row is laid out
 * before it is read. setUp sets a location property that tearDown clears.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Address;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.StoreAddressApi;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestShop.server();
        // The coordinates here are the same pair the checkout test saves with its address.
        System.setProperty("stub.location", "108.942,34.261,西安市");
    }

    @After
    public void tearDown() {
        // Cleared after every test so the location does not carry into other test classes run in
        // the same JVM.
        System.clearProperty("stub.location");
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // inflated and attached when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the started screen to finish and hands its result back, as Android does. */
    private static int finishInto(Activity child, Activity parent, Intent started) {
        // Blocks until the child calls finish(), since reading earlier gives the default result.
        // The started intent goes back to receiveResult so the parent's onActivityResult sees the
        // request it made. The code is returned for the caller to assert.
        TestShop.await(child::isFinishing);
        int code = shadowOf(child).getResultCode();
        shadowOf(parent).receiveResult(started, code, shadowOf(child).getResultIntent());
        return code;
    }

    private static View row(AddressListActivity list) {
        // Runs pending main-looper work so the adapter's latest data is bound and laid out.
        // Without it findViewHolderForAdapterPosition(0) can return null, and the chained itemView
        // then throws.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) list.findViewById(R.id.address_list_recyclerview)).findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        TestShop.login("13700000801");
        AddressListActivity list = open(AddressListActivity.class, new Intent(app, AddressListActivity.class));
        // The empty text view is only found once the first list load has finished, so waiting for
        // it waits for the load.
        TestShop.await(() -> list.findViewById(R.id.data_empty_textview) != null);
        assertEquals("您还没有收货地址", text(list.getWindow().getDecorView(), R.id.data_empty_textview));

        list.findViewById(R.id.address_list_layout_add).performClick();
        Intent adding = shadowOf(list).getNextStartedActivity();
        AddressEditActivity add = open(AddressEditActivity.class, adding);
        // The add form starts with the logged-in number as the contact phone.
        assertEquals("13700000801", text(add.getWindow().getDecorView(), R.id.address_edit_et_phone));
        add.findViewById(R.id.address_edit_tv_address).performClick();
        Intent searching = shadowOf(add).getNextStartedActivity();
        SearchAddressActivity search = open(SearchAddressActivity.class, searching);
        RecyclerView nearby = (RecyclerView) search.findViewById(R.id.address_search_nearby_list_yrecylerview);
        // Nearby places load asynchronously from the stub location. Clicking the first one picks
        // it and finishes the search screen.
        TestShop.await(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() > 0);
        nearby.findViewHolderForAdapterPosition(0).itemView.performClick();
        finishInto(search, add, searching);
        type(add, R.id.address_edit_et_name, "王小明");
        type(add, R.id.address_edit_et_detail_address, "12层");
        add.findViewById(R.id.address_edit_btn).performClick();
        // Saving a new address finishes with code 100, an edit with 200 and a delete with 300, as
        // the later asserts show.
        assertEquals(100, finishInto(add, list, adding));
        assertEquals("王小明", text(row(list), R.id.address_list_item_tv_name));
        // The row joins the picked place, the typed detail and the bracketed street address:
        // 钟楼商务大厦 + 12层 + [西安市莲湖区北大街2号].
        assertEquals("钟楼商务大厦12层[西安市莲湖区北大街2号]", text(row(list), R.id.address_list_item_tv_address));

        row(list).findViewById(R.id.address_list_item_btn_edit).performClick();
        Intent editing = shadowOf(list).getNextStartedActivity();
        AddressEditActivity edit = open(AddressEditActivity.class, editing);
        type(edit, R.id.address_edit_et_name, "李小红");
        edit.findViewById(R.id.address_edit_btn).performClick();
        assertEquals(200, finishInto(edit, list, editing));
        assertEquals("李小红", text(row(list), R.id.address_list_item_tv_name));

        row(list).findViewById(R.id.address_list_item_btn_edit).performClick();
        Intent deleting = shadowOf(list).getNextStartedActivity();
        // The delete control is found by position, as the second child of the form's top bar, so
        // reordering that bar breaks this step. Its MaterialDialog is then confirmed with the
        // positive button.
        AddressEditActivity delete = open(AddressEditActivity.class, deleting);
        ((ViewGroup) delete.findViewById(R.id.address_edit_top)).getChildAt(1).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(300, finishInto(delete, list, deleting));
        // With its only address deleted, the list falls back to the empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.data_empty_textview).getVisibility());
        // signed with the user's secret, which stays on the phone
        for (String method : new String[]{"c.user.address.list", "c.user.address.add", "c.user.address.update",
                "c.user.address.delete"}) {
            // The method name is the assertion message, so a failure names the request that
            // carried the secret.
            assertFalse(method, TestShop.server().lastParams(method).containsKey("secret"));
        }
    }

    @Test
    public void aRefusedListRequestShowsTheErrorViewWhoseRetryLoadsAgain() {
        TestShop.login("13700000804");
        // The real secret is saved and swapped for a wrong one so the list request is refused. It
        // is put back before the retry.
        String secret = AppPreferences.getEncryptPwd(app);
        AppPreferences.setEncryptPwd(app, "wrong");
        AddressListActivity list = open(AddressListActivity.class, new Intent(app, AddressListActivity.class));
        TestShop.await(() -> list.findViewById(R.id.net_eroor_btn) != null);
        assertEquals("地址信息获取失败", ShadowToast.getTextOfLatestToast());

        AppPreferences.setEncryptPwd(app, secret);
        list.findViewById(R.id.net_eroor_btn).performClick();
        // The retry loads again. Success shows this new user's empty view and hides the error
        // button.
        TestShop.await(() -> list.findViewById(R.id.data_empty_textview) != null);
        assertFalse(list.findViewById(R.id.net_eroor_btn).isShown());
    }

    @Test
    public void theFormRefusesAnEmptyFieldAndABadPhone() {
        TestShop.login("13700000802");
        Bundle extra = new Bundle();
        // Opens the form straight in add mode through the "extra_data" bundle, without going
        // through the list.
        extra.putString("flag", "add");
        AddressEditActivity add = open(AddressEditActivity.class, new Intent(app, AddressEditActivity.class).putExtra("extra_data", extra));
        // With every field empty, the name message comes first, so the name is checked before the
        // other fields.
        add.findViewById(R.id.address_edit_btn).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());

        type(add, R.id.address_edit_et_name, "王小明");
        // Only the seven-digit phone is wrong while the other fields are filled, so its message is
        // the one shown.
        type(add, R.id.address_edit_et_phone, "1370000");
        ((TextView) add.findViewById(R.id.address_edit_tv_address)).setText("钟楼商务大厦");
        type(add, R.id.address_edit_et_detail_address, "12层");
        add.findViewById(R.id.address_edit_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void checkoutPicksASavedAddress() {
        String userId = TestShop.login("13700000803").getUser_id();
        // The address is saved through the API before the list opens, so the list's first load
        // already holds it.
        TestShop.call(cb -> new StoreAddressApi().addUserAddress(app, userId, "张三", "13700000803", "钟楼商务大厦",
                "西安市莲湖区北大街2号", "5层", 108.942, 34.261, cb));

        Bundle extra = new Bundle();
        extra.putString("flag", "submit_order_select_address");
        AddressListActivity list = open(AddressListActivity.class, new Intent(app, AddressListActivity.class).putExtra("extra_data", extra));
        TestShop.await(() -> ((RecyclerView) list.findViewById(R.id.address_list_recyclerview)).getAdapter() != null);
        row(list).performClick();
        // With this flag, a row click sets result 103 and returns the chosen Address as the
        // serializable extra "address".
        assertEquals(103, shadowOf(list).getResultCode());
        assertEquals("张三", ((Address) shadowOf(list).getResultIntent().getSerializableExtra("address")).getContact());
    }
}
