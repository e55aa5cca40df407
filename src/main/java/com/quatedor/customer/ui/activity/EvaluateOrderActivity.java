/*
 * Lets the user rate an order from one to five stars, add a text comment, and send both through
 * OrderApi.addOrderComment with an EvaluateOrderCallback. Tapping a star first resets all five
 * images, then fills the first N and sets score to N. Submitting is refused while score is 0, and
 * stops silently when the intent has no "order_sn". The progress dialog shown during the request
 * is kept in a field, so the static hideProgress method can close it.
 */
package com.quatedor.customer.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.EvaluateOrderCallback;
import unnamed.OrderApi;

/**
 * 订单评价界面
 */
public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener {
    private TopBar topBar;
    private Button submitButton;
    /**
     * A value of 0 means no star is chosen yet. Only highlightStars changes it, always to a value
     * from 1 to 5.
     */
    private int score = 0; // 选中的星数
    private EditText commentInput;
    private String orderSn; // 订单号
    private OrderApi evaluateApi;
    /**
     * The order here is load-bearing: index i holds star i+1, and highlightStars fills indexes 0
     * to N-1.
     */
    private List<ImageView> stars = new ArrayList<>();

    private ProgressDialog progressDialog;// 提交评价进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        initViews();
        bindListeners();
        // Runs after the views are set up. A missing "order_sn" extra leaves orderSn null, and
        // submit then returns without sending anything.
        readOrderSn();

    }

    private void readOrderSn() {
        orderSn = getIntent().getStringExtra("order_sn");
    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        topBar.setOnTopBarClickListener(this);
        for (ImageView star : stars) {
            star.setOnClickListener(this);
        }
    }

    private void initViews() {
        evaluateApi = new OrderApi();
        stars.add((ImageView) findViewById(R.id.evaluate_order__img_star_one));
        stars.add((ImageView) findViewById(R.id.evaluate_order__img_star_two));
        stars.add((ImageView) findViewById(R.id.evaluate_order__img_star_three));
        stars.add((ImageView) findViewById(R.id.evaluate_order__img_star_four));
        stars.add((ImageView) findViewById(R.id.evaluate_order__img_star_five));
        topBar = (TopBar) findViewById(R.id.evaluate_order_top);
        submitButton = (Button) findViewById(R.id.evaluate_order__btn_submit);
        commentInput = (EditText) findViewById(R.id.evaluate_order_edittext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_order__img_star_one: // 第一颗星
                selectStars(1);
                break;
            case R.id.evaluate_order__img_star_two: // 第二颗星
                selectStars(2);
                break;
            case R.id.evaluate_order__img_star_three: // 第三颗星
                selectStars(3);
                break;
            case R.id.evaluate_order__img_star_four: // 第四颗星
                selectStars(4);
                break;
            case R.id.evaluate_order__img_star_five: // 第五颗星
                selectStars(5);
                break;
            case R.id.evaluate_order__btn_submit: // 提交
                // The star choice is required, but the comment text is not checked and may be
                // empty.
                if (score == 0) {
                    Toast.makeText(this, "订单评价还没有选择哦！", Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        // Stops with no toast when there is no order number. TextUtils.isEmpty already returns
        // true for null, so the null test adds nothing.
        if (orderSn == null || TextUtils.isEmpty(orderSn)) return;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交......");
        progressDialog.show();
        String userId = AppPreferences.getUserInfo(getApplicationContext()).getUser_id();
        String content = commentInput.getText().toString(); // 评论内容
        // Sends the current star score and the comment text exactly as typed, with no trimming.
        evaluateApi.addOrderComment(getApplicationContext(), userId, orderSn, score, content, new EvaluateOrderCallback(this));
    }

    private void dismissProgress() {
        // progressDialog is created only in submit, so the null check lets hideProgress run safely
        // before any submission.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void selectStars(int position) {
        // The reset comes first so that choosing fewer stars clears the higher ones. For example,
        // going from 5 to 3 resets all five images, fills indexes 0 to 2, and sets score to 3. A
        // value outside 1 to 5 only resets the images and leaves score unchanged.
        resetStars();
        switch (position) {
            case 1:
                highlightStars(1);
                break;
            case 2:
                highlightStars(2);
                break;
            case 3:
                highlightStars(3);
                break;
            case 4:
                highlightStars(4);
                break;
            case 5:
                highlightStars(5);
                break;
        }
    }

    // 从0~position设置选中星
    private void highlightStars(int position) {
        score = position;
        for (int i = 0; i < position; i++) {
            stars.get(i).setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
        }
    }

    // 重置星
    private void resetStars() {
        for (ImageView star : stars) {
            star.setBackgroundResource(R.mipmap.ic_evaluate_order_star_normal);
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * A static entry point, so another class holding the activity can close the submit dialog.
     */
    public static void hideProgress(EvaluateOrderActivity activity){
        activity.dismissProgress();
    }
}
