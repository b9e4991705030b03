/*
 * Fills each order_summary_item row with an Order's product name, status text, distance, order
 * number and customer name. The view holder is cached in the row's tag so recycled rows skip the
 * findViewById lookups.
 */
package com.allelin.domesticservice2.ui.order.done;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.ui.base.AppBaseAdapter;
import com.allelin.domesticservice2.utils.MathUtil;

class OrderDoneAdapter extends AppBaseAdapter<Order> {
    OrderDoneAdapter(Context context) {
        super(context, R.layout.order_summary_item);
    }

    @Override
    public void bind(@NonNull View convertView, Order item, int position) {
        OrderDoneViewHolder holder = (OrderDoneViewHolder) convertView.getTag();
        // A new row has no tag yet; its holder is created once and reused on later binds.
        if (holder == null) {
            holder = new OrderDoneViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.type.setText(item.getProductName());
        holder.header.setText(String.format("状态：%s", item.getStatusDes()));

        long dist = item.getDistance();
        // A zero or negative distance is shown as an invalid-location text instead of a number.
        if (dist > 0) {
            // Integer division decides the unit: 1999 m gives 1 and shows as metres; 2500 m gives 2
            // and shows "2.5公里".
            holder.dist.setText(dist / 1000 > 1 ? MathUtil.round(dist / 1000d, 1) + "公里" : dist + "米");
        } else {
            holder.dist.setText("位置无效");
        }
        //展示任务编号
        holder.id_tv_order_id.setText(item.getOrderNum());
        holder.username.setText(item.getVendeeName());
    }
}
