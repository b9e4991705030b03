/*
 * Lets the user toggle skill ids against the full list of skill types and hands the chosen set
 * back to the caller. The starting selection arrives as the "skills" string-array extra and is
 * held in skills. A background thread turns AppContext's type-name map into one-entry maps and
 * passes them to mHandler, which swaps them into all and refreshes the list. A click on a row adds
 * or removes its id in skills and redraws. The confirm button returns skills under the same extra
 * with RESULT_OK.
 */
package com.allelin.domesticservice2.ui.order.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.utils.BitmapCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyCheckBoxActivity extends BaseActivity {
    /**
     * Currently selected skill ids; isChecked reads it to draw each row, and row clicks edit it in
     * place.
     */
    private List<String> skills = new ArrayList<>();
    /**
     * Rows to show, each a map with exactly one entry from skill id to display name; empty until
     * the loader thread's message is handled.
     */
    private List<Map<String, String>> all = new ArrayList<Map<String, String>>();
    private ModifyCheckAdapter modifyCheckAdapter;

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Toast.makeText(ModifyCheckBoxActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Swapped on the main thread by the handler, so the list never changes while
                    // the adapter is reading it; the adapter reads all directly, so notifying is
                    // enough to show the new rows.
                    all = (List<Map<String, String>>) msg.obj;
                    // The adapter is created later in onCreate than the thread is started, but
                    // main-looper messages are handled only after onCreate returns, so it is set
                    // by then.
                    if (modifyCheckAdapter != null) {
                        modifyCheckAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be present, because Collections.addAll needs a non-null array.
        String[] skillIds = getIntent().getStringArrayExtra("skills");
        skills = new ArrayList<>();
        Collections.addAll(skills, skillIds);
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppContext appContext = (AppContext) getApplication();
                List<Map<String, String>> typeNames = new ArrayList<Map<String, String>>();
                Map<String, String> typeNameMap = appContext.getTypeNameMap();
                for (String key : typeNameMap.keySet()) {
                    Map<String, String> map = new HashMap<>();
                    map.put(key, typeNameMap.get(key));
                    // Inserting at index 0 reverses the map's key order: keys that iterate as a,
                    // b, c show as rows c, b, a.
                    typeNames.add(0, map);
                }
                Message msg = new Message();
                msg.what = 2;
                msg.obj = typeNames;
                mHandler.sendMessage(msg);
            }
        }).start();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_checkbox);
        ListView listView = (ListView) findViewById(R.id.list);
        modifyCheckAdapter = new ModifyCheckAdapter(this);
        listView.setAdapter(modifyCheckAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees the cached selected and not-selected bitmaps when leaving; getView asks the cache
        // for them again on the next draw.
        BitmapCache.getInstance().clearCache();
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_btn_sure:
                Intent intent = new Intent();
                // With an empty selection no extra is put, so the caller receives an intent
                // without "skills" rather than an empty array. Example: skills ["3", "7"] comes
                // back as the array {"3", "7"} in that order.
                if (skills != null && skills.size() > 0) {
                    String[] skillIds = new String[skills.size()];
                    int i = 0;
                    for (String name : skills) {
                        skillIds[i++] = name;
                    }
                    intent.putExtra("skills", skillIds);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Linear scan using equals; a null id always counts as unchecked.
     */
    private boolean isChecked(String skillId) {
        if (skillId == null) return false;
        for (String s : skills) {
            if (skillId.equals(s)) {
                return true;
            }
        }
        return false;
    }

    private class ModifyCheckAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private LayoutInflater layoutInflater;

        ModifyCheckAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // Reports zero rows while all is null, so the list stays empty.
            if (all == null) return 0;

            return all.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            notifyDataSetChanged();
        }


        @Override
        public View getView(final int position, View v, ViewGroup viewGroup) {
            // Takes the map's only entry: the key is the skill id used for selection and the value
            // is the name shown.
            final Map<String, String> map = all.get(position);
            final String key = map.keySet().iterator().next();
            final String value = map.get(key);

            // Reuses the recycled row view when the list passes one, otherwise inflates a new row.
            // Every field below is reset either way, so state from another position never shows.
            if (v == null) {
                v = layoutInflater.inflate(R.layout.image_and_tv, viewGroup, false);
            }
            ImageView imageView = (ImageView) v.findViewById(R.id.image);
            TextView textView = (TextView) v.findViewById(R.id.tv);
            ModifyCheckBoxActivity activity = ModifyCheckBoxActivity.this;
            Bitmap bitmap;
            if (isChecked(key)) {
                bitmap = BitmapCache.getInstance().getBitmap(R.drawable.selected, activity, 200, 200);
                textView.setTextColor(getResources().getColor(R.color.popup_selected_text));
            } else {
                bitmap = BitmapCache.getInstance().getBitmap(R.drawable.not_selected, activity, 200, 200);
                textView.setTextColor(getResources().getColor(R.color.popup_not_selected_text));
            }
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            textView.setText(value);
            textView.setBackgroundResource(R.drawable.transparent_button_click);
            textView.setPadding(20, 10, 0, 10);
            // A fresh listener per bind captures this row's key, so a recycled view always toggles
            // the id it currently shows.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isChecked(key)) {
                        // remove drops only one matching entry, so an id listed twice in the
                        // incoming extra stays checked after one click.
                        skills.remove(key);
                    } else {
                        skills.add(key);
                    }
                    // Redraws every row so the icon and text colour follow the new selection.
                    modifyCheckAdapter.notifyDataSetChanged();
                }
            });
            return v;
        }
    }
}
