/*
 * Caches the five text views of an order-summary row, looked up once by id in the constructor so a
 * list adapter can reuse them instead of searching the row again.
 */
package com.allelin.domesticservice2.ui.order.wait;

import android.view.View;
import android.widget.TextView;

import com.allelin.domesticservice2.R;

class OrderWaitViewHolder {
	TextView type, header, dist, id_tv_order_id,username;

	OrderWaitViewHolder(View view) {
		type = (TextView) view.findViewById(R.id.id_tv_order_summary_type);
		header = (TextView) view.findViewById(R.id.id_tv_order_summary_header);
		dist = (TextView) view.findViewById(R.id.id_tv_order_summary_distance);
		id_tv_order_id = (TextView) view.findViewById(R.id.id_tv_order_id);
		username = (TextView) view.findViewById(R.id.tv_user_name);
	}
}
