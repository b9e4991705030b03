/*
 * Builds a single-choice popup of every business type, listed group by group, with the row for the
 * current type marked, and reports a pick to the listener as a new Order. The current type id
 * becomes a group and item index pair through a throwaway Order's getTypeIndexes. A row is marked
 * when its loop indices equal that pair. Each row's click handler comes from choose, which
 * captures that row's indices.
 */
package com.allelin.domesticservice2.view;

import android.content.Context;
import android.view.View;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.mouthpeice.InvokeInterface;

/**
 * Lists the business types by group; a choice goes to the listener as an Order with that type
 * ("全部类型" gives a null type). The caller dismisses the popup.
 */
public class TypePopupWindow extends ChoicePopupWindow
{

    public TypePopupWindow(Context context, InvokeInterface listener, String currentTypeId,
                           int animStyle)
    {
        super(context, R.layout.popup_choices, animStyle);
        Order current = new Order();
        current.setTypeId(currentTypeId);
        int[] cur = current.getTypeIndexes();
        String[][] types = OrderBizUtil.getBusinessTypes();
        // The first row is marked only when no type id is given. It passes -1, -1 as its indices.
        addChoice("全部类型", currentTypeId == null, choose(listener, -1, -1));
        // A null type table leaves only the first row. Each label joins the group name at the same
        // index with the item name. For example, group 1 item 0 reads DES_TYPE_TOTAL[1] + " - " +
        // types[1][0].
        for (int i = 0; types != null && i < types.length; i++)
        {
            for (int j = 0; j < types[i].length; j++)
            {
                addChoice(OrderBizUtil.DES_TYPE_TOTAL[i] + " - " + types[i][j],
                        cur[0] == i && cur[1] == j, choose(listener, i, j));
            }
        }
    }

    /**
     * Every click builds a fresh Order, sets it from the captured indices through setType, and
     * passes it to the listener.
     */
    private View.OnClickListener choose(final InvokeInterface listener, final int group,
                                        final int item)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Order order = new Order();
                order.setType(group, item);
                listener.invoke(order);
            }
        };
    }
}
