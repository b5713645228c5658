/*
 * Sends the app's HTTP requests through one lazily built Retrofit service and hands each result to
 * a BcxHttpCallBack on the Android main thread. Two request styles are used. Form-style calls
 * build an ordered string map, sign it with HttpUtil.addSignature and pass it with a full portal
 * address under a YwymObserver. Encrypted calls put a millisecond timestamp and fields into a
 * fastjson object, turn its JSON text into key, sign and data with EncryptUtil2, and send them
 * with a fixed app id under a BcxObserver. Upload observers are also kept in a shared static list
 * so disposeObservers can cancel them later.
 */
package com.evrelix.myapplication.myapplication.http;

import helpers.StringHelper;
import app.interop.ThirdPartyAdapter;

import android.graphics.Bitmap;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.evrelix.myapplication.myapplication.BaseActivity;
import com.evrelix.myapplication.myapplication.utils.comon.DeviceIdUtil;
import com.evrelix.myapplication.myapplication.utils.comon.EncryptUtil2;
import com.evrelix.open.beans.AppConfigDataBean;
import com.evrelix.open.beans.CommonEncryptParamBean;
import com.evrelix.open.beans.FwCodeInfoBean;
import com.evrelix.open.beans.FwCodeInfoSNBean;
import com.evrelix.open.beans.LoginInfo;
import com.evrelix.open.beans.UpdateInfo;
import com.evrelix.open.beans.UploadImgBean;
import com.evrelix.open.beans.YwymGoodsBean;
import com.evrelix.open.beans.YwymUploadImageBean;
import com.evrelix.open.beans.network.BcxBaseBean;
import com.evrelix.open.beans.network.BcxObserver;
import com.evrelix.open.beans.network.YwymBaseBean;
import com.evrelix.open.beans.network.YwymObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class HttpServiceImpl {

    /**
     * Stays null until the first getService call builds it; later calls reuse the same instance
     * and its HTTP client.
     */
    public static BcxService service;
    /**
     * Holds upload observers so they can be disposed together. uploadImages adds to it and
     * disposeObservers empties it.
     */
    public static final ArrayList<BcxObserver> observers = new ArrayList<>();

    public static BcxService getService() {
        // Built on first use with a fixed base URL, Gson conversion and the RxJava3 call adapter,
        // which is why every service call below returns a stream that is subscribed to.
        if (service == null) {
            OkHttpClient httpClient = createHttpClient();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://scan.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
            service = retrofit.create(BcxService.class);
        }
        return service;
    }
    public static OkHttpClient createHttpClient() {
        // BODY level records the headers and full bodies of requests and responses.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new ThirdPartyAdapter());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                // Application interceptors run in the order added, so logging is innermost. A
                // redirect that RedirectInterceptor re-issues through chain.proceed passes through
                // logging again and is logged as a second exchange. Connect and read each time out
                // after 15 seconds.
                return new OkHttpClient.Builder()
                .addInterceptor(new LanguageInterceptor())
                .addInterceptor(new RedirectInterceptor())
                .addInterceptor(loggingInterceptor)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

//获取商品信息
    public static void getGoodsInfo(BaseActivity context, String batch, String code, BcxHttpCallBack callBack) {
        // A LinkedHashMap keeps insertion order, so the JSON that addSignature signs lists fwcode,
        // deviceNum, device and batch in exactly this order. Reordering these puts changes the
        // signed text.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("fwcode", code);
        paramsMap.put("deviceNum", DeviceIdUtil.getDeviceId(context));
        // For example, manufacturer "Maker", model "X1" and release "13" give "Maker X1_Android
        // 13".
        String equipment = Build.MANUFACTURER + " " + Build.MODEL + "_Android " + Build.VERSION.RELEASE;
        paramsMap.put("device", equipment);
        paramsMap.put("batch", batch);
        // Must come after every parameter is put, because the signature covers only the entries
        // present when it is computed. It then adds a "signature" entry to this same map.
        HttpUtil.addSignature(paramsMap);
        // Each call here passes a full endpoint address as its first argument. Work runs on the IO
        // scheduler and the callbacks on the main thread, so a BcxHttpCallBack may touch views
        // directly.
        getService().getYwymGoodsInfo("https://portal.example/index.php/center/register/getProduct", paramsMap).share()
                .debounce(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YwymObserver<YwymGoodsBean>(false) {
                    @Override
                    public void onError(String errMsg) {
                        // onError supplies only a message, so the fixed code 95 is passed along
                        // with it. onFail below forwards the server's own code instead.
                        callBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, YwymBaseBean response) {
                        // Forwards the failed response's code and message; the response object
                        // itself is not passed on.
                        callBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(YwymGoodsBean response) {
                        callBack.onSuccess(response);
                    }
                });
    }
//获取验证码
    public static void requestSmsCode(String mobile, BcxHttpCallBack httpCallBack) {
        // Same signed-form pattern with a single mobile entry; the success value reaches the
        // callback untyped, as Object.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("mobile", mobile);
        HttpUtil.addSignature(paramsMap);
        getService().getSmsCode("https://portal.example/index.php/center/register/getMobileCode", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YwymObserver<Object>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, YwymBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(Object response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }
//登录
    public static void loginBySms2(String verifyCode,String mobile,BcxHttpCallBack httpCallBack) {
        // verify_code is put before mobile, and that order is part of the signed JSON text.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("verify_code",verifyCode);
        paramsMap.put("mobile",mobile);
        HttpUtil.addSignature(paramsMap);
        getService().loginBySms("https://portal.example/index.php/center/register/bLogin", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YwymObserver<LoginInfo>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, YwymBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(LoginInfo response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }
    public static void loginByWx2(String iconurl,String unionid, String openid,String name,BcxHttpCallBack httpCallBack) {
        // The four entries are signed in this put order. The signature is computed over the
        // caller-supplied strings as given.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("user_img",iconurl);
        paramsMap.put("unionid",unionid);
        paramsMap.put("openid",openid);
        paramsMap.put("nickname",name);
        HttpUtil.addSignature(paramsMap);
        getService().loginByWx("https://portal.example/index.php/center/register/loginByAppWx", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YwymObserver<LoginInfo>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, YwymBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(LoginInfo response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }
//图片上传
    public static void uploadImage(String picture,BcxHttpCallBack httpCallBack) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        // The picture goes as one string field inside the signed form map, unlike uploadImages,
        // which sends multipart file parts.
        paramsMap.put("image",picture);
        HttpUtil.addSignature(paramsMap);
        getService().uploadImg("https://portal.example/index.php/center/register/doupload", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YwymObserver<YwymUploadImageBean>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, YwymBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(YwymUploadImageBean response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }
//意见反馈
    public static void addOpinion(LinkedHashMap<String, String> paramsMap,BcxHttpCallBack httpCallBack) {
        // Signs the caller's own map in place, so that map gains a "signature" entry. Passing the
        // same map again would sign the old signature along with the rest.
        HttpUtil.addSignature(paramsMap);
        getService().addFeedBack("https://portal.example/index.php/center/register/addOpinion", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YwymObserver<Object>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, YwymBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(Object response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }
//虚假反映
    public static void addFakes(LinkedHashMap<String, String> paramsMap,BcxHttpCallBack httpCallBack) {
        HttpUtil.addSignature(paramsMap);
        // Same in-place signing as addOpinion, and the same addFeedBack service method, but aimed
        // at the addFakes address.
        getService().addFeedBack("https://portal.example/index.php/center/register/addFakes", paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YwymObserver<Object>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, YwymBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(Object response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }

    public static void checkFwCode(String code, BcxHttpCallBack httpCallBack) {
        // The encrypted-style request puts a millisecond timestamp and the code into the JSON.
        // That JSON text is what createEncryptParam turns into key, sign and data.
        JSONObject paramsMap = new JSONObject();
        paramsMap.put("timestamp",System.currentTimeMillis());
        paramsMap.put("code",code);
        CommonEncryptParamBean param = EncryptUtil2.createEncryptParam(paramsMap.toJSONString());
        // When no encrypted parameters come back, the method returns without sending anything and
        // without calling httpCallBack. A caller waiting on the callback therefore gets no reply.
        if(param==null){
            return;
        }
        // The call passes key, sign and data in that order, followed by the fixed app id argument.
        getService().checkFwCodeInfo(param.getKey(),param.getSign(),param.getData(),"YOUR_APP_ID").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BcxObserver<FwCodeInfoBean>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, BcxBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(FwCodeInfoBean response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }
//获取app信息
    public static void getAppConfig2(BcxHttpCallBack httpCallBack) {
        JSONObject paramsMap = new JSONObject();
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        paramsMap.put("timestamp",System.currentTimeMillis());
        // Unlike getGoodsInfo, there is no space before the version, e.g. "Maker X1_Android13".
        paramsMap.put("equipment",MANUFACTURER+" "+MODEL+"_Android"+androidVersion);
        CommonEncryptParamBean param = EncryptUtil2.createEncryptParam(paramsMap.toJSONString());
        if(param==null){
            return;
        }
        getService().getAppConfig(param.getKey(),param.getSign(),param.getData(),"YOUR_APP_ID").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BcxObserver<AppConfigDataBean>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, BcxBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(AppConfigDataBean response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }
//按序列号查询防伪码信息
    public static void checkFwCodeBySn(String id,String code,String sn, BcxHttpCallBack httpCallBack) {
        JSONObject paramsMap = new JSONObject();
        paramsMap.put("timestamp",System.currentTimeMillis());
        paramsMap.put("code",code);
        paramsMap.put("serialNum",sn);
        paramsMap.put("customerId",id);
        // All four fields travel only inside the encrypted data. The service call itself receives
        // just key, sign, data and the app id.
        CommonEncryptParamBean param = EncryptUtil2.createEncryptParam(paramsMap.toJSONString());
        if(param==null){
            return;
        }
        getService().checkFwCodeInfoBySN(param.getKey(),param.getSign(),param.getData(),"YOUR_APP_ID").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BcxObserver<FwCodeInfoSNBean>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, BcxBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(FwCodeInfoSNBean response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }
//检测app更新
    public static void checkUpdate2(BcxHttpCallBack httpCallBack) {
        JSONObject paramsMap = new JSONObject();
        paramsMap.put("timestamp",System.currentTimeMillis());
        // This appId value sits inside the encrypted payload, separate from the app id argument
        // given to checkUpdate.
        paramsMap.put("appId", "com.example.app");
        CommonEncryptParamBean param = EncryptUtil2.createEncryptParam(paramsMap.toJSONString());
        if(param==null){
            return;
        }
        getService().checkUpdate(param.getKey(),param.getSign(),param.getData(),"YOUR_APP_ID").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BcxObserver<UpdateInfo>(false) {
                    @Override
                    public void onError(String errMsg) {
                        httpCallBack.handleError(95, errMsg);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg, BcxBaseBean response) {
                        httpCallBack.handleError(errCode, errMsg);

                    }

                    @Override
                    public void onSuccess(UpdateInfo response) {
                        httpCallBack.onSuccess(response);
                    }
                });
    }

    public static void setValidate2(String key, String sign,String data) {
        // The caller must supply key, sign and data already built. All three callbacks are empty,
        // so success, failure and errors are discarded and nothing reports back.
        getService().setValidate(key,sign,data,"YOUR_APP_ID").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BcxObserver<Object>(false) {
                    @Override
                    public void onError(String errMsg) {

                    }

                    @Override
                    public void onFail(int errCode, String errMsg, BcxBaseBean response) {

                    }

                    @Override
                    public void onSuccess(Object response) {

                    }
                });
    }

    public static void uploadImages(String picName, HashMap<String,String> maps,
                                    Bitmap bitmap, Bitmap markBitmap, BcxHttpCallBack httpCallBack) {
        String picFile1 = StringHelper.concat(picName, ".jpg");

        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
        // Encodes at JPEG quality 100, the top of the 0–100 range, fully into memory. Each image
        // is held as a byte array before the upload starts.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
        byte[] bitmaps1 = baos1.toByteArray();
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("image/jpg"), bitmaps1);
        // The first bitmap goes in the "file" part. markBitmap goes in the "fileOriginal" part
        // below, with the "_ori.jpg" name.
        MultipartBody.Part fileImage1 = MultipartBody.Part.createFormData("file", picFile1, requestBody1);

        String picFile2 = StringHelper.concat(picName, "_ori.jpg");
        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
        markBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
        byte[] bitmaps2 = baos2.toByteArray();
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("image/jpg"), bitmaps2);
        MultipartBody.Part fileImage2 = MultipartBody.Part.createFormData("fileOriginal", picFile2, requestBody2);

        // maps must supply "key", "sign" and "data". Each value becomes a plain form part beside
        // the two images.
        RequestBody key = RequestBody.create(MediaType.parse("multipart/form-data"),maps.get("key"));
        RequestBody sign = RequestBody.create(MediaType.parse("multipart/form-data"),maps.get("sign"));
        RequestBody data = RequestBody.create(MediaType.parse("multipart/form-data"),maps.get("data"));
        RequestBody appId = RequestBody.create(MediaType.parse("multipart/form-data"),"YOUR_APP_ID");
        // Created as a variable rather than inline so it can be recorded in observers before the
        // request is subscribed.
        BcxObserver<UploadImgBean> observer = new BcxObserver<UploadImgBean>(false) {
            @Override
            public void onError(String errMsg) {
                httpCallBack.handleError(95, errMsg);
            }

            @Override
            public void onFail(int errCode, String errMsg, BcxBaseBean response) {
                httpCallBack.handleError(errCode, errMsg);

            }

            @Override
            public void onSuccess(UploadImgBean response) {
                response.toString();
                httpCallBack.onSuccess(response);
            }
        };
        // Nothing removes an observer when its upload ends, so the list keeps each one until
        // disposeObservers runs.
        observers.add(observer);
        // The parts go in as sign, data, key, unlike the key, sign, data order of the other calls,
        // so this order must line up with doProcessImage's parameters. Schedulers.single has one
        // shared thread, so uploads started together run one after another rather than in parallel
        // as on the IO scheduler.
        getService().doProcessImage(fileImage1,fileImage2,sign, data, key,appId)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * Disposes each recorded observer that is still active, then clears the list so later uploads
     * start from an empty record. An empty list is left untouched.
     */
    public static void disposeObservers() {
        if (null != observers && !observers.isEmpty()) {
            // The size is read once. The loop adds nothing, so the bound stays correct and each
            // entry is visited exactly once.
            int size = observers.size();
            int index = 0;
            while (index < size) {
                BcxObserver observer = observers.get(index);
                index++;
                if (!observer.isDisposed()) {
                    observer.dispose();
                }
            }
            observers.clear();
        }
    }
}
