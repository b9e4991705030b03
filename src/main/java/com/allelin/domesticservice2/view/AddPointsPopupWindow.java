/*
 * Shows a small transparent popup displaying a points text in a given color, which closes on its
 * own after about 2.8 seconds or when a touch is released above the pop_layout view. The
 * constructor inflates the layout, fills the text, configures the window, then starts a background
 * thread that sleeps and posts an empty message to mHandler. handleMessage then calls dismiss on
 * the thread that owns the Handler's Looper, not on the sleeping thread.
 */
package com.allelin.domesticservice2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allelin.domesticservice2.R;

public class AddPointsPopupWindow extends PopupWindow
{

    private View mMenuView;

    private TextView points;

    private Activity mContext;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper; the
     * window must therefore be built on a thread that has one, normally the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            dismiss();
        }
    };
    public AddPointsPopupWindow(Activity context, String point, int resId)
    {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.add_points, null);
        points = mMenuView.findViewById(R.id.id_tv_points);
        // resId is a color resource id here, resolved through the Activity's resources.
        points.setTextColor(mContext.getResources().getColor(resId));
        points.setText(point);

        setContentView(mMenuView);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //动画效果
        setAnimationStyle(R.style.AddPointsAnim);
        //设置背景为空
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);


        //监听可点击事件
        mMenuView.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // The top of pop_layout, in the content view's coordinates, is the boundary: a
                // release above it closes the popup. Returning true consumes every touch on the
                // content view.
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

        //线程睡眠后自动消失
        new Thread(new Runnable(){
            @Override
            public void run()
            {
                try
                {
                    // If the sleep is interrupted, the trace is printed and the message is still
                    // sent, so the popup closes early.
                    Thread.sleep(2800);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                mHandler.obtainMessage().sendToTarget();
            }
        }).start();
    }
}
