package com.allelin.domesticservice2.z.core.api;

import com.allelin.domesticservice2.z.core.pojo.BaseReq;
import com.allelin.domesticservice2.z.core.pojo.BaseResp;
import com.allelin.domesticservice2.z.core.pojo.content.CityMenuContent;
import com.allelin.domesticservice2.z.core.pojo.content.CustomerItem;
import com.allelin.domesticservice2.z.core.pojo.content.DataServiceContent;
import com.allelin.domesticservice2.z.core.pojo.content.EmptyContent;
import com.allelin.domesticservice2.z.core.pojo.content.ImageUploadResp;
import com.allelin.domesticservice2.z.core.pojo.param.AddCustomerParam;
import com.allelin.domesticservice2.z.core.pojo.param.CityMenuParam;
import com.allelin.domesticservice2.z.core.pojo.param.DefaultParam;
import com.allelin.domesticservice2.z.core.pojo.param.ListCustomerParam;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Api接口
 */
public interface IApi {

    /**
     * 获取城市菜单信息
     *
     * @param body BaseReq
     * @return BaseResp
     */
    @POST("/domestic/service")
    Observable<BaseResp<CityMenuContent>> getCityMenu(@Body BaseReq<CityMenuParam> body);

    /**
     * 获取数据服务信息
     *
     * @param body BaseReq
     * @return BaseResp
     */
    @POST("/domestic/service")
    Observable<BaseResp<DataServiceContent>> getDataService(@Body BaseReq<DefaultParam> body);

    /**
     * 检查是否存在未完成的订单
     *
     * @param body BaseReq
     * @return BaseResp
     */
    @POST("/domestic/service")
    Observable<BaseResp<EmptyContent>> checkUnfinishOrders(@Body BaseReq<DefaultParam> body);


    /**
     * 获取客户列表
     *
     * @param body BaseReq
     * @return BaseResp
     */
    @POST("/domestic/service")
    Observable<BaseResp<List<CustomerItem>>> listCustomer(@Body BaseReq<ListCustomerParam> body);

    /**
     * 添加客户
     *
     * @param body BaseReq
     * @return BaseResp
     */
    @POST("/domestic/service")
    Observable<BaseResp<EmptyContent>> addCustomer(@Body BaseReq<AddCustomerParam> body);

    /**
     * 上传图片
     *
     * @param file 文件
     * @return 返回
     */
    @POST("/domestic/fupload")
    Observable<ImageUploadResp> imageUpload(@Body RequestBody file);

}
