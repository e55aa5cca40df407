/*
 * Lists the user's delivery addresses in a RecyclerView. The list is loaded through
 * StoreAddressApi with an AddressListCallback. Through the static helpers, that callback stores
 * the list and switches between the loading, empty, error and list views. Those three state views
 * are ViewStubs, inflated on first use and then only shown or hidden. Adding or editing opens
 * AddressEditActivity for a result, and the result is applied to the local list without reloading.
 * When flag is "submit_order_select_address", tapping an item returns that address to the caller
 * with WXPayEntryActivity.RESULT_ADDRESS.
 */
package com.quatedor.customer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.ui.widget.TopBar;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressListAdapter;
import unnamed.AddressListCallback;
import unnamed.AddressListRefreshClickListener;
import unnamed.AppPreferences;
import unnamed.ListDividerDecoration;
import unnamed.StoreAddressApi;
import unnamed.StringUtils;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener, AddressListAdapter.OnAddressItemClickListener, AddressListAdapter.OnAddressEditListener{

    /**
     * REQUEST_ADD and REQUEST_UPDATE tell onActivityResult which result codes to expect from the
     * editor.
     */
    private static final int REQUEST_ADD = 101 ;
    private static final int REQUEST_UPDATE = 102;
    private TopBar topBar;
    private RecyclerView recyclerView;
    /**
     * Each stub stays null until its view is first needed. A non-null stub means it has already
     * been inflated.
     */
    private ViewStub errorStub;
    private ViewStub loadingStub;
    private ViewStub emptyStub;
    private RelativeLayout addLayout;
    private AddressListAdapter adapter;
    private StoreAddressApi addressRequest;
    private String flag;
    /**
     * Holds the current addresses. setAddresses replaces the list itself, and the edit results
     * change it in place.
     */
    private List<Address> addresses = new ArrayList<Address>();

    public static RecyclerView getRecyclerView(AddressListActivity activity) {
        return activity.recyclerView;
    }

    /**
     * Returns the same list it stores.
     */
    public static List setAddresses(AddressListActivity activity, List addresses) {
        activity.addresses = addresses;
        return addresses;
    }

    public static ViewStub getLoadingStub(AddressListActivity activity) {
        return activity.loadingStub;
    }

    public static List getAddresses(AddressListActivity activity) {
        return activity.addresses;
    }

    public static void showEmptyView(AddressListActivity activity) {
        activity.displayEmptyView();
    }

    public static void refreshList(AddressListActivity activity) {
        activity.refreshAdapter();
    }

    public static void showNetError(AddressListActivity activity) {
        activity.displayNetError();
    }

    public static ViewStub getErrorStub(AddressListActivity activity) {
        return activity.errorStub;
    }

    public static void showLoading(AddressListActivity activity) {
        activity.showLoadingView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);

        // initViews must come before loadAddresses, which uses addressRequest and recyclerView.
        // The flag is read afterwards because only item clicks use it.
        initViews();
        bindListeners();
        loadAddresses();
        readIntentData();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra_data");
        if (bundle != null) {
            flag = bundle.getString("flag");
        }
    }

    private void loadAddresses() {
        String userId = AppPreferences.getUserInfo(getApplicationContext()).getUser_id();
        // The loading view is shown before the request; the callback switches to the list, empty
        // or error view.
        showLoadingView();
        addressRequest.getUserAddresses(getApplicationContext(), userId, new AddressListCallback(this));
    }

    private void refreshAdapter() {
        // The first call creates the adapter and attaches the listeners. Later calls only hand it
        // the current list.
        if (adapter == null) {
            adapter = new AddressListAdapter(this, addresses);
            recyclerView.setAdapter(adapter);
            adapter.setOnEditListener(this);
            adapter.setOnItemClickListener(this);
        }else {
            adapter.updateAddresses(addresses);
        }
    }

    private void bindListeners() {
        addLayout.setOnClickListener(this);
        topBar.setOnTopBarClickListener(this);
    }

    private void initViews() {
        addressRequest = new StoreAddressApi();
        topBar = (TopBar) findViewById(R.id.address_list_top);
        addLayout = (RelativeLayout) findViewById(R.id.address_list_layout_add);
        recyclerView = (RecyclerView) findViewById(R.id.address_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
    }

    private void showLoadingView() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
        if (errorStub != null) {
            errorStub.setVisibility(View.GONE);
        }
        // A ViewStub can be inflated only once, so later calls toggle visibility. After inflation,
        // setVisibility on the stub applies to the inflated view.
        if (loadingStub == null) {
            loadingStub = (ViewStub) findViewById(R.id.address_list_loading);
            loadingStub.inflate();
        }else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    private void displayEmptyView() {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
        }
        if (errorStub != null) {
            errorStub.setVisibility(View.GONE);
        }
        if (loadingStub != null) {
            loadingStub.setVisibility(View.GONE);
        }
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.address_list_empty);
            emptyStub.inflate();
            // These ids are looked up from the activity because the inflated empty layout replaces
            // the stub in the hierarchy.
            ImageView emptyImg = (ImageView) findViewById(R.id.data_empty_img);
            TextView emptyText = (TextView) findViewById(R.id.data_empty_textview);
            emptyImg.setBackgroundResource(R.mipmap.ic_address_list_empty);
            emptyText.setText("您还没有收货地址");
        }else {
            emptyStub.setVisibility(View.VISIBLE);
        }
    }

    private void displayNetError() {
        recyclerView.setVisibility(View.GONE);
        if (loadingStub != null) {
            loadingStub.setVisibility(View.GONE);
        }
        if (emptyStub != null) {
            emptyStub.setVisibility(View.GONE);
        }
        if (errorStub == null) {
            errorStub = (ViewStub) findViewById(R.id.address_list_neterror);
            View inflate = errorStub.inflate();
            Button netErrorBtn = (Button) inflate.findViewById(R.id.net_eroor_btn);
            // The retry button in the error layout uses AddressListRefreshClickListener with this
            // activity.
            netErrorBtn.setOnClickListener(new AddressListRefreshClickListener(this));
        }else {
            errorStub.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == addLayout.getId()) {
            if (adapter != null) {
                // Six is the limit. When the adapter holds exactly 6 items, a toast is shown
                // instead of the editor. With no adapter yet, the editor always opens.
                if (adapter.getItemCount() == 6) {
                    Toast.makeText(this,"最多可以添加6个地址哦",Toast.LENGTH_SHORT).show();
                }else {
                    startEditor(REQUEST_ADD, "add", null);
                }
            }else {
                startEditor(REQUEST_ADD, "add", null);
            }
        }
    }

    /**
     * The address is only attached in update mode.
     */
    private void startEditor(int requestCode, String flag, Address address) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        if (flag.equals("update")) {
            bundle.putSerializable("address", address);
        }
        Intent intent = new Intent(AddressListActivity.this, AddressEditActivity.class);
        intent.putExtra("extra_data", bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Item clicks return a result only in order-selection mode; otherwise they do nothing.
        if (!StringUtils.isEmpty(flag) && flag.equals("submit_order_select_address")) {
            Intent intent = new Intent();
            intent.putExtra("address", addresses.get(position));
            setResult(WXPayEntryActivity.RESULT_ADDRESS, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Address address = (Address) data.getSerializableExtra("address");
            // A newly added address may be the first one, so any empty, error or loading view is
            // hidden and the list shown before appending.
            if (requestCode == REQUEST_ADD && resultCode == AddressEditActivity.RESULT_ADDED) {
                if (loadingStub != null) {
                    loadingStub.setVisibility(View.GONE);
                }
                if (errorStub != null) {
                    errorStub.setVisibility(View.GONE);
                }
                if (emptyStub != null) {
                    emptyStub.setVisibility(View.GONE);
                }
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                addresses.add(address);
                refreshAdapter();
            }else if (requestCode == REQUEST_UPDATE && resultCode == AddressEditActivity.RESULT_UPDATED) {
                for (Address address1 : addresses) {
                    // Fields are copied into the matching entry, so the adapter keeps the same
                    // object at the same position. refreshAdapter runs once per matching id.
                    if (address1.getAddress_id().equals(address.getAddress_id())) {
                        address1.setAddress_id(address.getAddress_id());
                        address1.setAddress(address.getAddress());
                        address1.setContact(address.getContact());
                        address1.setPhone(address.getPhone());
                        address1.setHouse_number(address.getHouse_number());
                        address1.setMarker(address.getMarker());
                        address1.setX(address.getX());
                        address1.setY(address.getY());
                        refreshAdapter();
                    }
                }
            }else if (requestCode == REQUEST_UPDATE && resultCode == AddressEditActivity.RESULT_DELETED) {
                // Fewer than 2 items means the deleted address was the last one, so the list is
                // cleared and the empty view shown.
                if (adapter == null || adapter.getItemCount() < 2) {
                    // 删除最后一个地址后清空列表，避免之后添加时重新显示
                    addresses.clear();
                    displayEmptyView();
                }else {
                    for (Address address1 : addresses) {
                        if (address1.getAddress_id().equals(address.getAddress_id())) {
                            // The loop breaks right after removing, because continuing a for-each
                            // over a modified ArrayList throws ConcurrentModificationException.
                            addresses.remove(address1);
                            refreshAdapter();
                            break;
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onEdit(int position) {
        // Edit mode gets the address at the tapped position. Its result comes back with
        // REQUEST_UPDATE.
        startEditor(REQUEST_UPDATE, "update", addresses.get(position));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("AddressListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddressListActivity");
        MobclickAgent.onPause(this);
    }
}
