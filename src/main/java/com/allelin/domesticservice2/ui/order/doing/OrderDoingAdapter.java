package com.allelin.domesticservice2.ui.order.doing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.ui.base.AppBaseAdapter;
import com.allelin.domesticservice2.utils.MathUtil;

/**
 * List adapter for accepted orders. It reuses one OrderDoingViewHolder per row view through the
 * view tag.
 */
class OrderDoingAdapter extends AppBaseAdapter<Order> {
    OrderDoingAdapter(Context context) {
        super(context, R.layout.order_summary_item);
    }

    @Override
    public void bind(@NonNull View convertView, Order data, int pos) {
        OrderDoingViewHolder holder = (OrderDoingViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new OrderDoingViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.type.setText(data.getProductName());
        holder.header.setText(String.format("状态：%s", data.getStatusDes()));

        long distance = data.getDistance();
        // Distance is in meters, and zero or less means no valid location. distance/1000 is long
        // division, so 1999 m gives 1 and shows "1999米". Only 2000 m or more shows kilometers,
        // with one decimal, for example 2500 m shows as 2.5 km.
        if (distance > 0) {
            holder.dist.setText(distance/1000 > 1 ?
                    MathUtil.round(distance/1000d, 1) + "公里" :
                    distance+"米");
        } else {
            holder.dist.setText("位置无效");
        }
        holder.id_tv_order_id.setText(data.getOrderNum());
        holder.username.setText(data.getVendeeName());
    }

}
