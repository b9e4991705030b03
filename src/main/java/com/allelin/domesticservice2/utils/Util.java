/*
 * Gets and sets the current Vender held on the application object; a null context yields null or
 * does nothing, and the cast requires the application to be an AppContext.
 */
package com.allelin.domesticservice2.utils;

import android.content.Context;

import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;

/**
 * 读写应用中保存的当前服务商
 */
public class Util {
	public static Vender getVender(Context context){
		if(context != null){
			return ((AppContext)context.getApplicationContext()).getOperator();
		}
		return null;
	}
	
	public static void setVender(Context context, Vender vender){
		if(context != null){
			((AppContext)context.getApplicationContext()).setOperator(vender);
		}
	}
}
