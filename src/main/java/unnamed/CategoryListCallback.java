/*
 * Fills CategoryActivity with the category list returned by an API call and then refreshes its
 * adapter. Both failure paths leave the screen unchanged.
 */
package unnamed;

import com.google.gson.Gson;
import com.quatedor.customer.ui.activity.CategoryActivity;

//  获取到分类列表
public class CategoryListCallback implements ApiCallback {
    final CategoryActivity activity;

    public CategoryListCallback(final CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        Gson gson = new Gson();
        // Re-serializing the untyped result to JSON and parsing it with the token's type yields a
        // List of Category beans.
        CategoryActivity.setCategories(activity, gson.fromJson(gson.toJson(object), new CategoryTypeToken(this).getType()));
        CategoryActivity.updateAdapter(activity);
    }

    @Override
    public void onFailure(String code, String message) {
        // 失败,保留当前的页面 不做更改跳转
    }

    @Override
    public void onFailure(String message) {

    }
}
