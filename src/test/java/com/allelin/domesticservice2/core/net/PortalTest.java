/*
 * Runs the app's network layer against a PortalServer that is started before each test and stopped
 * after it. The portal and app-server URL constants are pointed at that server before anything
 * else runs. The test saves a city URL taken from the server's city list, then logs in with a
 * wrong and a right password. It runs the unfinished-order check before and after changing two
 * orders' statuses through Domain, then reads the running-orders list. Plain Retrofit calls are
 * read with blocking, while the Domain list call is read through await.
 */
package com.allelin.domesticservice2.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.biz.BizUserManager;
import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.core.bean.Order;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.utils.Constant;
import com.allelin.domesticservice2.z.core.RetrofitUtil;
import com.allelin.domesticservice2.z.core.api.IApi;
import com.allelin.domesticservice2.z.core.pojo.BaseReq;
import com.allelin.domesticservice2.z.core.pojo.BaseResp;
import com.allelin.domesticservice2.z.core.pojo.Types;
import com.allelin.domesticservice2.z.core.pojo.content.EmptyContent;
import com.allelin.domesticservice2.z.core.pojo.param.DefaultParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.List;

import portal.PortalServer;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The app's network code against the portal replacement: the login checks the password, and an
 * order started through Domain.changeOrderStatus is then what getRunningOrders2 lists as 执行中, once the
 * unfinished one was completed (the Retrofit check tells which).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

    private PortalServer portal;

    @Before
    public void setUp() {
        portal = PortalServer.start();
        // The constants are static and shared, so they must be rewritten for each portal started,
        // before any call builds a URL from them.
        Constant.PORTAL_URL = portal.base + Constant.SERVICE_URL;
        Constant.APP_SERVER_URL = portal.base;
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    @Test
    public void startedOrderIsListedAsRunning() throws Exception {
        // as SetCityActivity saves the picked city
        URL city = new URL(Domain.getServerCity(Constant.PORTAL_URL).getCities().get(0).getUrl());
        AppContext app = AppContext.getInstance();
        // Only the protocol and authority are kept, so any path in the listed city URL is dropped
        // from the saved value.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("city_url", city.getProtocol() + "://" + city.getAuthority()).commit();
        assertNotNull(app.getBusinessTypes());

        // A wrong password must come back as a result carrying the server's reason, not as an
        // exception.
        assertEquals("用户名或密码错误", BizUserManager.getInstance().login("13800000001", "x").getReason());
        Vender v = BizUserManager.getInstance().login("13800000001", "abc123").getVender();
        app.setOperator(v);
        // The same request object is reused for each check: it reports failure before O5's status
        // change and success after it.
        BaseReq<DefaultParam> check = BaseReq.req(Types.CHECK_UNFINISH_ORDER);
        assertFalse(unfinished(check).success);

        assertTrue(Domain.changeOrderStatus(v, "O5", OrderBizUtil.getStatusId(5)).isSuccess());
        assertTrue(unfinished(check).success);
        // After O3 is also changed, the running list must hold only O3, with a start time set.
        assertTrue(Domain.changeOrderStatus(v, "O3", OrderBizUtil.getStatusId(3)).isSuccess());
        // Read through await because this call delivers on the main thread, unlike the blocking
        // checks.
        List<Order> doing = await(Domain.getRunningOrders2(3, v, "", 1, 10, System.currentTimeMillis(), true))
                .getOrders();
        assertEquals(1, doing.size());
        assertEquals("O3", doing.get(0).getId());
        assertTrue(doing.get(0).getTimeStart() > 0);
    }

    private static BaseResp<EmptyContent> unfinished(BaseReq<DefaultParam> req) {
        // toBlocking().single() waits on the calling thread and throws if the call errors or emits
        // anything other than exactly one item.
        return RetrofitUtil.createApi(IApi.class).checkUnfinishOrders(req).toBlocking().single();
    }

    /** Runs the main looper until the Rx call (observed on the main thread) delivers. */
    private static <T> T await(Observable<T> o) throws InterruptedException {
        TestSubscriber<T> ts = new TestSubscriber<>();
        o.subscribe(ts);
        // Stops at the first value or error, or after 500 rounds of 10 ms (about five seconds).
        // Idling after each sleep lets main-thread deliveries run.
        for (int i = 0; i < 500 && ts.getOnNextEvents().isEmpty() && ts.getOnErrorEvents().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived in time, this passes and get(0) below throws
        // IndexOutOfBoundsException instead.
        ts.assertNoErrors();
        return ts.getOnNextEvents().get(0);
    }
}
