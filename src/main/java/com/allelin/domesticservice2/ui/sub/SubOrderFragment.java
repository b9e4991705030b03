/*
 * Shows the order hub: one entry adds an order, and the others list waiting, in-progress and
 * finished orders. Each entry opens its screen through that activity's static startActivity, with
 * an empty string as the argument. On every resume the fragment shows either the order panel or a
 * not-logged-in panel, depending on whether AppContext holds an operator.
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
import com.allelin.domesticservice2.ui.order.add.AddNewOrderActivity;
import com.allelin.domesticservice2.ui.order.doing.OrderDoingActivity;
import com.allelin.domesticservice2.ui.order.done.OrderDoneActivity;
import com.allelin.domesticservice2.ui.order.wait.OrderWaitActivity;

public class SubOrderFragment extends BaseFragment implements OnClickListener {

	/**
	 * onResume toggles these two panels together so that only one is visible at a time.
	 */
	private LinearLayout llHasData, llNotLogin;

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frament_sub_order, container, false);
		llHasData = (LinearLayout) v.findViewById(R.id.id_ll_hasData);
		llNotLogin = (LinearLayout) v.findViewById(R.id.id_ll_notlogin);
		// The fragment is the click listener for all four views, and onClick dispatches by view
		// id.
		v.findViewById(R.id.id_add_tables).setOnClickListener(this);

		v.findViewById(R.id.id_ll_waitdo_order).setOnClickListener(this);
		v.findViewById(R.id.id_ll_doing_order).setOnClickListener(this);
		v.findViewById(R.id.id_ll_tabledone).setOnClickListener(this);
		return v;
	}


	/**
	 * The check runs on each resume, not once, because a login or logout on another screen changes
	 * AppContext while this fragment is paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Vender v = AppContext.getInstance().getOperator();
		if (v == null) {
			// INVISIBLE keeps the hidden order panel's space in the layout, while the login prompt
			// is removed with GONE once an operator exists.
			llHasData.setVisibility(View.INVISIBLE);
			llNotLogin.setVisibility(View.VISIBLE);
		} else {
			llHasData.setVisibility(View.VISIBLE);
			llNotLogin.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes "" to each screen; any id not listed does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_add_tables:
			AddNewOrderActivity.startActivity(getContext(), "");
			break;
		case R.id.id_ll_waitdo_order:
			OrderWaitActivity.startActivity(getContext(), "");
			break;
		case R.id.id_ll_doing_order:
			OrderDoingActivity.startActivity(getContext(), "");
			break;
		case R.id.id_ll_tabledone:
			OrderDoneActivity.startActivity(getContext(), "");
			break;
		}
	}

}
