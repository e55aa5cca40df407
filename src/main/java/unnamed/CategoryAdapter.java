/*
 * Shows categories in a RecyclerView, each row with a name and an icon loaded by Glide. Binding
 * attaches a CategoryItemClickListener that calls back through the package-visible
 * itemClickListener field, which is set through setOnItemClickListener. updateCategories swaps the
 * list reference and redraws every row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Category;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Category> categories;
    /**
     * Read directly by CategoryItemClickListener on each row tap, so it is set before rows can be
     * tapped.
     */
    OnCategoryItemClickListener itemClickListener;

    /**
     * Takes the list before the context, unlike the other adapters here; the list is kept as
     * given, not copied.
     */
    public CategoryAdapter(List<Category> categories, Context context) {
        this.context = context;
        this.categories = categories;
    }

    public void updateCategories(List<Category> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent,viewType);
    }


    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.category_list_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createCategoryViewHolder is the only source of holders.
        bindCategoryViewHolder((CategoryViewHolder) holder, position);
    }

    public void bindCategoryViewHolder(CategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        holder.nameView.setText(category.getCategory_name());

        // The icon is decoded as a bitmap and scaled to fit inside the view; it loads
        // asynchronously, so it can appear after the name.
        Glide.with(context).load(category.getIcon()).asBitmap().fitCenter().into(holder.iconView);

        // The position captured here is the one from bind time.
        holder.itemView.setOnClickListener(new CategoryItemClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setOnItemClickListener(OnCategoryItemClickListener listener) {
        itemClickListener = listener;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView iconView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.category_list_item_tv);
            iconView = (ImageView) view.findViewById(R.id.category_list_item_img);
        }
    }

    public interface OnCategoryItemClickListener {
        void onItemClick(View view, int position);
    }
}
