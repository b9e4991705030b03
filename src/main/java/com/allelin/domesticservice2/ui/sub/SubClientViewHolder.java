/*
 * Holds the six views of one client row, stored in the row view's tag.
 */
package com.allelin.domesticservice2.ui.sub;

import android.widget.ImageView;
import android.widget.TextView;

class SubClientViewHolder {
    ImageView portrait;
    TextView name;
    TextView phone;
    TextView phone2;
    TextView quantity;
    TextView dist;
}
