/*
 * Lets the user pick an hour range in two text fields, each stepped by plus and minus buttons that
 * wrap around the range 0 to 24. The optional time array prefills the start from element 0 and the
 * end from element 1; a null or shorter array leaves the layout's text. On confirm, both fields
 * are parsed and, if the start is before the end, passed to the listener as a new int array {from,
 * to} before the window closes. Cancel, or a touch released above pop_layout, closes it without
 * calling the listener.
 */
package com.allelin.domesticservice2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.mouthpeice.InvokeInterface;

public class AvailableTimePopupWindow extends PopupWindow
{

    private Activity mContext;
    private View mMenuView;
    private EditText from;
    private EditText to;
    private Button sure;
    private Button addFrom;
    private Button minusFrom;
    private Button addTo;
    private Button minusTo;
    private Button cancel;
    public AvailableTimePopupWindow(final Activity context, final InvokeInterface listener, int[] time)
    {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.available_time, null);
        addFrom = mMenuView.findViewById(R.id.add_from);
        minusFrom = mMenuView.findViewById(R.id.minus_from);
        from = mMenuView.findViewById(R.id.id_et_from);
        addTo = mMenuView.findViewById(R.id.add_to);
        to = mMenuView.findViewById(R.id.id_et_to);
        minusTo = mMenuView.findViewById(R.id.minus_to);
        sure = mMenuView.findViewById(R.id.id_btn_sure);
        cancel = mMenuView.findViewById(R.id.id_btn_cancel);

        if (time != null)
        {
            if (time.length >= 1)
            {
                from.setText(String.valueOf(time[0]));
            }
            if (time.length >= 2)
            {
                to.setText(String.valueOf(time[1]));
            }
        }
        setContentView(mMenuView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //动画效果
        setAnimationStyle(R.style.AlphaAnim);
        //设置背景为空
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

        //监听可点击事件
        mMenuView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // A release above the top of pop_layout closes the popup; every touch is consumed.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (y < height)
                    {
                        dismiss();
                    }
                }
                return true;
            }
        });

        addFrom.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // -1 marks text that isn't a number, which then falls into the wrap case below.
                int oldTime = -1;
                try
                {
                    oldTime = Integer.valueOf(from.getText().toString());
                } catch (NumberFormatException e){}
                int newTime = 0;
                // Examples: 5 becomes 6, 23 becomes 24, while 24, empty text or any negative value
                // becomes 0.
                if (oldTime >= 0 && oldTime < 24)
                {
                    newTime = ++oldTime;
                }
                from.setText(String.valueOf(newTime));
            }
        });

        minusFrom.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Same sentinel as the plus button: unparsable text counts as -1.
                int oldTime = -1;
                try
                {
                    oldTime = Integer.valueOf(from.getText().toString());
                } catch (NumberFormatException e){}
                int newTime = 24;
                // Examples: 5 becomes 4, 1 becomes 0, while 0, empty text or anything above 24
                // becomes 24.
                if (oldTime > 0 && oldTime <= 24)
                {
                    newTime = --oldTime;
                }
                from.setText(String.valueOf(newTime));
            }
        });

        addTo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                int oldTime = -1;
                try
                {
                    oldTime = Integer.valueOf(to.getText().toString());
                } catch (NumberFormatException e){}
                int newTime = 0;
                // Same stepping as the start field: 23 becomes 24, and 24 or unparsable text wraps
                // to 0.
                if (oldTime >= 0 && oldTime < 24)
                {
                    newTime = ++oldTime;
                }
                to.setText(String.valueOf(newTime));
            }
        });

        minusTo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                int oldTime = -1;
                try
                {
                    oldTime = Integer.valueOf(to.getText().toString());
                } catch (NumberFormatException e){}
                int newTime = 24;
                // Same stepping as the start field: 1 becomes 0, and 0 or unparsable text wraps to
                // 24.
                if (oldTime > 0 && oldTime <= 24)
                {
                    newTime = --oldTime;
                }
                to.setText(String.valueOf(newTime));
            }
        });

        sure.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                int fromHour,toHour;
                // If either field fails to parse, for example when it is empty, a toast is shown
                // and the window stays open.
                try
                {
                    fromHour = Integer.valueOf(from.getText().toString());
                    toHour = Integer.valueOf(to.getText().toString());
                } catch (NumberFormatException e)
                {
                    Toast.makeText(mContext, "输入出错", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Equal hours are rejected too, so 9 to 9 fails just like 10 to 9.
                if (fromHour >= toHour)
                {
                    Toast.makeText(mContext, "出错：起始时间大于终止时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The window closes only after a valid range has been handed to the listener.
                listener.invoke(new int[]{fromHour, toHour});
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }
}
