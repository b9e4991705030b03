package com.allelin.domesticservice2.ui.order.wait;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.ui.base.AppBaseAdapter;
import com.allelin.domesticservice2.utils.MathUtil;

/**
 * Row adapter for waiting orders. It reuses one view holder stored in each row view's tag.
 */
class OrderWaitAdapter extends AppBaseAdapter<Order> {

    OrderWaitAdapter(Context context) {
        super(context, R.layout.order_summary_item);
    }

    @Override
    public void bind(@NonNull View root, Order data, int position) {
        OrderWaitViewHolder holder = (OrderWaitViewHolder) root.getTag();
        if (holder == null) {
            holder = new OrderWaitViewHolder(root);
            root.setTag(holder);
        }

        holder.type.setText(data.getProductName());
        holder.header.setText(String.format("状态：%s", data.getStatusDes()));
        long dist = data.getDistance();
        // Distances are in metres. From 2000 on they show as km with one decimal, so 2500 becomes
        // 2.5 km; 1000 to 1999 still show in metres (integer division). Zero or negative shows as
        // invalid location.
        if (dist > 0) {
            holder.dist.setText(dist / 1000 > 1 ? MathUtil.round(dist/1000d, 1) + "公里" : dist + "米");
        } else {
            holder.dist.setText("位置无效");
        }
        holder.id_tv_order_id.setText(data.getOrderNum());
        holder.username.setText(data.getVendeeName());
    }
}
