/*
 * Binds Product rows from the layout passed to the constructor and shows each product name
 * indented by level. Leaf rows get a left padding of 50 and heading rows 10, both passed through
 * DimenUtil.dip2px. A ProductViewHolder kept in the row tag avoids repeating the view lookups.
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
import com.allelin.domesticservice2.ui.order.add.bean.Product;
import com.allelin.domesticservice2.view.DimenUtil;

class ProductAdapter extends ArrayAdapter<Product> {
    private int resourceId;

    ProductAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        // Kept so getView can inflate the same layout for every new row.
        resourceId = textViewResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        Product item = getItem(position);

        ProductViewHolder holder;
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(resourceId,
                    parent, false);

            holder.name = (TextView) convertView.findViewById(R.id.tv_category_type);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        TextView tvName = holder.name;
        if (item != null) {
            tvName.setText(item.getProductName());
            // The left padding is set on every bind because a recycled row keeps the padding of
            // its previous item; top, right and bottom padding are carried over unchanged.
            tvName.setPadding(DimenUtil.dip2px((item.isLeaf() ? 50 : 10)),
                    tvName.getPaddingTop(),
                    tvName.getPaddingRight(),
                    tvName.getPaddingBottom());
        }
        return convertView;
    }

}
