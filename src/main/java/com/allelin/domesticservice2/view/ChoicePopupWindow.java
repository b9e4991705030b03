/*
 * Base for choice popups: the constructor inflates the given layout as a full-width, wrap-height,
 * focusable popup with a transparent background and the given animation. A release in the area
 * above pop_layout dismisses it. Subclasses fill the popup either with bindButtons for fixed
 * buttons in the layout or with addChoice for rows added to id_ll_choices, and both colour the
 * current choice through mark. Layouts must contain pop_layout, and id_ll_choices when addChoice
 * is used.
 */
package com.allelin.domesticservice2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allelin.domesticservice2.R;

/**
 * Shared set-up of the filter and sort popups: full width, transparent background, closed by a
 * release above pop_layout.
 */
class ChoicePopupWindow extends PopupWindow
{

    protected Context mContext;
    protected View mMenuView;

    ChoicePopupWindow(Context context, int layoutRes, int animStyle)
    {
        super(context);
        mContext = context;
        mMenuView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(animStyle);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMenuView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Every touch is consumed. Example: with pop_layout's top at 300, a release at y
                // 120 dismisses the popup, while a release at 400 does nothing.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getY() < mMenuView.findViewById(R.id.pop_layout).getTop())
                {
                    dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Hands each listed button's click to the listener and marks the one whose id is current.
     */
    void bindButtons(View.OnClickListener listener, int currentId, int... ids)
    {
        // A button is marked only when its id equals currentId, so an unknown currentId leaves all
        // buttons unmarked.
        for (int id : ids)
        {
            TextView button = mMenuView.findViewById(id);
            button.setOnClickListener(listener);
            mark(button, id == currentId);
        }
    }

    void mark(TextView view, boolean selected)
    {
        view.setTextColor(mContext.getResources().getColor(
                selected ? R.color.popup_selected_text : R.color.popup_not_selected_text));
    }

    /**
     * Adds a choice row to the list container id_ll_choices.
     */
    void addChoice(String text, boolean selected, View.OnClickListener listener)
    {
        // Each row is inflated against the container for its layout params, then added by addView,
        // so rows appear in call order.
        ViewGroup choices = mMenuView.findViewById(R.id.id_ll_choices);
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.popup_choice_item,
                choices, false);
        view.setText(text);
        mark(view, selected);
        view.setOnClickListener(listener);
        choices.addView(view);
    }
}
