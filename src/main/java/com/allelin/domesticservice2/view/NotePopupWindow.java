/*
 * Full-width popup for editing a note, prefilled with defaultData and shown with the animation
 * style the caller passes in resId. The confirm button passes the field's current text, as a
 * String, to the listener's invoke and then closes the popup. A touch released above the top of
 * pop_layout closes it without calling the listener, so the edit is dropped.
 */
package com.allelin.domesticservice2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.core.mouthpeice.InvokeInterface;

public class NotePopupWindow extends PopupWindow
{
    private View mMenuView;
    /**
     * Held as a field; the click handler reads it through NotePopupWindow.this rather than the
     * constructor parameter.
     */
    private InvokeInterface listener;
    public NotePopupWindow(final Activity context, InvokeInterface listener, String defaultData, int resId)
    {
        super(context);
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.note, null);
        Button btnSure = mMenuView.findViewById(R.id.id_btn_sure);
        final EditText note = mMenuView.findViewById(R.id.id_et_note);
        note.setText(defaultData);
        btnSure.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                NotePopupWindow.this.listener.invoke(note.getText().toString());
                dismiss();
            }
        });

        setContentView(mMenuView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Unlike the other popups, resId here is an animation style, not a color.
        setAnimationStyle(resId);
        ColorDrawable dw = new ColorDrawable(0x70000000);
        setBackgroundDrawable(dw);


        mMenuView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                // Releasing a touch above pop_layout closes the popup without saving the note;
                // every touch on the content view is consumed.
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
    }
}
