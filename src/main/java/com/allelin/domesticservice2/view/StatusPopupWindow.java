/*
 * Builds the status list from the app's status map: a fixed "全部状态" row with id "0", then one row
 * per index from 1 to the map's size, with its id taken from OrderBizUtil.getStatusId and its
 * label from the map. A row is marked when its id equals currentStatusId, and a null current id
 * marks "全部状态". Each click passes a new Order carrying only that status id to the listener.
 */
package com.allelin.domesticservice2.view;

import android.content.Context;
import android.view.View;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.mouthpeice.InvokeInterface;

import java.util.Map;

/**
 * Lists the order statuses in id order; a choice goes to the listener as an Order with that status
 * ("全部状态" gives status "0"). The caller dismisses the popup.
 */
public class StatusPopupWindow extends ChoicePopupWindow
{

    public StatusPopupWindow(Context context, InvokeInterface listener, String currentStatusId,
                             int animStyle)
    {
        super(context, R.layout.popup_choices, animStyle);
        addChoice("全部状态", currentStatusId == null || currentStatusId.equals("0"),
                choose(listener, "0"));
        Map<String, String> map = AppContext.getInstance().getStatusMap();
        // A null map leaves only the "全部状态" row; otherwise the row count follows the map's size.
        for (int i = 1; map != null && i <= map.size(); i++)
        {
            String id = OrderBizUtil.getStatusId(i);
            addChoice(map.get(id), id.equals(currentStatusId), choose(listener, id));
        }
    }

    private View.OnClickListener choose(final InvokeInterface listener, final String statusId)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A fresh Order is created on every click, so the listener may keep or change it.
                Order order = new Order();
                order.setStatusId(statusId);
                listener.invoke(order);
            }
        };
    }
}
