/*
 * Caches the name, phone and address views of one customer row for reuse.
 */
package com.allelin.domesticservice2.ui.order.add.customer;

import android.widget.TextView;

class CustomerViewHolder{
    TextView customerName;
    TextView customerPhone;
    TextView customerAddress;
}
