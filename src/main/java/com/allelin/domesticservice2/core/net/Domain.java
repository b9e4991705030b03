/*
 * Gives the rest of the app one static entry point per server operation, each method creating its
 * own ServerAlleLin and handing its arguments to the matching method unchanged. Only
 * getBespeakCount inspects its input: a null vender is answered locally without reaching the
 * server. Three methods, getRunningOrders2, getClients and uploadOrderMessage, wrap the call in a
 * Callable passed to RxUtil.call. Their parameters are final so the anonymous class can capture
 * them. Every other method returns the server's answer directly. Response types are passed back
 * untouched, so success flags and reasons come from ServerAlleLin.
 */
package com.allelin.domesticservice2.core.net;

import com.allelin.domesticservice2.core.bean.Assistant;
import com.allelin.domesticservice2.core.bean.Client;
import com.allelin.domesticservice2.core.bean.Suggestion;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.AppVersionResp;
import com.allelin.domesticservice2.core.bean.server.BespeakCountResp;
import com.allelin.domesticservice2.core.bean.server.DataUrlResp;
import com.allelin.domesticservice2.core.bean.server.GetAssistantResp;
import com.allelin.domesticservice2.core.bean.server.GetBusinessStatusResp;
import com.allelin.domesticservice2.core.bean.server.GetBusinessTypesResp;
import com.allelin.domesticservice2.core.bean.server.GetClientsResp;
import com.allelin.domesticservice2.core.bean.server.GetCustomerInfoResp;
import com.allelin.domesticservice2.core.bean.server.GetInsuranceResp;
import com.allelin.domesticservice2.core.bean.server.GetOrderByIdResp;
import com.allelin.domesticservice2.core.bean.server.GetOrdersByClientResp;
import com.allelin.domesticservice2.core.bean.server.GetRunningOrdersResp;
import com.allelin.domesticservice2.core.bean.server.GetServerCityResp;
import com.allelin.domesticservice2.core.bean.server.GetTrainingResp;
import com.allelin.domesticservice2.core.bean.server.GetVenderResp;
import com.allelin.domesticservice2.core.bean.server.RegisterVerifyingCodeResp;
import com.allelin.domesticservice2.core.bean.server.SignupResp;
import com.allelin.domesticservice2.core.bean.server.UpgradeRequiredResp;
import com.allelin.domesticservice2.core.bean.server.UpgradeResp;
import com.allelin.domesticservice2.core.bean.server.VenderLoginResp;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;
import com.allelin.domesticservice2.core.rx.RxUtil;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Static facade over the server client: each call builds a fresh ServerAlleLin, so no state is
 * shared between requests. Methods returning a plain response run synchronously on the calling
 * thread, while the Observable variants defer the work to RxUtil.call.
 */
public class Domain {
    /**
     * The url is forwarded as given and nothing here checks it, so an empty or null value reaches
     * ServerAlleLin as is.
     */
    public static GetServerCityResp getServerCity(String url) {
        return new ServerAlleLin().getServerCity(url);
    }

    /**
     * No null check is made here, unlike getBespeakCount, so a null vender is passed on to
     * ServerAlleLin.
     */
    public static SignupResp signup(Vender vender) {
        return new ServerAlleLin().signup(vender);
    }

    public static BespeakCountResp getBespeakCount(Vender vender) {
        // A null vender gets a locally built response with success false and a fixed reason asking
        // the user to log in. No ServerAlleLin is created and no request is made.
        if(vender == null){
            BespeakCountResp noLogin = new BespeakCountResp();
            noLogin.setSuccess(false);
            noLogin.setReason("请先登录");
            return noLogin;
        }
        return new ServerAlleLin().getBespeakCount(vender);
    }

    /**
     * The ServerAlleLin is created only when the Callable's call method runs, not when this method
     * returns. All seven captured arguments are then forwarded in their declared order.
     */
    public static Observable<GetRunningOrdersResp> getRunningOrders2(final int state,
                                                             final Vender vender, final String orderType, final int start, final int end, final long timePoint, final boolean more) {
        return RxUtil.call(new Callable<GetRunningOrdersResp>() {
            @Override
            public GetRunningOrdersResp call() throws Exception {
                return new ServerAlleLin().getRunningOrders(state,vender,orderType,start,end,timePoint,more);
            }
        });
    }

    /**
     * Passes start and end straight through as the paging range; userType is forwarded
     * unchanged.
     */
    public static GetCustomerInfoResp getCustomerInfos(Vender vender,
                                                     String key, int userType, int start,int end) {
        return new ServerAlleLin().getCustomerInfos(vender,key, userType, start,end);
    }

    /**
     * This returns the same response type as getWaitOrders and getAppointedOrders, so callers can
     * handle the three order lists with the same code.
     */
    public static GetRunningOrdersResp getGovernmentOrders(Vender vender, int start, int end) {
        return new ServerAlleLin().getGovernmentOrders(vender,start,end);
    }

    public static GetRunningOrdersResp getWaitOrders(Vender vender, int start, int end) {
        return new ServerAlleLin().getWaitOrders(vender,start,end);
    }

    /**
     * timePoint with more selects the page relative to a time point; both are forwarded as given.
     */
    public static GetRunningOrdersResp getAppointedOrders(Vender vender, int start, int end,final long timePoint, final boolean more) {
        return new ServerAlleLin().getAppointedOrders(vender,start,end,timePoint,more);
    }

    /**
     * Takes no arguments and returns a plain int rather than a response object, so callers get no
     * success flag or reason from it.
     */
    public static int getPoints() {
        return new ServerAlleLin().getPoints();
    }

    /**
     * Phone and password are forwarded exactly as given, and the server's VenderLoginResp comes
     * back unchanged.
     */
    public static VenderLoginResp getVender(String phone, String password) {
        return new ServerAlleLin().getVender(phone,password);
    }

    /**
     * Only the paging range is sent here; unlike most methods in this class, no vender is passed.
     */
    public static GetVenderResp getVenderRankingList(int start, int end) {
        return new ServerAlleLin().getVenderRankingList(start,end);
    }

    /**
     * Returns a Client directly rather than a response object, so there is no success flag to
     * check on it.
     */
    public static Client getOperator(String account) {
        return new ServerAlleLin().getOperator(account);
    }

    /**
     * Works like getRunningOrders2. v, start and end are captured by the Callable, and the request
     * is made when RxUtil.call invokes it.
     */
    public static Observable<GetClientsResp> getClients(final Vender v, final int start, final int end) {
        return RxUtil.call(new Callable<GetClientsResp>() {
            @Override
            public GetClientsResp call() throws Exception {
                return new ServerAlleLin().getClients(v,start,end);
            }
        });
    }

    public static GetInsuranceResp getInsurance(Vender vender, int start, int end) {
        return new ServerAlleLin().getInsurance(vender,start,end);
    }

    public static GetTrainingResp getTraining(Vender vender, int start, int end) {
        return new ServerAlleLin().getTraining(vender,start,end);
    }

    /**
     * Takes the same timePoint and more pair as getAppointedOrders, but no vender.
     */
    public static GetAssistantResp getAssistant(final int start, final int end ,final long timePoint, final boolean more) {
        return new ServerAlleLin().getAssistant(start,end,timePoint,more);
    }

    /**
     * isRegister is forwarded together with phone, code and password. registerVenderVerifyingCode
     * takes the same flag alongside the phone.
     */
    public static BaseResp registerVender(String phone, String code, String password, boolean isRegister) {
        return new ServerAlleLin().registerVender(phone,code,password,isRegister);
    }

    public static RegisterVerifyingCodeResp registerVenderVerifyingCode(String phone, boolean isRegister) {
        return new ServerAlleLin().registerVenderVerifyingCode(phone, isRegister);
    }

    /**
     * isUpdatePortrait is forwarded unchanged with the vender, and the DataUrlResp is returned as
     * ServerAlleLin produces it.
     */
    public static DataUrlResp updateInfo(Vender vender, boolean isUpdatePortrait) {
        return new ServerAlleLin().updateInfo(vender,isUpdatePortrait);
    }

    /**
     * The four readings are all doubles, forwarded in the order low pressure, high pressure,
     * plasma sugar, empty sugar. Arguments swapped by a caller would compile without error.
     */
    public static BaseResp uploadHealthData(String customerPhone, String pgdId, double pressureLow, double pressureHigh, double sugarPlasma, double sugarEmpty) {
        return new ServerAlleLin().uploadHealthData(customerPhone,pgdId,pressureLow,pressureHigh,sugarPlasma,sugarEmpty);
    }

    public static UpgradeRequiredResp getPointsUpgradeRequired(Vender vender) {
        return new ServerAlleLin().getPointsUpgradeRequired(vender);
    }

    public static UpgradeResp upgrade(Vender vender) {
        return new ServerAlleLin().upgrade(vender);
    }

    public static BaseResp buyInsurance(Vender vender, String insuranceId) {
        return new ServerAlleLin().buyInsurance(vender,insuranceId);
    }

    public static BaseResp buyTraining(Vender vender, String trainingId) {
        return new ServerAlleLin().buyTraining(vender,trainingId);
    }

    public static BaseResp addAssistant(Vender vender, Assistant assistant) {
        return new ServerAlleLin().addAssistant(vender,assistant);
    }

    public static BaseResp addSuggestion(Vender vender, Suggestion suggestion) {
        return new ServerAlleLin().addSuggestion(vender,suggestion);
    }

    public static GetBusinessTypesResp getBusinessTypes() {
        return new ServerAlleLin().getBusinessTypes();
    }

    public static GetBusinessStatusResp getBusinessStatuses() {
        return new ServerAlleLin().getBusinessStatuses();
    }

    public static GetOrdersByClientResp getOrdersByClientPhone(Vender vender, String clientPhone, int start, int end) {
        return new ServerAlleLin().getOrdersByClientPhone(vender,clientPhone,start,end);
    }

    /**
     * Like the other Observable methods, this defers the work into the Callable. The Callable
     * calls ServerAlleLin.UploadOrderMessage, whose name starts with a capital letter, with all
     * six arguments in order.
     */
    public static Observable<DataUrlResp> uploadOrderMessage(final String orderId, final String category, final String productId, final Vender vender, final long time, final boolean isOtherOrder) {
        return RxUtil.call(new Callable<DataUrlResp>() {
            @Override
            public DataUrlResp call() throws Exception {
                return new ServerAlleLin().UploadOrderMessage(orderId, category, productId, vender, time, isOtherOrder);
            }
        });
    }

    /**
     * picType, picData and time are forwarded with the order id, and the DataUrlResp is returned
     * as is.
     */
    public static DataUrlResp updateWorkPic(int picType, String orderId, String picData, long time) {
        return new ServerAlleLin().updateWorkPic(picType,orderId,picData,time);
    }

    /**
     * Runs synchronously on the calling thread, unlike uploadOrderMessage, though both return a
     * DataUrlResp.
     */
    public static DataUrlResp uploadEstimateRecord(final String bespeakId, final String record) {
        return new ServerAlleLin().uploadEstimateRecord(bespeakId,record);
    }

    public static BaseResp changeOrderStatus(Vender vender, String bespeakId, String toStatusId) {
        return new ServerAlleLin().changeOrderStatus(vender,bespeakId,toStatusId);
    }

    /**
     * Returns nothing, so callers get no success flag or reason back from this call.
     */
    public static void sendLocation(String venderId, double latitude, double longitude) {
        new ServerAlleLin().sendLocation(venderId,latitude,longitude);
    }

    public static GetOrderByIdResp getOrderById(Vender v, String bespeakId) {
        return new ServerAlleLin().getOrderById(v,bespeakId);
    }

	/**
	 * Takes no arguments, and the AppVersionResp is returned exactly as ServerAlleLin produces it.
	 */
	public static AppVersionResp getAppVersionName() {
		 return new ServerAlleLin().getAppVersionName();
	}
}
