/*
 * Passes a tap on a category row to the adapter's item click listener, with the row view and the
 * position captured when the row was bound.
 */
package unnamed;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {

    final CategoryAdapter.CategoryViewHolder holder;
    final CategoryAdapter adapter;
    final int position;

    CategoryItemClickListener(CategoryAdapter adapter, CategoryAdapter.CategoryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.itemView, position);
    }
}
