/*
 * Binds Category items to rows inflated from category_item and shows only each category's name in
 * the tv_category_type text view. A CategoryViewHolder stored as the row's tag lets recycled rows
 * skip the findViewById lookup.
 */
package com.allelin.domesticservice2.ui.order.add.type;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.ui.order.add.bean.Category;

class CategoryAdapter extends ArrayAdapter<Category> {

    private static final int RESOURCE = R.layout.category_item;
    private LayoutInflater inflater;

    CategoryAdapter(@NonNull Context context) {
        super(context, RESOURCE);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        Category item = getItem(position);

        CategoryViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(RESOURCE, parent, false);
            holder = new CategoryViewHolder();

            holder.tvCategoryName = (TextView) convertView.findViewById(R.id.tv_category_type);
            convertView.setTag(holder);
        } else {
            holder = ((CategoryViewHolder) convertView.getTag());
        }

        // With a null item the text is not set, so a recycled row keeps the name it last showed.
        if (item != null) {
            holder.tvCategoryName.setText(item.getName());
        }
        return convertView;
    }
}
