/*
 * Lists the product categories of the saved city in a RecyclerView and opens the product list for
 * a tapped category. onCreate builds the views, binds the top bar, then asks ProductApi for the
 * categories; CategoryListCallback hands results back through the static setCategories and
 * updateAdapter, and the list is drawn from that field.
 */
package com.quatedor.customer.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Category;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.CategoryAdapter;
import unnamed.CategoryListCallback;
import unnamed.ListDividerDecoration;
import unnamed.ProductApi;

/**
 * 群组产品种类页面
 */
public class CategoryActivity extends BaseActivity implements TopBar.OnTopBarClickListener,
        CategoryAdapter.OnCategoryItemClickListener {

    private RecyclerView categoryList;
    private CategoryAdapter adapter;
    private TopBar topBar;
    private ProductApi categoryApi;
    private List<Category> categories = new ArrayList<>();

    /*以下静态方法供外部回调类访问*/
    public static List setCategories(CategoryActivity activity, List categories) {
        activity.categories = categories;
        return categories;
    }

    public static void updateAdapter(CategoryActivity activity) {
        activity.updateAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initViews();
        bindListeners();
        // Runs after initViews because categoryApi is created there.
        loadCategories();
    }

    /**
     * 请求产品种类
     */
    private void loadCategories() {
        // With no saved city no request is made and the list stays empty.
        City city = AppPreferences.getCity(this);
        if (city != null)
            categoryApi.getCategoryList(city.getCity_id(), new CategoryListCallback(this));
    }

    /**
     * 刷新
     */
    private void updateAdapter() {
        // The first result creates the adapter and attaches the item click listener; later results
        // only pass the new list to it.
        if (adapter == null) {
            adapter = new CategoryAdapter(categories, this);
            categoryList.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            adapter.updateCategories(categories);
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
    }

    /**
     * 初始化各组件
     */
    private void initViews() {
        categoryApi = new ProductApi();
        categoryList = (RecyclerView) this.findViewById(R.id.category_recyclerview);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL));
        topBar = (TopBar) findViewById(R.id.category_top);
    }

    /**
     * 结束当前页面
     */
    @Override
    public void onBackClick() {
        this.finish();
    }

    /**
     * 不处理
     */
    @Override
    public void onRightClick() {

    }

    /**
     * 列表点击事件,跳转产品列表页面
     *
     * @param view     点击项
     * @param position 位置
     */
    @Override
    public void onItemClick(View view, int position) {
        // position indexes the categories field, the same list last given to the adapter. The
        // bundle's "title" and "column_id" carry the category name and id to ProductsActivity.
        Category category = categories.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("title", category.getCategory_name());
        bundle.putInt("column_id", category.getCategory_id());
        ProductsActivity.start(this, bundle);
    }
}
