/*
 * Holds a city row's icon and name views, kept in the row's tag for reuse.
 */
package com.allelin.domesticservice2.ui.city;

import android.widget.ImageView;
import android.widget.TextView;

//选择城市界面中每一个列表项Item包含的控件
class SetCityViewHolder {
    ImageView image;
    TextView tv;
}
