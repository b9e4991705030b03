/*
 * Holds the views of one order_summary_item row, looked up once in the constructor so
 * OrderDoneAdapter can fill them on each bind.
 */
package com.allelin.domesticservice2.ui.order.done;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allelin.domesticservice2.R;

class OrderDoneViewHolder {

    /**
     * The fields are package-private so OrderDoneAdapter can read them directly.
     */
    TextView type;
    TextView header;
    TextView dist;
    ImageView iconType;
    ImageView iconHeader;
    ImageView iconEnter;
    TextView id_tv_order_id;
    TextView username;

    OrderDoneViewHolder(View view) {
        type = (TextView) view.findViewById(R.id.id_tv_order_summary_type);
        header = (TextView) view.findViewById(R.id.id_tv_order_summary_header);
        dist = (TextView) view.findViewById(R.id.id_tv_order_summary_distance);
        iconType = (ImageView) view.findViewById(R.id.icon_type);
        iconHeader = (ImageView) view.findViewById(R.id.icon_header);
        iconEnter = (ImageView) view.findViewById(R.id.id_iv_enter);
        id_tv_order_id = (TextView)view.findViewById(R.id.id_tv_order_id);
        username = (TextView) view.findViewById(R.id.tv_user_name);
    }
}
