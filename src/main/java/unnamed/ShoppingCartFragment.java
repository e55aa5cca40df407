/*
 * Shows the shopping cart and brings it in line with server stock before it is displayed or
 * ordered. onCreateView binds the views and calls refreshCart, which picks a network error, empty
 * or loading state and sends the cart keys for a stock check; CartLoadCallback hands the reply to
 * mergeStock, which clamps quantities, saves the cart and redisplays it. Every redisplay follows
 * the same order: reload from ShoppingCart, compute totals, append gift rows, then let
 * showCartList sort and bind the list. Each cart change is announced with a shopping_cart_changed
 * local broadcast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.PresentPromotion;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.activity.LoginActivity;
import com.quatedor.customer.ui.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShoppingCartFragment extends Fragment implements
        View.OnClickListener, ShoppingCartAdapter.OnCartItemClickListener, ShoppingCartAdapter.OnCartChangeListener {
    static final String TAG = ShoppingCartFragment.class.getSimpleName();
    private View rootView;
    private TextView priceText;
    private Button submitButton;
    private RecyclerView recyclerView;

    private ShoppingCartAdapter cartAdapter;

    private ProductApi cartApi;
    private OrderApi orderApi;

    private TextView numText;
    private TextView storeText;
    /**
     * Request code for the login screen; onActivityResult refreshes only when this code comes back
     * with RESULT_LOGIN_OK.
     */
    private static final int REQUEST_LOGIN = 100;
    private static final int LOGIN_FLAG = LoginActivity.FLAG_FOR_RESULT;
    private static final int RESULT_LOGIN_OK = 200;
    /**
     * Rows currently shown: cart products followed by derived gift rows, then sorted; positions
     * from the adapter callbacks index this list.
     */
    List<Product> products = new ArrayList<>();
    /**
     * True from requestCartCheck until CartLoadCallback reports any outcome; while it is set, the
     * submit button does nothing.
     */
    boolean isCheckingCart;
    ProgressWheel progressWheel;
    LocalBroadcastManager broadcastManager;
    RelativeLayout cartLayout;
    /**
     * Both stubs stay null until their screen is first needed, and each show and hide method
     * checks for null before touching them.
     */
    ViewStub netErrorStub;
    ViewStub emptyStub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shopping_cart, container,
                false);
        // initViews must run first because refreshCart uses progressWheel, storeText and cartApi,
        // which are set there.
        initViews();
        setListeners();
        refreshCart();
        return rootView;
    }

    /**
     * 更新购物车数据，from server check
     */
    final void refreshCart() {
        // Three outcomes: no network shows the error screen, an empty cart shows the empty screen,
        // and otherwise the stock check is sent with the progress wheel shown until
        // CartLoadCallback hides it.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showNetError();
        } else {
            if (ShoppingCart.getInstance(getActivity()).isCartEmpty()) {
                showEmptyView();
            } else {
                progressWheel.setVisibility(View.VISIBLE);
                Store store = AppPreferences.getStore(getActivity()
                        .getApplicationContext());
                storeText.setText(String.format("自提点：%s", store.getStore_name()));
                // The customer id is sent only for a logged-in user; a guest sends null.
                requestCartCheck(
                        store.getStore_id(),
                        getCartKeys(),
                        AppPreferences
                                .isUserLogined(getActivity()
                                        .getApplicationContext()) ? AppPreferences
                                .getUserInfo(
                                        getActivity().getApplicationContext())
                                .getUser_id() : null);
            }

        }
    }

    /**
     * Joins the cart's product keys with underscores in HashMap iteration order. For example, keys
     * a and b build a_b_, and the final substring drops the trailing separator to leave a_b.
     * refreshCart calls this only for a non-empty cart, so there is always a separator to cut.
     */
    @NonNull
    private String getCartKeys() {
        HashMap<String, Product> cartProducts = ShoppingCart.getInstance(getActivity())
                .loadCart();
        StringBuilder builder = new StringBuilder();
        for (String key : cartProducts.keySet()) {
            builder.append(key).append("_");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    /**
     * 显示网络异常界面
     */
    final void showNetError() {
        if (cartLayout.getVisibility() == View.VISIBLE) {
            cartLayout.setVisibility(View.GONE);
        }
        // The first call finds and inflates the stub, which makes the error layout visible and
        // wires its retry button; later calls only set the stub visible again, and ViewStub
        // applies that to the inflated layout.
        if (netErrorStub == null) {
            netErrorStub = (ViewStub) rootView
                    .findViewById(R.id.shopping_cart_net_error_layout);
            Button netErrorBtn = (Button) netErrorStub.inflate()
                    .findViewById(R.id.net_eroor_btn);
            netErrorBtn.setOnClickListener(new CartNetErrorRetryListener(this));
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }
    }


    private void requestCartCheck(String store_id, String product_keys,
                                  String customer_id) {
        // The check is marked as running before the request goes out, so submit clicks are ignored
        // until CartLoadCallback clears the flag.
        isCheckingCart = true;
        cartApi.getProductBaseList(store_id, product_keys, customer_id, new CartLoadCallback(this));
    }

    /**
     * @param products 更新库存
     */
    void mergeStock(List<Product> products) {

        // Server products are matched to the cart map by product id; cart entries the server did
        // not return stay as they were.
        HashMap<String, Product> cartProducts = ShoppingCart.getInstance(
                getActivity()).loadCart();
        // remove zero stock and set all products to buy most
        Iterator<Product> iterator = products.iterator();
        while (iterator.hasNext()) {
            Product product = iterator.next();
            // Out-of-stock products, with zero or negative stock, are dropped from the cart
            // entirely.
            if (product.getStock_num() <= 0) {
                cartProducts.remove(product.getProduct_id());
            } else {
                // merge stock and select quantity
                Product cartProduct = cartProducts.get(product.getProduct_id());
                // if cart product over stock , set quantity is max
                if (product.getStock_num() < cartProduct.getNum()) {
                    product.setNum(product.getStock_num());
                } else {
                    product.setNum(cartProduct.getNum());
                }
                // if quantity over quota_num, set quantity to quota_num.
                if (product.getQuota_num() != 0
                        && product.getQuota_num() < product.getNum()) {
                    product.setNum(product.getQuota_num());
                }

                // The server product, carrying the clamped quantity, replaces the cart entry so
                // the cart picks up the server's fields. Example: cart 5, stock 3, quota 2 gives 3
                // after the stock check and 2 after the quota check; a quota of 0 means no limit.
                cartProducts.put(product.getProduct_id(), product);
            }
        }
        // The cart is saved and then tested again because every product may have been removed
        // above.
        ShoppingCart.getInstance(getActivity()).saveCart(cartProducts);
        if (ShoppingCart.getInstance(getActivity()).isCartEmpty()) {
            showEmptyView();
        } else {
            this.products = ShoppingCart.getInstance(getActivity())
                    .getCartProductList();
            // Totals are computed before gift rows are appended, so gifts are never counted or
            // priced.
            updateTotals(this.products);
            this.products.addAll(buildGiftItems(this.products));
            showCartList();
        }
        broadcastManager
                .sendBroadcast(new Intent("shopping_cart_changed"));
    }

    /**
     * Builds a separate free row for each product with a buy-and-give promotion whose giving count
     * is non-zero, copying the display fields and setting is_giving to yes. Rows whose computed
     * gift count is zero are left out. The input list is not changed; callers append the result
     * themselves.
     */
    List<Product> buildGiftItems(List<Product> products) {
        List<Product> present = new ArrayList<>();
        for (Product product : products) {
            if (product.getBuy_giving() != null) {
                if (product.getBuy_giving().getGiving_num() == 0) {
                    continue;
                }
                Product presentItem = new Product();
                presentItem.setPic(product.getPic());
                presentItem.setProduct_title(product.getProduct_title());
                presentItem.setProduct_name(product.getProduct_name());
                presentItem.setPrice(product.getPrice());
                presentItem.setNum(computeGiftCount(product));
                presentItem.setBirthplace(product.getBirthplace());
                presentItem.setBuy_giving(product.getBuy_giving());
                presentItem.setIs_time_limit(product.getIs_time_limit());
                presentItem.setEnd_time(product.getEnd_time());
                presentItem.setSize(product.getSize());
                presentItem.setIs_giving("yes");
                if (presentItem.getNum() > 0) {
                    present.add(presentItem);
                }
            }
        }

        return present;
    }

    /**
     * Gifts are given per whole multiple of the buy count, using integer division. Example: buy 3
     * give 1 with 7 in the cart gives 7 / 3 = 2 multiples and 2 gifts; with 2 in the cart the
     * result is 0.
     */
    private int computeGiftCount(Product product) {
        int buy_num = product.getBuy_giving().getBuy_num();
        int present_num = product.getNum() / buy_num;
        return present_num > 0 ? present_num * product.getBuy_giving().getGiving_num() : 0;
    }

    /**
     * Public entry for reloading; the rootView check skips the reload when the view has not been
     * created yet.
     */
    public void onRefresh() {

        Log.i(TAG, "onRefresh excute");
        if (rootView != null) {
            refreshCart();
        }
    }

    /**
     * @param products update totals by products..
     */
    final void updateTotals(List<Product> products) {
        // Sums the count, and the price times the count, over the given list. Example: 2 at 3.5
        // and 1 at 4.25 show 共3份 and 11.25, rounded to two decimals by
        // NumberUtils.roundTwoDecimals.
        int quantity = 0;
        double totals = 0.0d;
        for (Product product : products) {
            quantity += product.getNum();
            double product_price = product.getPrice();
            totals += product_price * product.getNum();
        }
        numText.setText(String.format("共%d份", quantity));
        priceText.setText(String.valueOf(NumberUtils.roundTwoDecimals(totals)));
    }

    /**
     * 显示购物车商品列表控件
     */
    final void showCartList() {
        if (netErrorStub != null) {
            netErrorStub.setVisibility(View.GONE);
        }
        if (emptyStub != null) {
            emptyStub.setVisibility(View.GONE);
        }
        if (cartLayout.getVisibility() == View.GONE) {
            cartLayout.setVisibility(View.VISIBLE);
        }
        // The list is sorted in place by Product's natural ordering on every display, so adapter
        // positions follow the sorted order rather than the cart's order.
        Collections.sort(products);
        // The adapter and its listeners are created once; later calls hand it the new list.
        if (cartAdapter == null) {
            cartAdapter = new ShoppingCartAdapter(getActivity(), products);
            recyclerView.setAdapter(cartAdapter);
            cartAdapter.setOnItemClickListener(this);
            cartAdapter.setOnCartChangeListener(this);
        } else {
            cartAdapter.updateProducts(products);
        }
    }


    /**
     * 显示空列表界面
     */
    final void showEmptyView() {
        if (cartLayout.getVisibility() == View.VISIBLE) {
            cartLayout.setVisibility(View.GONE);
        }
        if (netErrorStub != null) {
            netErrorStub.setVisibility(View.GONE);
        }
        // Same lazy inflation as the error screen: the first call inflates the empty layout and
        // wires its button, and later calls just show it again.
        if (emptyStub == null) {
            emptyStub = (ViewStub) rootView.findViewById(R.id.shopping_cart_empty_layout);
            Button emptyBtn = (Button) emptyStub.inflate().findViewById(R.id.shopping_cart_empty_btn);
            emptyBtn.setOnClickListener(new EmptyCartGoShoppingListener(this));
        } else {
            emptyStub.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Called only from onCreateView, before any refresh, because the APIs, the broadcast
        // manager and the views set here are used by the other methods.
        cartApi = new ProductApi();
        orderApi = new OrderApi();
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.shopping_cart_recyclerview);
        cartLayout = (RelativeLayout) rootView.findViewById(R.id.shopping_cart_layout_recyclerview);
        priceText = (TextView) rootView.findViewById(R.id.shopping_cart_tv_price);
        numText = (TextView) rootView.findViewById(R.id.shopping_cart_tv_num);
        submitButton = (Button) rootView.findViewById(R.id.shopping_cart_btn_submit);
        storeText = (TextView) rootView.findViewById(R.id.shopping_cart_tv_store);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.shopping_fragment_progress_wheel);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_btn_submit:
                // Submit is ignored while a stock check is running, so an order is not built from
                // quantities that mergeStock is about to change.
                if (!isCheckingCart) {
                    submitOrder();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // A logged-in user gets a loading dialog and the order request, with the cart as
        // product*count pairs and the literal no as a flag; SubmitOrderCallback closes the dialog.
        // A guest is sent to LoginActivity for a result instead.
        if (AppPreferences.isUserLogined(getActivity().getApplicationContext())) {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("正在加载......");
            dialog.show();
            String user_id = AppPreferences.getUserInfo(
                    getActivity().getApplicationContext()).getUser_id();
            String store_id = AppPreferences.getStore(
                    getActivity().getApplicationContext()).getStore_id();
            String products = getCartParams();
            orderApi.getOrderFavorable(getActivity(), user_id, store_id, products,
                    "no", new SubmitOrderCallback(this, dialog));
        } else {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            i.putExtra("intent_login_flag", LOGIN_FLAG);
            startActivityForResult(i, REQUEST_LOGIN);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful login the cart is checked again, this time sending the user id with
        // the request.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_LOGIN_OK) {
            refreshCart();
        }
    }

    /**
     * Shared by SubmitOrderCallback; the isShowing check lets every outcome call it without a
     * second dismissal.
     */
    void dismissDialog(ProgressDialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * @return product_id*num_
     */
    private String getCartParams() {
        // Reads the saved cart, not the products field, so gift rows are never sent. Example: p1
        // with count 2 and p2 with count 1 build p1*2_p2*1_, and the substring cuts the final
        // underscore.
        List<Product> products = ShoppingCart.getInstance(
                getActivity().getApplicationContext()).getCartProductList();
        StringBuilder product_ids = new StringBuilder();
        for (Product product : products) {
            product_ids.append(product.getProduct_id()).append("*")
                    .append(product.getNum()).append("_");
        }
        return product_ids.toString().substring(0,
                product_ids.toString().length() - 1);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position may point to a gift row, which carries the same display fields as its
        // source product.
        showProductDetail(products.get(position));
    }

    private void showProductDetail(Product product) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_product_detail, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        ImageButton close = (ImageButton) contentView.findViewById(R.id.pop_product_detail_btn_close);
        SimpleDraweeView pic = (SimpleDraweeView) contentView.findViewById(R.id.pop_product_detail_img);
        TextView name = (TextView) contentView.findViewById(R.id.pop_product_detail_tv_product_name);
        TextView price = (TextView) contentView.findViewById(R.id.pop_product_detail_tv_price);
        TextView place = (TextView) contentView.findViewById(R.id.pop_product_detail_tv_place);
        TextView promotion = (TextView) contentView.findViewById(R.id.pop_product_detail_tv_promotion_present);
        TextView size = (TextView) contentView.findViewById(R.id.pop_product_detail_tv_size);
        pic.setImageURI(Uri.parse(product.getPic()));
        size.setText(String.format("规格：%s", product.getSize()));
        price.setText(String.format("¥ %s/份", product.getPrice()));
        place.setText(String.format("产地：%s", product.getBirthplace()));
        name.setText(product.getProduct_title());
        PresentPromotion presentPromotion = product.getBuy_giving();
        // The promotion line is shown only for a non-zero giving count, with both counts written
        // by NumberUtils.toChineseNumeral.
        if (presentPromotion != null && presentPromotion.getGiving_num() != 0) {
            promotion.setVisibility(View.VISIBLE);
            promotion.setText(String.format("买%s送%s",
                    NumberUtils.toChineseNumeral(presentPromotion.getBuy_num()),
                    NumberUtils.toChineseNumeral(presentPromotion.getGiving_num())));

        } else {
            promotion.setVisibility(View.GONE);
        }
        close.setOnClickListener(new PopupCloseListener(this, popupWindow));
        // The activity window is dimmed while the popup is open, and PopupDismissListener restores
        // full opacity on any dismissal.
        setWindowAlpha(0.4f);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) rootView.findViewById(R.id.shopping_cart_layout), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getActivity().getWindow()
                .getAttributes();
        layoutParams.alpha = alpha;
        // The attributes have to be set back on the window for the changed alpha to take effect.
        getActivity().getWindow().setAttributes(layoutParams);
    }


    @Override
    public void onIncrease(int position) {
        Product product = products.get(position);
        // A quota of 0 means no purchase limit; otherwise an add is refused once the cart already
        // holds the quota. For example, quota 2 with 2 in the cart shows the limit toast.
        if (product.getQuota_num() == 0) {
            ShoppingCart.getInstance(getActivity()).addToCart(product);
        } else {
            int num = ShoppingCart.getInstance(getActivity()).getProductCount(product);
            if (num >= product.getQuota_num()) {// purchase limit reached
                ToastUtils.showToast(getActivity(), "该商品限购" + product.getQuota_num() + "份");
            } else {
                ShoppingCart.getInstance(getActivity()).addToCart(product);
            }

        }
        // The list is rebuilt and redisplayed even when the add was refused.
        products = ShoppingCart.getInstance(getActivity()).getCartProductList();
        updateTotals(this.products);
        products.addAll(buildGiftItems(products));
        showCartList();
        broadcastManager
                .sendBroadcast(new Intent("shopping_cart_changed"));
    }

    @Override
    public void onReduce(int position) {
        // A product with one unit left needs confirmation, and CartRemoveCallback does the removal
        // and refresh; higher counts are reduced at once.
        if (ShoppingCart.getInstance(getActivity()).getProductCount(
                products.get(position)) == 1) {
            new MaterialDialog.Builder(getActivity()).theme(Theme.LIGHT).title("提示").content("确认把该果品移除购物车吗？")
                    .positiveText("确认").negativeText("取消")
                    .callback(new CartRemoveCallback(this, position)).show();

        } else {
            ShoppingCart.getInstance(getActivity()).removeFromCart(
                    products.get(position));
            products = ShoppingCart.getInstance(getActivity())
                    .getCartProductList();
            updateTotals(products);
            products.addAll(buildGiftItems(products));
            showCartList();
            broadcastManager
                    .sendBroadcast(new Intent("shopping_cart_changed"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls share one page name so the analytics library can time
        // visits to the cart.
        MobclickAgent.onPageStart("main_shopping_cart");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_shopping_cart");
    }
}
