/*
 * Works like SubOrderFragment but has no add-order entry, and it passes "1" instead of "" to the
 * waiting, in-progress and finished order screens. onResume shows the order panel when AppContext
 * holds an operator and a not-logged-in panel otherwise, checking again each time the fragment
 * resumes.
 */
package com.allelin.domesticservice2.ui.sub;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allelin.domesticservice2.R;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.ui.base.BaseFragment;
import com.allelin.domesticservice2.ui.order.doing.OrderDoingActivity;
import com.allelin.domesticservice2.ui.order.done.OrderDoneActivity;
import com.allelin.domesticservice2.ui.order.wait.OrderWaitActivity;

public class SubOrderShangyeFragment extends BaseFragment implements OnClickListener{

	private LinearLayout llHasData,llNotLogin;
	/**
	 * Inflates this fragment's own layout and registers the fragment as the click listener for the
	 * three order rows.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frament_sub_order_shangye, container, false);
		llHasData = (LinearLayout) v.findViewById(R.id.id_ll_hasData);
		llNotLogin = (LinearLayout) v.findViewById(R.id.id_ll_notlogin);
		v.findViewById(R.id.id_ll_waitdo_order).setOnClickListener(this);
		v.findViewById(R.id.id_ll_doing_order).setOnClickListener(this);
		v.findViewById(R.id.id_ll_tabledone).setOnClickListener(this);
		return v;
	}
	
	
	
	/**
	 * Runs on every resume so that a login or logout made elsewhere shows here. The hidden order
	 * panel keeps its layout space with INVISIBLE, while the prompt is removed outright with GONE.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Vender v = AppContext.getInstance().getOperator();
		if (v == null) {
			llHasData.setVisibility(View.INVISIBLE);
			llNotLogin.setVisibility(View.VISIBLE);
		} else {
			llHasData.setVisibility(View.VISIBLE);
			llNotLogin.setVisibility(View.GONE);
		}
	}



	/**
	 * The "1" argument is the only difference from the calls in SubOrderFragment; other ids are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ll_waitdo_order:
			OrderWaitActivity.startActivity(getContext(), "1");
			break;
		case R.id.id_ll_doing_order:
			OrderDoingActivity.startActivity(getContext(), "1");
			break;
		case R.id.id_ll_tabledone:
			OrderDoneActivity.startActivity(getContext(), "1");
			break;
		}
	}

}
