/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that emits
 * the parsed response wrapper. Calls to fixed relative paths send the same four values, key, sign,
 * data and clientId, as form fields, query parameters or multipart parts, and return BcxBaseBean.
 * Calls that take a full @Url carry arbitrary maps and return YwymBaseBean. Nothing is sent until
 * the Observable is subscribed.
 */
package com.evrelix.myapplication.myapplication.http;

import com.evrelix.open.beans.AppConfigDataBean;
import com.evrelix.open.beans.FwCodeInfoBean;
import com.evrelix.open.beans.FwCodeInfoSNBean;
import com.evrelix.open.beans.LoginInfo;
import com.evrelix.open.beans.UpdateInfo;
import com.evrelix.open.beans.UploadImgBean;
import com.evrelix.open.beans.YwymGoodsBean;
import com.evrelix.open.beans.YwymUploadImageBean;
import com.evrelix.open.beans.network.BcxBaseBean;
import com.evrelix.open.beans.network.YwymBaseBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BcxService {

    /**
     * The relative path resolves against the Retrofit instance's base URL. The four fields are
     * form-encoded into the request body.
     */
    @FormUrlEncoded
    @POST("appVersion/getCurrent")
    Observable<BcxBaseBean<UpdateInfo>> checkUpdate(
            @Field("key") String key,
            @Field("sign") String sign,
            @Field("data") String data,
            @Field("clientId") String clientId
    );

    @FormUrlEncoded
    @POST("configure/getAppConf")
    Observable<BcxBaseBean<AppConfigDataBean>> getAppConfig(
            @Field("key") String key,
            @Field("sign") String sign,
            @Field("data") String data,
            @Field("clientId") String clientId
    );

    @Multipart
    @POST("scanCode/app/doProcess")
    Observable<BcxBaseBean<UploadImgBean>> doProcessImage(
            @Part MultipartBody.Part front,
            @Part MultipartBody.Part reverse,
            @Part("sign") RequestBody sign,
            @Part("data") RequestBody data,
            @Part("key") RequestBody key,
            @Part("clientId") RequestBody clientId
    );

    /**
     * A GET that places the same four values in the query string instead of a body.
     */
    @GET("configure/fwCodeInfo")
    Observable<BcxBaseBean<FwCodeInfoBean>> checkFwCodeInfo(
            @Query("key") String key,
            @Query("sign") String sign,
            @Query("data") String data,
            @Query("clientId") String clientId
    );

    @GET("configure/fwCodeInfoBySN")
    Observable<BcxBaseBean<FwCodeInfoSNBean>> checkFwCodeInfoBySN(
            @Query("key") String key,
            @Query("sign") String sign,
            @Query("data") String data,
            @Query("clientId") String clientId
    );

    /**
     * The result type is Object, so callers depend on the wrapper rather than a typed payload.
     */
    @FormUrlEncoded
    @POST("scanCode/setValidate")
    Observable<BcxBaseBean<Object>> setValidate(
            @Field("key") String key,
            @Field("sign") String sign,
            @Field("data") String data,
            @Field("clientId") String clientId
    );

    @FormUrlEncoded
    @POST()
    Observable<YwymBaseBean<LoginInfo>> loginByWx(
            @Url String url,
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST()
    Observable<YwymBaseBean<LoginInfo>> loginBySms(
            @Url String url,
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST()
    Observable<YwymBaseBean<Object>> getSmsCode(
            @Url String url,
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST()
    Observable<YwymBaseBean<Object>> addFeedBack(
            @Url String url,
            @FieldMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST()
    Observable<YwymBaseBean<YwymUploadImageBean>> uploadImg(
            @Url String url,
            @FieldMap Map<String, String> params
    );

    /**
     * Unlike the calls above, this POST has no form encoding. The map entries are appended to the
     * URL's query string rather than sent as fields.
     */
    @POST()
    Observable<YwymBaseBean<YwymGoodsBean>> getYwymGoodsInfo(
            @Url String url,
            @QueryMap Map<String, String> params
    );


}
