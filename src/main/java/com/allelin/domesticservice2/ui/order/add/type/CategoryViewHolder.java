/*
 * Caches a category row's name text view so recycled rows skip lookups.
 */
package com.allelin.domesticservice2.ui.order.add.type;

import android.widget.TextView;

class CategoryViewHolder {
    //服务类型
    TextView tvCategoryName;
}
