/*
 * Holds the child views of one order_summary_item row, looked up once per row view.
 * OrderDoingAdapter stores the holder in the view's tag and reuses it when the row is recycled.
 */
package com.allelin.domesticservice2.ui.order.doing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.domesticservice2.R;

class OrderDoingViewHolder {
    TextView type, header, dist;
    ImageView iconType, iconHeader, iconEnter;
    TextView id_tv_order_id, username;

    /**
     * Any id missing from the row layout leaves its field null.
     */
    OrderDoingViewHolder(View view) {
        type = (TextView) view.findViewById(R.id.id_tv_order_summary_type);
        header = (TextView) view.findViewById(R.id.id_tv_order_summary_header);
        dist = (TextView) view.findViewById(R.id.id_tv_order_summary_distance);
        iconType = (ImageView) view.findViewById(R.id.icon_type);
        iconHeader = (ImageView) view.findViewById(R.id.icon_header);
        iconEnter = (ImageView)view.findViewById(R.id.id_iv_enter);

        id_tv_order_id = (TextView)view.findViewById(R.id.id_tv_order_id);
        username = (TextView)view.findViewById(R.id.tv_user_name);
    }
}
