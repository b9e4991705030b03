/*
 * Shows the operator's clients in a paged list with pull-to-refresh, pull-up loading, a sort popup
 * and a city label. onResume reads the saved city name and calls loadData. loadData chooses
 * between the not-logged-in state and a first-page request, depending on whether an operator is
 * set. doRequest asks Domain.getClients for a 1-based index range, merges the reply into the
 * adapter, re-applies the chosen sort and switches pull-up loading on or off. The sort choice is
 * kept in currentSortId across refreshes. mVender is shared by loadData, doClick, doRequest and
 * the adapter's row binding.
 */
package com.allelin.domesticservice2.ui.sub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.OnClick;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Client;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetClientsResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.core.rx.NormalSubscriber;
import com.allelin.domesticservice2.databinding.FragmentClientBinding;
import com.allelin.domesticservice2.ui.base.AppBaseAdapter;
import com.allelin.domesticservice2.ui.base.BindFragment;
import com.allelin.domesticservice2.ui.city.SetCityActivity;
import com.allelin.domesticservice2.ui.order.display.DisplayClientOrderActivity;
import com.allelin.domesticservice2.utils.BitmapUtils;
import com.allelin.domesticservice2.utils.MathUtil;
import com.allelin.domesticservice2.utils.NetPicLoader;
import com.allelin.domesticservice2.utils.simple.SimpleSHSOnRefreshListener;
import com.allelin.domesticservice2.view.SortClientPopupWindow;
import com.allelin.domesticservice2.z.ui.man.ManMainActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubClientFragment extends BindFragment<FragmentClientBinding> {

    /**
     * Request code passed when btnAdd's own listener opens ManMainActivity for a result.
     */
    private static final int LOGIN = 0;
    /**
     * Page size: each request asks for this many clients, and a reply with fewer ends pull-up
     * loading.
     */
    private static final int INTERVAL = 10;

    /**
     * Current operator, re-read from AppContext in loadData and doClick; null means not logged in,
     * which shows the not-logged-in layout and leaves each row's count blank.
     */
    private Vender mVender;

    private ClientAdapter adapter;

    /**
     * Id of the last view tapped in the sort popup, or -1 before any tap; sortOrders keeps the
     * received order for any id that is neither sort button.
     */
    private int currentSortId = -1;
    /**
     * Recreated on every sort tap; the popup's listener dismisses it through this reference.
     */
    private SortClientPopupWindow popupSort;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_client, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three state layouts start hidden, and onResume then decides which one to show.
        binding.idLlNotlogin.setVisibility(View.GONE);
        BitmapUtils.hidenoDataLayout(binding.idLlNoData);
        BitmapUtils.hidenoDataLayout(binding.idLlHasData);

        ListView list = binding.list;
        adapter = new ClientAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter's range are ignored, so getItem is only asked for
                // rows it holds.
                if (position < 0 || position >= adapter.getCount()) {
                    return;
                }

                FragmentActivity activity = getActivity();
                Intent intent = new Intent(activity, DisplayClientOrderActivity.class);
                Client client = (Client) adapter.getItem(position);
                // The order screen is told which client to show by phone and name only.
                intent.putExtra("clientPhone", client.getPhone());
                intent.putExtra("clientName", client.getName());
                startActivity(intent);
            }
        });
        // Pulling down reloads the first page and replaces the rows; pulling up appends the next
        // page.
        binding.swipeRefreshLayout.setOnRefreshListener(new SimpleSHSOnRefreshListener() {
            @Override
            public void onRefresh() {
                doRequest(true, false);
            }

            @Override
            public void onLoading() {
                doRequest(false, true);
            }
        });

        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ManMainActivity.class);
                startActivityForResult(intent, LOGIN);
            }
        });
    }

    /**
     * Runs on every return to the screen, so a city picked in SetCityActivity is shown and the
     * list is reloaded from the first page.
     */
    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) {
            // The city comes from the private "config" preferences, and an unset value leaves the
            // label empty.
            SharedPreferences sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            String city_name = sharedPreferences.getString("city_name", "");
            binding.idBtnSelectCity.setText(city_name);
        }
        loadData();
    }

    /**
     * With no operator, only the not-logged-in layout is shown and no request is sent. Otherwise
     * every layout is hidden and the first page is requested, and the reply decides between the
     * list and the no-data layout.
     */
    private void loadData() {
        mVender = AppContext.getInstance().getOperator();

        if (mVender == null) {
            binding.idLlHasData.setVisibility(View.GONE);
            BitmapUtils.hidenoDataLayout(binding.idLlNoData);
            BitmapUtils.showLayout(binding.idLlNotlogin);
        } else {
            binding.idLlHasData.setVisibility(View.GONE);
            BitmapUtils.hidenoDataLayout(binding.idLlNoData);
            BitmapUtils.hidenoDataLayout(binding.idLlNotlogin);
            doRequest(true, false);
        }
    }

    /**
     * Builds an inclusive, 1-based index range. A refresh asks for 1 to 10. A load with 23 rows
     * already shown asks for 24 to 33. Both callers pass opposite flags: the range follows
     * isRefresh and the merge follows isMore.
     */
    private void doRequest(final boolean isRefresh, final boolean isMore) {

        int start;
        int end;
        if (!isRefresh) {
            start = adapter.getCount() + 1;
            end = start + INTERVAL - 1;
        } else {
            start = 1;
            end = 0 + INTERVAL;
        }

        Domain.getClients(mVender, start, end).subscribe(new NormalSubscriber<GetClientsResp>() {
            @Override
            public void onNext(GetClientsResp clientsResp) {
                super.onNext(clientsResp);
                // Both progress indicators are stopped whichever gesture started the request,
                // before the reply is checked.
                binding.swipeRefreshLayout.finishRefresh();
                binding.swipeRefreshLayout.finishLoadmore();


                // Stays true when the reply fails, so pull-up loading remains enabled after an
                // error.
                boolean hasMore = true;

                if (clientsResp.isSuccess()) {
                    List<Client> clients = clientsResp.getClients();
                    // A null list is treated as empty, so on refresh it clears the adapter and it
                    // ends pull-up loading.
                    if (clients == null) {
                        clients = Collections.emptyList();
                    }

                    // A short page, including an empty one, is taken as the last page.
                    if (clients.size() < INTERVAL) {
                        hasMore = false;
                    }

                    if (isMore) {
                        adapter.addAll(clients);
                    } else {
                        adapter.replaceAll(clients);
                    }

                    // Rows arrive in server order, so the chosen sort is applied again over the
                    // whole adapter, including appended rows.
                    sortOrders(currentSortId);
                } else {
                    // On failure the adapter keeps its current rows and only the reason is shown.
                    AppContext.showToast(clientsResp.getReason());
                }

                // The layout follows the adapter's content after the merge, so a failed load while
                // rows are shown still shows the list.
                if (adapter.isEmpty()) {
                    BitmapUtils.showLayout(binding.idLlNoData);
                    binding.idLlHasData.setVisibility(View.INVISIBLE);
                } else {
                    BitmapUtils.hidenoDataLayout(binding.idLlNoData);
                    binding.idLlHasData.setVisibility(View.VISIBLE);
                }

                binding.swipeRefreshLayout.setLoadmoreEnable(hasMore);

            }
        });

    }

    /**
     * Handles taps on the sort area and the city button, wired by the generated binding; btnAdd is
     * wired here too but reaches the default case. The operator is re-read first, and the sort
     * popup opens only when an operator is set.
     */
    @OnClick({R.id.id_ll_sort, R.id.btnAdd, R.id.id_btn_select_city})
    public void doClick(View view) {
        mVender = AppContext.getInstance().getOperator();
        Context context = view.getContext();
        switch (view.getId()) {
            case R.id.id_ll_sort:
                if (mVender == null) {
                    return;
                }

                // Every tap inside the popup comes here. Only the two sort buttons dismiss it, but
                // any tapped id is stored as the sort and applied.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.id_btn_closet:
                                popupSort.dismiss();
                                break;
                            case R.id.id_btn_most:
                                popupSort.dismiss();
                                break;
                            default:
                                break;
                        }

                        currentSortId = v.getId();
                        sortOrders(currentSortId);

                        // The label follows the stored id and falls back to the default text for
                        // any id that is not a sort button.
                        String sortName = "排序";
                        switch (currentSortId) {
                            case R.id.id_btn_closet:
                                sortName = "离我最近";
                                break;
                            case R.id.id_btn_most:
                                sortName = "合作最多";
                                break;
                            default:
                                break;
                        }
                        binding.idTvSort.setText(sortName);
                    }
                };
                // The popup receives the current id and is shown horizontally centred at the top
                // of the client layout, 285 pixels down.
                popupSort = new SortClientPopupWindow(context, listener, currentSortId);
                popupSort.showAtLocation(binding.idLlClient, Gravity.CENTER_HORIZONTAL | Gravity.TOP,
                        0, 285);
                break;
            case R.id.id_btn_select_city:
                Intent cityIntent = new Intent(context, SetCityActivity.class);
                startActivity(cityIntent);
                break;
            default:
                break;
        }

    }

    /**
     * Picks a comparator from the sort id and sorts the adapter's rows in place; -1 or any other
     * id keeps the current order.
     */
    private void sortOrders(int sortId) {
        Comparator<Client> cmp = null;
        // Nearest first, by ascending distance: the difference is cast to int, so 300 against 1200
        // gives -900 and 300 comes first.
        if (sortId == R.id.id_btn_closet) {
            cmp = new Comparator<Client>() {
                @Override
                public int compare(Client lhs, Client rhs) {
                    return (int) (lhs.getDistance() - rhs.getDistance());
                }
            };

        } else if (sortId == R.id.id_btn_most) {
            // Largest count first: comparing 5 with 8 gives 8 - 5 = 3, so 8 sorts before 5.
            cmp = new Comparator<Client>() {
                @Override
                public int compare(Client lhs, Client rhs) {
                    return rhs.getCount() - lhs.getCount();
                }
            };

        }

        if (cmp != null) {
            adapter.sort(cmp);
        }

    }

    /**
     * Binds one client row of R.layout.client_item per item. Row views are recycled, so each bind
     * resets every field and listener.
     */
    private class ClientAdapter extends AppBaseAdapter<Client> {

        ClientAdapter(Context context) {
            super(context, R.layout.client_item);
        }

        @Override
        public void bind(@NonNull View v, Client client, int position) {
            // The holder is cached in the row's tag, so the view lookups and underlining run once
            // per row view rather than once per bind.
            SubClientViewHolder holder = (SubClientViewHolder) v.getTag();
            if (holder == null) {
                holder = new SubClientViewHolder();
                holder.portrait = (ImageView) v.findViewById(R.id.id_iv_client_portrait);
                holder.name = (TextView) v.findViewById(R.id.id_tv_client_name);
                holder.phone = (TextView) v.findViewById(R.id.id_tv_client_phone);
                holder.phone2 = (TextView) v.findViewById(R.id.id_tv_client_phone2);
                holder.quantity = (TextView) v.findViewById(R.id.id_tv_client_quantity);
                holder.dist = (TextView) v.findViewById(R.id.id_tv_client_distance);

                // Both phone fields are underlined because tapping either one places a call.
                holder.phone.setPaintFlags(holder.phone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                holder.phone2.setPaintFlags(holder.phone2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                v.setTag(holder);
            }

            String url = client.getPortrait();
            // The image view is tagged with the current URL, even a null or empty one, so a late
            // callback for a recycled row sees the change and drops its bitmap.
            holder.portrait.setTag(url);
            if (null != url && url.length() > 0) {
                final ImageView icon = holder.portrait;
                // The loader may return a cached bitmap at once or deliver it later through the
                // callback; both paths fall back to the default portrait when no bitmap comes. A
                // late bitmap is dropped when the row has been bound to another portrait meanwhile.
                Bitmap bitmap = NetPicLoader.loadBitmap(url, new NetPicLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                        if (!imageUrl.equals(icon.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            icon.setImageBitmap(bitmap);
                        } else {
                            icon.setImageResource(R.drawable.default_person);
                        }
                    }
                });
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                } else {
                    icon.setImageResource(R.drawable.default_person);
                }

            } else {
                holder.portrait.setImageResource(R.drawable.default_person);
            }

            // The count is left blank when no operator is set.
            holder.quantity.setText(mVender != null ? String.valueOf(client.getCount()) : "");

            holder.name.setText(client.getName());
            holder.phone.setText(client.getPhone());
            holder.phone2.setText(client.getPhone2());

            // Each number is read back from its field and captured at bind time, so a recycled row
            // calls the client bound now.
            final String number = holder.phone.getText().toString();
            holder.phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call directly instead of opening the dialer, and
                    // needs the CALL_PHONE permission.
                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(mIntent);
                }
            });

            final String number2 = holder.phone2.getText().toString();
            holder.phone2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number2));
                    startActivity(mIntent);
                }
            });

            // Exactly 1000 divides to 1.0, which is not above 1, so it is still shown in metres.
            long distance = client.getDistance();
            if (distance > 0) {
                // Above 1000 metres the distance is shown in kilometres with one decimal; 2500
                // gives 2.5. Zero or negative is shown as an invalid location.
                holder.dist.setText(distance / 1000d > 1 ? MathUtil.round(distance / 1000d, 1) + "公里" : distance + "米");
            } else {
                holder.dist.setText("位置无效");
            }
        }
    }

}
