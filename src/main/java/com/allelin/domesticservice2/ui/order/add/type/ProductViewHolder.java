/*
 * Caches a product row's name text view, kept in the row tag.
 */
package com.allelin.domesticservice2.ui.order.add.type;

import android.widget.TextView;

class ProductViewHolder {
    TextView name;
}
