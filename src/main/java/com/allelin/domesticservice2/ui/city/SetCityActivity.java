/*
 * Lets the user pick a service city from a list fetched from the portal server and stores the
 * choice in the "config" preferences. onCreate reads the stored city name, starts the location
 * service with a listener and builds the list. Each onResume fetches the city list on a worker
 * thread and fills it on the UI thread. A click saves the city id, name and base url, and when the
 * name differs from the stored one it clears the saved login and the app's operator and business
 * caches. When the screen was opened from the welcome screen, a pick also opens login, and then
 * the screen finishes.
 */
package com.allelin.domesticservice2.ui.city;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.server.GetServerCityResp;
import com.allelin.domesticservice2.core.bean.server.ServerCityResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.ui.base.BaseActivity;
import com.allelin.domesticservice2.ui.service.LocationService;
import com.allelin.domesticservice2.ui.user.LoginActivity;
import com.allelin.domesticservice2.utils.Constant;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SetCityActivity extends BaseActivity {

    // 城市对象的集合
    private List<ServerCityResp> cities = null;
    // 列表当中的数据适配器
    // ---------------数据--------显示
    private CityAdapter mAdapter;
    //从欢迎界面跳转过来的//---------------------
    private boolean fromWelcome = false;
    /**
     * Name stored in preferences when the screen was created, used both to mark the current city
     * in the list and to tell whether a pick is a different city; it is empty on first run, so any
     * pick then counts as a change.
     */
    private String lastCityName;
    /**
     * Shared location service from the application object, started in onCreate and stopped in
     * onDestroy.
     */
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_city);

        // init runs first so lastCityName is set before any row is drawn, and initList creates
        // mAdapter, which onResume relies on.
        init();
        initBaiduLocation();
        initList();
    }

    private void init() {
        TextView tv = (TextView) findViewById(R.id.id_tv_city);
        tv.setText("选择城市");

        // 从Intent对象中拿到了放入的内容
        fromWelcome = this.getIntent().getBooleanExtra("from_welcome", false);
        //从preference中得到上一个城市的名字
        SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
        lastCityName = sp.getString("city_name", "");
    }


    /**
     * mListener is a field initializer, so it already exists when it is registered here. The
     * intent extra "from" picks the option: 0 or missing uses the default option, 1 uses
     * getOption, and any other value leaves whatever option the service already had.
     */
    private void initBaiduLocation() {
        // 从全局的AppContext中拿到定位服务
        locationService = AppContext.getInstance().locationService;
        //使用baidu定位的接口
        locationService.registerListener(mListener);

        // 从Intent中传递过来的内容
        int from = getIntent().getIntExtra("from", 0);
        if (from == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (from == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
    }

    //注销baidu监听的内容
    @Override
    protected void onDestroy() {
        //unregisterListener() 方法，传入的是一个监听方法
        locationService.unregisterListener(mListener);
        //停止定位的service
        locationService.stop();
        super.onDestroy();
    }


    private void initList() {
        ListView listView = (ListView) findViewById(R.id.list);

        mAdapter = new CityAdapter(this);
        listView.setAdapter(mAdapter);

        // 对于这个ListView来说 注册对单击的监听
        // 监听的是一个单击的监听的事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                SharedPreferences sp = getSharedPreferences("config", MODE_PRIVATE);
                // Any exception, such as a malformed url at the URL constructor, drops the pick
                // with a message. Nothing is saved and the screen stays open.
                try {
                    // pos is used directly as the index into cities, the same list the adapter
                    // draws its rows from.
                    ServerCityResp city = cities.get(pos);
                    String cityId = city.getId();
                    String cityName = city.getName();

                    URL url = new URL(city.getUrl());
                    String cityUrl = url.getProtocol() + "://" + url.getAuthority();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("city_id", cityId);
                    editor.putString("city_name", cityName);
                    editor.putString("city_url", cityUrl);
                    // 对SharedPreferences进行操作的一个提交
                    // 设置到文件里面去
                    editor.apply();

                    //如果选了不同的城市，就要清空登录操作员的信息
                    if (!city.getName().equals(lastCityName)) {
                        sp = getSharedPreferences("config", MODE_PRIVATE);
                        editor = sp.edit();
                        // Blanking the saved phone and password, together with clearing the
                        // operator and cached business data below, means nothing from the previous
                        // city's login carries over.
                        editor.putString("login_phone", "");
                        editor.putString("login_password", "");
                        editor.apply();
                        AppContext application = AppContext.getInstance();
                        // 清空当前的操作员及业务信息
                        application.setOperator(null);
                        application.cleanBusinessStatuses();
                        application.cleanBusinessTypes();
                    }
                    // A pick leads to login only when the screen was opened from the welcome
                    // screen; otherwise the screen just closes back to its caller.
                    if (fromWelcome) {
                        gotoLogin();
                    }
                    SetCityActivity.this.finish();

                } catch (Exception e) {
                    Toast.makeText(context, "城市信息有误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //跳转到登录界面
    private void gotoLogin() {
        Intent i = new Intent(getContext(), LoginActivity.class);
        startActivity(i);
    }

    // 重新显示该界面的时候重新加载城市列表
    @Override
    protected void onResume() {
        // cities is replaced on every resume. The adapter reads this field, so the list is empty
        // until the new one is filled.
        super.onResume();

        // 对于集合对象的初始化
        cities = new ArrayList<ServerCityResp>();
        mAdapter.notifyDataSetChanged();

        // 在子线程中获取城市列表的数据
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The network call runs off the UI thread, and its result is handed to
                // runOnUiThread so that cities and the adapter are changed only on the UI thread.
                final GetServerCityResp resp = Domain.getServerCity(Constant.PORTAL_URL);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (resp != null) {
                            // A successful reply with a missing or empty city list is treated like
                            // a failure and shows the reply's reason.
                            if (resp.isSuccess() && resp.getCities() != null && resp.getCities().size() > 0) {

                                // 将得到的数据放进去
                                cities.clear();
                                cities.addAll(resp.getCities());

                                mAdapter.notifyDataSetChanged();

                            } else {
                                // 提示原因
                                Toast.makeText(context, resp.getReason(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            // A null reply shows a network hint and leaves the list empty.
                            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Draws each entry of cities as an icon and a name. It reads the activity's cities field on
     * every call, so refilling or replacing that list and then calling notifyDataSetChanged is
     * what updates the screen.
     */
    private class CityAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;

        CityAdapter(Context context) {

            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // 防止空指针异常 我进行了三目运算符的使用
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            SetCityViewHolder holder;
            // A recycled row already carries its holder in the tag, so findViewById runs only once
            // per inflated row.
            if (view == null) {

                holder = new SetCityViewHolder();

                // 返回出去一个view
                view = layoutInflater.inflate(R.layout.image_and_tv, parent, false);

                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.tv = (TextView) view.findViewById(R.id.tv);

                // 把View和Viewholder联系起来
                view.setTag(holder);
            } else {
                holder = (SetCityViewHolder) view.getTag();
            }

            ServerCityResp city = cities.get(position);
            int resid;

            // The selected icon marks the city whose name matches the one stored when the screen
            // opened; a pick finishes the screen, so the mark is not moved in place.
            if (city.getName().equals(lastCityName)) {
                resid = R.drawable.selected;
            } else {
                resid = R.drawable.not_selected;
            }

            holder.image.setBackgroundResource(resid);

            holder.tv.setText(city.getName());
            return view;
        }
    }


    //baidu定位使用的接口
    private BDLocationListener mListener = new BDLocationListener() {
        // Both callbacks are empty, so location results reach this screen but are not used.
        @Override
        public void onReceiveLocation(BDLocation location) {
            //have nothing to do
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    };

    /**
     * Receives clicked views; only the back icon is acted on, closing the screen without saving a
     * city.
     */
    public void doClick(View view) {
        int vid = view.getId();
        if (vid == R.id.id_iv_back) {
            finish();
        }
    }
}
