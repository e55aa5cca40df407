/*
 * Form for creating or editing a delivery address. The mode comes from "flag" in the "extra_data"
 * bundle. "update" fills the fields from the passed Address and offers deletion; any other value
 * fills only the phone with the user's mobile number. Tapping the address text opens
 * SearchAddressActivity, whose result supplies the label, address name and coordinates. Saving
 * validates the input, then calls StoreAddressApi to add or update, with callback objects. Through
 * the static helpers, these callbacks read state and finish with RESULT_ADDED, RESULT_UPDATED or
 * RESULT_DELETED and the Address under "address".
 */
package com.quatedor.customer.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.ui.widget.ClearEditText;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.AddressUpdateCallback;
import unnamed.AddressEditConfirmCallback;
import unnamed.AddressEditSaveCallback;
import unnamed.AppPreferences;
import unnamed.StoreAddressApi;
import unnamed.StringUtils;
import unnamed.Validator;

public class AddressEditActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener{

    /**
     * Request code used when starting the address search, and checked again in onActivityResult.
     */
    private static final int REQUEST_SEARCH_ADDRESS = 0;
    /**
     * 添加地址成功
     */
    public static final int RESULT_ADDED = 100;
    /**
     * 更新地址成功
     */
    public static final int RESULT_UPDATED = 200;
    /**
     * 删除地址成功
     */
    public static final int RESULT_DELETED = 300;

    private TopBar topBar;
    private ClearEditText nameEdit;
    private ClearEditText phoneEdit;
    private ClearEditText detailAddressEdit;
    private TextView addressText;
    private Button saveButton;

    /**
     * "update" selects edit mode; any other value, or none, means add mode.
     */
    private String flag;
    private Address address;

    private StoreAddressApi addressRequest;
    /**
     * The coordinates start from the edited address's x and y and are replaced by a search result.
     * They are sent with every save.
     */
    private double longitude;
    private double latitude;
    /**
     * The label shown in the address field. It is sent to the server as the marker.
     */
    private String marker;
    /**
     * The address name from the search result, or from the edited address. It is sent alongside
     * the marker.
     */
    private String addressName;

    /**
     * These static helpers let objects created by this activity, such as its callbacks, reach
     * private fields and methods.
     */
    public static Address getEditingAddress(AddressEditActivity activity) {
        return activity.address;
    }

    public static void dismissProgress(AddressEditActivity activity, ProgressDialog progressDialog) {
        activity.dismissDialog(progressDialog);
    }

    public static void returnResult(AddressEditActivity activity, Address address, int resultCode) {
        activity.setResultAndFinish(address, resultCode);
    }

    public static StoreAddressApi getAddressRequest(AddressEditActivity activity) {
        return activity.addressRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);

        // readIntentData must run before initViews, which reads flag and address to decide what to
        // fill in.
        readIntentData();
        initViews();
        bindListeners();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra_data");
        if (bundle != null) {
            flag = bundle.getString("flag");
            address = (Address) bundle.getSerializable("address");
            if (address != null) {
                // x is treated as longitude and y as latitude, both here and in onActivityResult.
                longitude = address.getX();
                latitude = address.getY();
                addressName = address.getAddress();
            }
        }
    }

    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        addressText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initViews() {
        addressRequest = new StoreAddressApi();
        topBar = (TopBar) findViewById(R.id.address_edit_top);
        nameEdit = (ClearEditText) findViewById(R.id.address_edit_et_name);
        phoneEdit = (ClearEditText) findViewById(R.id.address_edit_et_phone);
        addressText = (TextView) findViewById(R.id.address_edit_tv_address);
        saveButton = (Button) findViewById(R.id.address_edit_btn);
        detailAddressEdit = (ClearEditText) findViewById(R.id.address_edit_et_detail_address);
        // Update mode dereferences address, so it relies on the caller attaching an address
        // whenever flag is "update", as AddressListActivity.startEditor does.
        if (!StringUtils.isEmpty(flag) && flag.equals("update")) {
            // Update mode passes 0 and add mode passes 1. A right click opens the delete dialog.
            topBar.setRightVisible(0);
            nameEdit.setText(address.getContact());
            phoneEdit.setText(address.getPhone());
            addressText.setText(address.getMarker());
            detailAddressEdit.setText(address.getHouse_number());
        }else {
            topBar.setRightVisible(1);
            phoneEdit.setText(AppPreferences.getUserInfo(getApplicationContext()).getMobile());
        }
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
        showDeleteDialog();
    }

    private void showDeleteDialog() {
        // The confirmation is handled by AddressEditConfirmCallback, which gets this activity.
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title("删除地址")
                .content("确认删除该地址？")
                .positiveText("确认")
                .negativeText("取消")
                .callback(new AddressEditConfirmCallback(this)).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_edit_tv_address:
                Intent intent = new Intent(this, SearchAddressActivity.class);
                // The current label is passed as the search keyword, so the search starts from
                // what is shown.
                intent.putExtra("key_word", addressText.getText().toString());
                startActivityForResult(intent, REQUEST_SEARCH_ADDRESS);
                break;
            case R.id.address_edit_btn:
                submitAddress();
                break;
        }
    }

    private void submitAddress() {

        String name = nameEdit.getText().toString();

        String phone = phoneEdit.getText().toString();

        // The marker field is reset to whatever the address text shows, so it matches the value
        // sent.
        marker = addressText.getText().toString();
        String houseNumber = detailAddressEdit.getText().toString();
        String userId = AppPreferences.getUserInfo(getApplicationContext()).getUser_id();
        // The dialog is created before validation but shown only when validation passes. The
        // callbacks receive it so they can dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交......");

        if (validateInput(name, phone, marker, houseNumber)) {
            progressDialog.show();
            if (!StringUtils.isEmpty(flag) && flag.equals("update")) {
                // An update sends the existing address id. An add sends none.
                addressRequest.updateUserAddress(this, userId, address.getAddress_id(),
                        name, phone, marker, addressName, houseNumber, longitude, latitude, new AddressUpdateCallback(this, progressDialog));
            } else {
                addressRequest.addUserAddress(this, userId, name, phone, marker, addressName, houseNumber, longitude, latitude,
                        new AddressEditSaveCallback(this, progressDialog));
            }
        }
    }
    /**
     * resultCode is RESULT_ADDED, RESULT_UPDATED or RESULT_DELETED.
     */
    private void setResultAndFinish(Address address, int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        setResult(resultCode, intent);
        finish();
    }

    private void dismissDialog(ProgressDialog progressDialog) {
        // The dialog is dismissed only if it is still showing, so calling this twice is harmless.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The checks run in order and only the first failure is shown. For example, an empty name with
     * a malformed phone only shows the name prompt. The phone format is checked only once all four
     * fields are non-empty.
     */
    private boolean validateInput(String userName, String phone, String address, String houseNumber) {
        boolean validateSuccess = false;
        if (StringUtils.isEmpty(userName)) {
            Toast.makeText(this, "请输入联系人姓名", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(address)) {
            Toast.makeText(this, "请添加收货地址", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(houseNumber)) {
            Toast.makeText(this, "请输入楼号门牌号", Toast.LENGTH_SHORT).show();
        }else if (!Validator.isPhoneNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            validateSuccess = true;
        }

        return validateSuccess;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // The search screen's success code is 0 + 101 = 101; any other code is ignored.
            if (requestCode == REQUEST_SEARCH_ADDRESS && resultCode == REQUEST_SEARCH_ADDRESS + 101) {
                addressName = data.getStringExtra("address");
                marker = data.getStringExtra("marker");
                longitude = data.getDoubleExtra("x", 0);
                // Missing coordinates become 0.
                latitude = data.getDoubleExtra("y", 0);
                // The label changes only when the marker is non-empty, but the name and
                // coordinates are taken from the result either way.
                if (!StringUtils.isEmpty(marker)) {
                    addressText.setText(marker);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("AddressEditActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddressEditActivity");
        MobclickAgent.onPause(this);
    }
}
