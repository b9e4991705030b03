/*
 * Builds the JSON request bodies for the servant-side network calls: each static method returns
 * the string of an object whose "type" field names the server operation and whose "params" field
 * holds its arguments. Most methods that take a Vender pass it through checkJson, which copies the
 * phone and the password into params, with the password stored under both "password" and "pwd".
 * Each method catches only JSONException, prints its stack trace and still returns whatever was
 * put into the outer object by then, so a failure can yield "{}" or an object with "type" but no
 * "params". No method keeps state between calls; every call builds fresh objects.
 */
package com.allelin.domesticservice2.core.net;

import android.support.annotation.Nullable;

import com.allelin.domesticservice2.core.bean.Assistant;
import com.allelin.domesticservice2.core.bean.Suggestion;
import com.allelin.domesticservice2.core.bean.Vender;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReqUtil {

    /*
     * 城市接口
     */
    static String generateGetServerCity() {
        JSONObject main = new JSONObject();
        try {
            main.put("type", "user_get_server_city");
            // org.json removes a key when it is put with a null value, so this request carries
            // "type" alone and no "params" key, unlike generateBusinessTypes, which sends an empty
            // object.
            main.put("params", null);
        } catch (JSONException e) {
            e.printStackTrace();
		}
        return main.toString();
    }

	/**
	 * Copies the vender's phone and password into phoneData, with the password stored twice, under
	 * "password" and "pwd". It does nothing when either argument is null, which is why the
	 * builders that use it do not throw on a null vender. A JSONException is dropped without a
	 * trace, so any keys set before it stay and the rest are absent.
	 */
	private static void checkJson(Vender vender, JSONObject phoneData) {
		if (phoneData != null && vender != null) {
			try {
				phoneData.put("phone", vender.getPhone());
				phoneData.put("password", vender.getPwd());
				phoneData.put("pwd", vender.getPwd());
			} catch (JSONException e) {}
		}
	}

    /**
     * 钟点工签到
     *
     * @param vender
     * @return
     */
    static String generateSignup(Vender vender) {
        JSONObject main = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            // A null vender yields a params object with no phone or password.
            checkJson(vender, params);
            main.put("type", "servant_signin");
            main.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
		}
        return main.toString();
    }

	/**
	 * Carries nothing but the vender's credentials in params; with a null vender the request has
	 * an empty params object.
	 */
	static String generateGetBespeakCount(Vender vender) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			checkJson(vender,params);
			main.put("type", "servant_get_bespeak_count");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	/**
	 * Unlike checkJson, the password goes only under "password", with no "pwd" copy; a null phone
	 * or pwd drops that key, because org.json removes keys that are put with null.
	 */
	static String generateVenderLogin(String phone, String pwd) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
			params.put("password", pwd);
			main.put("type", "servant_login");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}
	
	/**
	 * 钟点工注册
	 */
	static String generateVenderRegister(String phone, String pwd, String verifyingCode,boolean isRegister) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
			params.put("verifyingCode", verifyingCode);
			params.put("password", pwd);
			main.put("type", "servant_register");
			// main holds params by reference and is serialized only on return, so isRegister still
			// reaches the output even though it is put after "type" is set.
			params.put("isRegister", isRegister);
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}
	
	/**
	 * 钟点工获取注册验证码
	 */
	static String generateVenderRegisterVerifyingCode(String phone, boolean isRegister) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
			main.put("type", "servant_register_verifying_code");
			// This is the same flag as in generateVenderRegister, sent here with only the phone.
			params.put("isRegister", isRegister);
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

    /**
     * 钟点工更新信息
     *
     * @param vender
     * @param isUpdatePortrait
     * @return
     */
    static String generateUpdateInfo(Vender vender, boolean isUpdatePortrait) {
        JSONObject main = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // vender must be non-null here: its getters are called directly, and a
            // NullPointerException is not caught by the JSONException handler.
            params.put("advantage", vender.getAdvantage());

            // Available times and skills are copied element by element into new JSONArrays; a null
            // collection from the vender would throw in the for-each before anything is
            // serialized.
            JSONArray availableTimes = new JSONArray();
            for (int i : vender.getAvailableTime()) {
                availableTimes.put(i);
            }
            params.put("availableTime", availableTimes);
            params.put("birthday", vender.getBirthday());
            params.put("educationalBackground", vender.getEducationalBackground());
            params.put("fee", vender.getFee());
            params.put("level", vender.getLevel());
            params.put("name", vender.getName());
            params.put("nativePlace", vender.getNativePlace());
            // Putting null removes "orders", so this request never contains that key.
            params.put("orders", null);
            params.put("phone", vender.getPhone());
            params.put("points", vender.getPoints());
            // The portrait is sent only when isUpdatePortrait is true; otherwise the key is absent
            // rather than empty.
            if (isUpdatePortrait) {
                params.put("portrait", vender.getPortrait());
            }
            // Here the password goes out under "pwd" only, not also under "password" as checkJson
            // does.
            params.put("pwd", vender.getPwd());
            JSONArray skills = new JSONArray();
            for (String skill : vender.getSkills()) {
                skills.put(skill);
            }
            params.put("skills", skills);
            params.put("workExperience", vender.getWorkExperience());
            main.put("type", "servant_update_info");
            main.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

	/**
	 * 上传健康数据
	 * @param customerPhone
	 * @param pgdId
	 * @param pressureLow
	 * @param pressureHigh
	 * @param sugarPlasma
	 * @param sugarEmpty
	 * @return
	 */
	static String generateUploadHealthData(String customerPhone, String pgdId, double pressureLow, double pressureHigh, double sugarPlasma, double sugarEmpty) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("customerPhone", customerPhone);
			// put with a double throws JSONException for NaN or infinite values. For example,
			// pressureLow = Double.NaN throws here before "type" is set on main, so the method
			// returns "{}".
			params.put("pressureLow", pressureLow);
			params.put("pressureHigh", pressureHigh);
			params.put("sugarEmpty", sugarEmpty);
			params.put("sugarPlasma", sugarPlasma);
			params.put("pgdId", pgdId);
			// data_from is always the string "1", not a number.
			params.put("data_from","1");
			main.put("type", "servant_upload_health_data");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	/**
	 * 兑换
	 * @param vender
	 * @return
	 */
	static String generateUpgrade(Vender vender) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// Only the credentials are sent; a null vender gives an empty params object.
			checkJson(vender, params);
			main.put("type", "servant_points_upgrade");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	/**
	 * 获取当前积分与兑换所需积分
	 * @param vender
	 * @return
	 */
	static String generateUpgradeRequired(Vender vender) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// The request has the same shape as generateUpgrade and differs only in its type
			// string.
			checkJson(vender, params);
			main.put("type", "servant_points_upgrade_required");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	static String generateBuyInsurance(Vender vender, String insuranceId) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			checkJson(vender, params);
			// The item id is added next to the credentials; a null insuranceId drops the key.
			params.put("insuranceId", insuranceId);
			main.put("type", "servant_buy_insurance");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	static String generateBuyTraining(Vender vender, String trainingId) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			checkJson(vender, params);
			// The request has the same layout as generateBuyInsurance, with the id under
			// "trainingId".
			params.put("trainingId", trainingId);
			main.put("type", "servant_buy_training");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	static String generateAddAssistant(Vender vender, Assistant assistant) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		// A local SimpleDateFormat, which is not thread-safe, is built on every call so it is
		// never shared between threads; it formats in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		try {
			checkJson(vender, params);
			JSONObject a = new JSONObject();
			// The entry is nested under "knowledge" inside params, beside the credentials;
			// assistant must be non-null, or the getter call throws a NullPointerException that is
			// not caught.
			a.put("title", assistant.getTittle());
			a.put("content", assistant.getContent());
			// new Date reads getTime as epoch milliseconds; for example, 0 formats as "1970-01-01
			// 08:00:00" on a device set to UTC+8.
			a.put("time", format.format(new Date(assistant.getTime())));
			params.put("knowledge", a);
			main.put("type", "servant_add_knowledge");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	static String generateAddSuggestion(Vender vender, Suggestion suggestion) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			checkJson(vender, params);
			// The layout matches generateAddAssistant, but the entry is nested under "suggestion"
			// and has no title.
			JSONObject sug = new JSONObject();
			sug.put("content", suggestion.getContent());
			sug.put("time", format.format(new Date(suggestion.getTime())));
			params.put("suggestion", sug);
			main.put("type", "servant_suggestion");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	static String generateGetInsurance(Vender vender, int startPos, int endPos) {
		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			checkJson(vender, params);
			// start and end are passed through unchecked; this code enforces no ordering or range
			// between them.
			params.put("start", startPos);
			params.put("end", endPos);
			main.put("type", "servant_get_insurance");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	static String generateGetTraining(Vender vender, int startPos, int endPos) {
		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			checkJson(vender, params);
			// The window is forwarded unchanged, exactly as in generateGetInsurance.
			params.put("start", startPos);
			params.put("end", endPos);
			main.put("type", "servant_get_training");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	static String generateGetAssistant(int start, int end, long timePoint, boolean more) {

		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			// No credentials are sent; timePoint and more travel unchanged alongside the start/end
			// window.
			params.put("start", start);
			params.put("end", end);
			params.put("timePoint", timePoint);
			params.put("more", more);
			main.put("type", "servant_get_knowledge");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

    /**
     * 获取钟点工排名
     *
     * @param startPos 起始位置
     * @param endPos   结束位置
     */
    static String generateVenderRankingList(int startPos, int endPos) {
        JSONObject main = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            // This request has no credentials, only the start/end window.
            params.put("start", startPos);
            params.put("end", endPos);
            main.put("type", "servant_get_ranking_list");
            main.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

	/**
	 * 获取业务类型
	 * @return
	 */
	static String generateBusinessTypes() {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			main.put("type", "user_get_business_type");
			// An empty params object serializes as "params":{}, unlike generateGetServerCity,
			// where the key is dropped.
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}
	/**
	 * 获取状态
	 * @return
	 */
	static String generateBusinessStatuses() {
		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			// The request has the same empty-params shape as generateBusinessTypes, with a
			// servant-side type.
			main.put("type", "servant_get_business_status");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}
	static String generateGetClients(Vender vender, int startPos, int endPos) {
		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			checkJson(vender, params);
			// The start/end window is added after the vender's credentials, unvalidated.
			params.put("start", startPos);
			params.put("end", endPos);
			main.put("type", "servant_get_history_clients");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}
	static String generateGetOrdersByClientPhone(Vender vender, String phone, int startPos, int endPos) {
		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			checkJson(vender, params);
			params.put("start", startPos);
			params.put("end", endPos);
			// The client's phone goes under "customerPhone", so it does not overwrite the vender's
			// own "phone" written by checkJson.
			params.put("customerPhone", phone);
			main.put("type", "servant_get_client_order");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	/**
	 * @param appStates 执行中订单
	 * @param vender
	 * @param orderType
	 * @param startPos
	 * @param endPos
	 * @param timePoint
	 * @param more
	 * @return
	 */
	static String generateGetRunningOrders(int appStates, Vender vender, String orderType,
								   int startPos, int endPos,long timePoint,boolean more) {
		String phone = null;
		String pwd = null;
		// The vender's credentials are read only when the vender is non-null; otherwise phone and
		// pwd stay null.
		if (vender != null) {
			phone = vender.getPhone();
			pwd = vender.getPwd();
		}
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("appStates",appStates);
			// Null phone or password is replaced by "", so these keys are always present, unlike
			// checkJson, which leaves them out for a null vender.
			params.put("phone", phone == null ? "" : phone);
			params.put("password", pwd == null? "":pwd);
			params.put("start", startPos);
			params.put("end", endPos);
			params.put("timePoint",timePoint);
			params.put("more", more);
			params.put("orderType", orderType);
			main.put("type", "servant_get_orders_by_states");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

    static String generateGetCustomerInfo(Vender vender,
                                          String key,
                                          int userType, int startPos, int endPos) {

        JSONObject main = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            checkJson(vender, params);
            params.put("key", key);
            // The key is spelled "usertype" in lower case, unlike the userType parameter.
            params.put("usertype", userType);
            params.put("start", startPos);
            params.put("end", endPos);
            main.put("type", "servant_get_client_info");
            main.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

    static String generateGetGovernmentOrders(Vender vender, int startPos, int endPos) {
        JSONObject main = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // The vender is read directly rather than through checkJson, so a null vender throws a
            // NullPointerException that the JSONException handler does not catch; no "pwd" copy is
            // sent.
            params.put("phone", vender.getPhone());
            params.put("password", vender.getPwd());
            params.put("start", startPos);
            params.put("end", endPos);
            main.put("type", "servant_get_government_order");
            main.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

    /**
     * @param vender   钟点工登录信息
     * @param startPos 订单起始位置
     * @param endPos   订单终止位置
     */
    static String generateGetAppointedOrders(Vender vender, int startPos, int endPos,long timePoint,boolean more) {
        JSONObject main = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            checkJson(vender, params);
            params.put("start", startPos);
            params.put("end", endPos);
	        // timePoint and more are sent as a long and a boolean next to the window.
	        params.put("timePoint",timePoint);
	        params.put("more", more);
            main.put("type", "servant_get_appointed_order");
            main.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

    /**
     * @param vender   钟点工登录信息
     * @param startPos 订单起始位置
     * @param endPos   订单终止位置
     */
    static String generateGetWaitOrders(Vender vender, int startPos, int endPos) {
        JSONObject main = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            checkJson(vender, params);
            // The window is added after the credentials; a null vender leaves only start and end.
            params.put("start", startPos);
            params.put("end", endPos);
            main.put("type", "servant_get_wait_order");
            main.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

    /**
     * @param picType 图片类型  1：开始上门图片  3：服务完成上门图片
     * @param orderId 订单ID
     * @param picData 图片数据
     */
    static String generateUpdateWorkPic(int picType, String orderId, String picData,long time) {
        JSONObject main = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("orderId", orderId);
            // picType is sent as given; UploadThread passes 1 with the start picture and 3 with
            // the completion picture. This request includes no credentials.
            params.put("picType", picType);
            params.put("pic", picData);
            params.put("time", time);
            main.put("type", "servant_upload_work_pic");
            main.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return main.toString();
    }

	/**
	 * @param order_id 订单ID
	 * @param time     指定时间
	 */
	static String generateUploadOrderMessage(String order_id, String category, String product_id,Vender vender,long time,boolean isOtherOrder) {
		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			checkJson(vender, params);
			// The order id goes under "id" here, not under "orderId" as in the other order
			// requests.
			params.put("id", order_id);
			params.put("category", category);
			params.put("product_id", product_id);
			params.put("time", time);
			// otherperson_no is added, as the string "1", only when isOtherOrder is true;
			// otherwise the key is absent.
			if (isOtherOrder) {
				params.put("otherperson_no", "1");
			}
			main.put("type", "servant_upload_order_info");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	/**
	 * 上传录音
	 */
	static String generateUploadEstimateRecord(String orderId, String record) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// No credentials are sent, only the order id and the recording string.
			params.put("orderId", orderId);
			params.put("record", record);
			main.put("type", "servant_upload_esitmate_record");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	/**
	 * 钟点工更改订单状态
	 */
	static String generateChangeOrderStatus(Vender vender, String orderId, String toStatusId) {
		JSONObject main = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			checkJson(vender, params);
			params.put("orderId", orderId);
			// toStatusId is passed as a string; UploadThread obtains it from
			// OrderBizUtil.getStatusId.
			params.put("toStatusId", toStatusId);
			main.put("type", "servant_change_order_status");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	/**
	 * 发送自己位置
	 * @param phone
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	static String generateSendLocation(String phone, double longitude, double latitude) {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
			// The coordinates are doubles, so a NaN or infinite value throws at this put; main is
			// still empty at that point, and the result is "{}".
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			main.put("type", "servant_report_position");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	/**
	 * 根据订单号查询信息
	 * @param vender
	 * @param orderId
	 * @return
	 */
	static String generateGetOrderById(@Nullable Vender vender, String orderId) {
		// vender may be null; then phone and password are null and org.json drops both keys, so
		// only orderId is sent, unlike generateGetRunningOrders, which sends empty strings.
		String phone = vender == null? null : vender.getPhone();
		String pwd = vender == null? null : vender.getPwd();
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("phone", phone);
			params.put("password", pwd);
			params.put("orderId", orderId);
			main.put("type", "servant_get_order_by_id");
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

	static String generateGetAppVersionName() {
		JSONObject main = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			main.put("type", "servant_get_app_version");
			// The only argument is the constant appType 0.
			params.put("appType", 0);
			main.put("params", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return main.toString();
	}

}
