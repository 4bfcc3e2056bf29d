/*
 * Sends HTTP requests through one shared Retrofit ApiService and turns each reply into a
 * SimpleCallback result. get, post, postBody and postObject build an Observable and hand it to
 * request, while uploadFile subscribes the same way itself; the body text goes to
 * postSuccessResult and thrown errors go to postErrorResult. postSuccessResult reads the code,
 * message and data of a BaseResponse, converts data to the callback's generic type, and passes the
 * outcome to success or failed, which post the callback call through Utils.runOnUiThread. downLoad
 * uses the same service but writes the stream to a file and reports to a DownloadListener stored
 * on the interceptor that every request shares.
 */
package com.caldevia.baseutils.net.retrofit;

import android.app.Dialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.caldevia.baseutils.base.BaseApplication;
import com.caldevia.baseutils.constant.Config;
import com.caldevia.baseutils.constant.HttpConst;
import com.caldevia.baseutils.net.NetRequest;
import com.caldevia.baseutils.net.SimpleCallback;
import com.caldevia.baseutils.net.response.BaseResponse;
import com.caldevia.baseutils.net.response.FailedResponse;
import com.caldevia.baseutils.net.retrofit.Interceptor.HttpCommonInterceptor;
import com.caldevia.baseutils.net.retrofit.download.DownloadInterceptor;
import com.caldevia.baseutils.net.retrofit.download.DownloadListener;
import com.caldevia.baseutils.utils.EmptyUtils;
import com.caldevia.baseutils.utils.FileUtils;
import com.caldevia.baseutils.utils.Utils;
import com.caldevia.baseutils.utils.cache.SPF;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Desc 网络请求管理类
 */
public class NetWorkManager {
    /***
     * Gson解析类,线程安全
     */
    private Gson gson;
    /**
     * 成功的状态码
     */
    private static final int SUCCESSCODE = 200;
    /**
     * 需要退出登录时返回的状态码
     */
    private static final int LOGINOUTCODE = 100001;
    /***
     * 加入文件处理类
     */
    private DownloadInterceptor downloadInterceptor;
    /***
     * 提示
     */
    private String data_error;
    private String net_error;
    private String unknown_error;
    /**
     * 单利对象
     */
    private static volatile NetWorkManager manager;

    /**
     * 防止外部直接new
     */
    private NetWorkManager() {
        // init runs once per instance, so timeouts, base url and the download interceptor are
        // fixed for the singleton's lifetime; the base url property is read at that moment.
        init();
    }

    /**
     * 这里进行单例
     */
    public static NetWorkManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads that both saw
        // null from building two managers.
        if (manager == null) {
            synchronized (NetWorkManager.class) {
                if (manager == null)
                    manager = new NetWorkManager();
            }
        }
        return manager;
    }



    /** apiService管理类 */
    private ApiService apiService;

    /***
     * 初始化
     */
    private void init() {
        data_error = "数据解析异常";
        net_error = "网络连接错误";
        unknown_error = "未知错误";
        // This Gson parses replies and re-serialises data in postSuccessResult; the date pattern
        // applies to Date fields in both directions.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        downloadInterceptor = new DownloadInterceptor();
        // Timeouts are in milliseconds: 15000 to connect and 20000 per read, so a long transfer
        // fails only when a single read stalls past 20 seconds.
        long CONNECT_TIME_OUT = 15 * 1000L;
        long READ_TIME_OUT = 20 * 1000L;

        // The common headers and download interceptors are added to every request made by this
        // client, not only downloads.
        OkHttpClient.Builder bulider = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Built per request, so the headers carry the current session.
                        return commonInterceptor().intercept(chain);
                    }
                })
                .addInterceptor(downloadInterceptor);

        // Relative request urls resolve against this base, which must end with a slash. Absolute
        // urls replace it. The system property caldevia.baseUrl overrides HttpConst's.
        Retrofit retrofit = new Retrofit
                .Builder()
                .client(bulider.build())
                .baseUrl(System.getProperty("caldevia.baseUrl", Config.RELEASE ? HttpConst.BASE_URL_RELEASE : HttpConst.BASE_URL_TEST))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        //获取实例
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Header values are read from Config and SPF at call time; unlike addCommonParams, sessionKey
     * and userId are passed to the builder even when empty or 0.
     */
    private HttpCommonInterceptor commonInterceptor() {
        HttpCommonInterceptor.Builder httpCommonInterceptor = new HttpCommonInterceptor.Builder();
        httpCommonInterceptor.addHeaderParams("source", "ANDROID");
        httpCommonInterceptor.addHeaderParams("version", Config.VERSION_CODE);
        httpCommonInterceptor.addHeaderParams("sessionKey", SPF.getKeySession());
        httpCommonInterceptor.addHeaderParams("userId", SPF.getKeyUserId());
        return httpCommonInterceptor.build();
    }


    /**
     * post请求，返回字符串的
     */
    public <T> NetRequest post(final Dialog mProgress, final String url, Map<String, Object> paramers, final SimpleCallback<T> callback, String responseKey) {
        // Sent form-encoded. A null map becomes empty. Only postBody and uploadFile add the common
        // parameters.
        Observable<ResponseBody> observable = apiService.post(url, getParamers(paramers, url));
        return request(observable,mProgress, url, callback, responseKey);
    }


    /**
     * Sends the parameters as one JSON object. A caller's map gets the common fields written into
     * it, overwriting keys of the same name, and it is serialised with a plain Gson, so Date
     * values do not follow the pattern set in init.
     */
    public <T> NetRequest postBody(final Dialog mProgress, final String url, Map<String, Object> paramers, final SimpleCallback<T> callback, String responseKey) {
        if (paramers == null) {
            paramers = new HashMap<>();
        }
        addCommonParams(paramers);
        String json = new Gson().toJson(paramers);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Observable<ResponseBody> observable = apiService.postBody(url, body);
        return request(observable,mProgress, url, callback, responseKey);
    }

    /**
     * post请求，返回字符串的
     */
    public <T> NetRequest postObject(final Dialog mProgress, final String url, Object obj, final SimpleCallback<T> callback, String responseKey) {
        // The static type Object selects the post(String, Object) overload, so obj goes as the
        // request body.
        Observable<ResponseBody> observable = apiService.post(url, obj);
        return request(observable,mProgress, url, callback, responseKey);
    }

    /**
     * get返回字符串
     */

    public <T> NetRequest get(final Dialog mProgress, final String url, Map<String, Object> paramers, final SimpleCallback<T> callback, final String responseKey) {
        // Each map entry becomes a query parameter; no common parameters are added.
        Observable<ResponseBody> observable = apiService.get(url, getParamers(paramers, url));
        return request(observable,mProgress, url, callback, responseKey);
    }


    /**
     * 多个文件上传,可以输入图片集合
     */
    public <T> NetRequest uploadFile(final Dialog mProgress, final String url, List<File> files, Map<String, Object> paramers, final SimpleCallback<T> callback, final String responseKey) {
        // Each file becomes a part whose map key closes the name quote and adds filename=, so the
        // part header carries the file's name. Two files with the same name share one key, and the
        // later replaces the earlier. A null list throws here, before any request.
        Map<String, RequestBody> photos = new HashMap<>();
        for (File file : files) {
            RequestBody photoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            photos.put("file\"; filename=\"" + file.getName(), photoRequestBody);
        }
        // getParamers returns the caller's own map when one is given, so the common parameters are
        // written into it.
        Map<String, Object> maps = getParamers(paramers, url);
        addCommonParams(maps);
        for (String key : maps.keySet()) {
            // A null parameter value is left out. A key equal to a file key replaces that file.
            if (maps.get(key) == null) continue;
            RequestBody value = RequestBody.create(MediaType.parse("text/plain"), maps.get(key).toString());
            photos.put(key, value);
        }
        Observable<ResponseBody> observable = apiService.uploadFiles(url, photos);
        // The dialog is shown on the calling thread; both consumers below run on an io thread and
        // dismiss it through postSuccessResult or postErrorResult.
        if (mProgress != null) {
            mProgress.show();
        }
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        // An exception thrown in this consumer is routed by RxJava to the error
                        // consumer below.
                        postSuccessResult(mProgress, url, callback, response.string(), responseKey);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        postErrorResult(mProgress, callback, e);
                    }
                });
        return new NetRequest(disposable, url);
    }

    /**
     * 带进度的下载
     */
    public NetRequest downLoad(String url, final File file,final DownloadListener listener) {
        // Listener and url are stored on the one interceptor that every request of this client
        // passes through, so a later downLoad call replaces those of an earlier download still
        // running.
        downloadInterceptor.setDownloadListener(listener);
        downloadInterceptor.setUrl(url);
        Disposable disposable = apiService
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation()) // 用于计算任务
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStreaml) throws Exception {

                        // The whole stream is written before onNext continues, so the file is
                        // complete when the completion action runs; a write failure goes to the
                        // error consumer.
                        FileUtils.writeFile(inputStreaml, file);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InputStream>() {
                    // The file was already written in doOnNext, so the stream value itself is
                    // ignored here.
                    @Override
                    public void accept(InputStream inputStream) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Any error, whether from the request or from writing the file, gives the
                        // same fixed message; the throwable is not passed on.
                        listener.onFail("下载异常");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs on the main thread after the single onNext, once the file is
                        // written.
                        listener.onFinishDownload();
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This onSubscribe consumer runs on the thread that calls downLoad, during
                        // subscribe and before the request is sent.
                        listener.onStartDownload();
                    }
                });
        // Disposing this handle cancels the download and suppresses listener calls that have not
        // yet run.
        return new NetRequest(disposable,url);
    }

    /**
     * execute
     */
    public <T> NetRequest request(Observable<ResponseBody> observable, final Dialog mProgress, final String url, final SimpleCallback<T> callback, final String responseKey) {
        // Executes get, post, postBody and postObject. The dialog is shown on the calling thread;
        // subscription, the request and both consumers run on io threads, so callbacks reach the
        // UI only through success and failed.
        if (mProgress != null) {
            mProgress.show();
        }
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody response) throws Exception {
                        // string() loads the whole body as text; an exception thrown here makes
                        // RxJava call the error consumer, which reports it through
                        // postErrorResult.
                        postSuccessResult(mProgress, url, callback, response.string(), responseKey);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        postErrorResult(mProgress, callback, e);
                    }
                });
        // Disposing the returned handle stops both consumers, so a dialog that is showing then
        // stays until the caller dismisses it.
        return new NetRequest(disposable, url);
    }

    /**
     * 请求结果处理
     */
    public <T> void postSuccessResult(final Dialog mProgress, final String url, final SimpleCallback<T> callback, String response, final String responseKey) {
        // The dialog is dismissed first, whatever the outcome; isShowing is checked on the io
        // thread, and dismiss is posted through Utils.runOnUiThread.
        if (mProgress!=null&&mProgress.isShowing()){
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress.dismiss();
                }
            });
        }
        String response_string = response;
        try {
            //先初步格式化联网返回的json
            BaseResponse baseResponse = gson.fromJson(response_string, BaseResponse.class);
            // Gson returns null for an empty body, which falls to the data_error branch at the
            // end.
            if (baseResponse != null) {
                if (baseResponse.getCode() == SUCCESSCODE) {
                    //如果成功码是200
                    if (baseResponse.getData() != null) {
                        //Data不为空

                        String json = null;
                        // With a key, data must be a JSON object: an array fails the cast and a
                        // missing key makes getString throw, and both end in data_error through
                        // the catch. getString returns a nested object as its JSON text, e.g. data
                        // {"user":{"id":1}} with key "user" gives {"id":1}.
                        if (EmptyUtils.isNotEmpty(responseKey)) {
                            //取出responseKey对应的字段
                            Object object = new JSONTokener(gson.toJson(baseResponse.getData())).nextValue();
                            json = ((JSONObject) object).getString(responseKey);
                        } else {
                            json = gson.toJson(baseResponse.getData());
                        }
                        // type is the callback's generic argument, or Object.class when getType
                        // cannot read one.
                        Type type = getType(callback);
                        // For String, string data without a key is passed as is, otherwise the json
                        // text. For Object without a key, data is passed on as Gson parsed it.
                        if (type == String.class) {
                            Object data = baseResponse.getData();
                            // Example: data "abc" with no key passes abc, whereas json holds the
                            // quoted text "abc"; with a key, getString already yields the plain
                            // field text.
                            success(baseResponse.getMsg(), (T) (!EmptyUtils.isNotEmpty(responseKey) && data instanceof String ? data : json), callback);
                        } else if (type == Object.class && !EmptyUtils.isNotEmpty(responseKey)) {
                            //泛型是Object,直接返回原始data
                            success(baseResponse.getMsg(), (T) baseResponse.getData(), callback);
                        } else {
                            // Any other type is parsed from json by gson, e.g. a callback typed
                            // User receives the object under the key or the whole data; a mismatch
                            // throws and is reported as data_error.
                            T t = gson.fromJson(json, type);
                            success(baseResponse.getMsg(), t, callback);
                        }
                    } else {
                        //Data为空，只返回code和msg
                        success(baseResponse.getMsg(), null, callback);

                    }
                } else {
                    //code不为200，异常处理
                    FailedResponse failedResponse = new FailedResponse(baseResponse);
                    // Data is re-serialised and tokenised so the failure carries org.json types; a
                    // primitive value, neither array nor object, is not stored.
                    if (EmptyUtils.isNotEmpty(baseResponse.getData())) {
                        String json = gson.toJson(baseResponse.getData());
                        Object obj_json = new JSONTokener(json).nextValue();//格式化
                        if (obj_json instanceof JSONArray) {
                            failedResponse.setData((JSONArray) obj_json);
                        } else if (obj_json instanceof JSONObject) {
                            failedResponse.setData((JSONObject) obj_json);
                        }
                    }
                    // failed is called before the logout check, so the callback also receives code
                    // 100001 as a failure.
                    failed(baseResponse.getMsg(), failedResponse, callback);

                    if (baseResponse.getCode() == LOGINOUTCODE) {
                        //退出登录
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SPF.quitLogin();
                                BaseApplication.getInstance().loginExit();
                            }
                        });
                    }
                }
            } else {
                //格式化第一层失败，说明是数据解析异常
                failed(data_error, null, callback);

            }

        } catch (Exception e) {
            // Any exception in the steps above, including ClassCastException, JSONException and
            // Gson parse errors, is reported as data_error with no FailedResponse.
            e.printStackTrace();
            //异常
            failed(data_error, null, callback);
        }
    }


    /**
     * 请求成功的数据,以主线程返回，如果需要子线程，可以修改回调方式
     */
    private <T> void success(final String message, final T s, final SimpleCallback<T> callback) {
        // postSuccessResult runs on an io thread, so handing the call to Utils.runOnUiThread is
        // where the result leaves that thread.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(message, s);
            }
        });
    }

    /**
     * 请求失败的异常
     */
    private void failed(final String message, final FailedResponse f, final SimpleCallback callback) {
        // Takes a raw SimpleCallback so it accepts any type argument; f is null for transport and
        // parse errors and is set only for a non-200 code.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(message, f);
            }
        });
    }


    /**
     * 获取需要传递的参数，为空时返回空Map
     */
    private Map<String, Object> getParamers(Map<String, Object> params, String url) {
        // Returns the same map object it was given, not a copy, so later additions reach the
        // caller's map.
        if (params == null) {
            params = new HashMap<>();
        }
        return params;

    }

    /**
     * 增加公共参数
     */
    private void addCommonParams(Map<String, Object> params) {
        // SimpleDateFormat is not thread-safe, and this local one is never shared; the timestamp
        // uses the device's default time zone. Keys already in params with these names are
        // overwritten.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        params.put("timestamp", sdf.format(new Date()));
        params.put("source", "ANDROID");
        params.put("version", Config.VERSION_CODE);
        // The stored device IMEI wins; SPF.getIMEI is the fallback when it is empty.
        params.put("imei", EmptyUtils.isNotEmpty(SPF.getKeyDeviceImei()) ? SPF.getKeyDeviceImei() : SPF.getIMEI());
        params.put("oaid", SPF.getKeyAndroidId());
        // sessionKey and userId are added only when set: a non-empty key and a user id other than
        // 0.
        if (EmptyUtils.isNotEmpty(SPF.getKeySession())) {
            params.put("sessionKey", SPF.getKeySession());
        }
        if (SPF.getKeyUserId() != 0) {
            params.put("userId", SPF.getKeyUserId());
        }
    }

    /***
     * 网络异常
     */
    public <T> void postErrorResult(final Dialog mProgress, SimpleCallback<T> callback, Throwable e) {
        // Maps a transport-level throwable to a fixed message, always with a null FailedResponse.
        // Example: HTTP 504 gives the network-state message, 404 the missing-address one, and 500
        // the generic request-failed one.
        if (mProgress!=null&&mProgress.isShowing()){
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress.dismiss();
                }
            });
        }
        // Retrofit raises HttpException for a non-2xx status, so the server's envelope is not read
        // in that case.
        if (e instanceof HttpException) {
            //HTTP错误
            int code = ((HttpException) e).code();
            if (code == 504) {
                failed("网络异常，请检查您的网络状态", null, callback);
            } else if (code == 404) {
                failed("请求的地址不存在", null, callback);
            } else {
                failed("请求失败", null, callback);
            }
        } else if (e instanceof ConnectException) {

            failed("网络连接超时", null, callback);
        } else if (e instanceof UnknownHostException) {
            failed("域名解析失败", null, callback);
        } else if (e instanceof SocketTimeoutException) {
            failed("请求超时", null, callback);
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            failed(data_error, null, callback);
        } else {
            // Everything else, such as an IOException while reading the body, gets unknown_error.
            failed(unknown_error, null, callback);
        }
    }

    /**
     * 获取泛型class
     */
    private <T> Type getType(SimpleCallback<T> callback) {
        //拿到callback类带有的泛型  getGenericSuperclass范型超类
        Type genType = callback.getClass().getGenericSuperclass();
        //获取带有范型的类Type
        try {
            // Reads the first type argument of the callback class's direct superclass: for new
            // SimpleCallback<List<User>>(){} that is List<User>, which gson can parse into. A raw
            // or non-generic superclass fails the cast and ends at Object.class.
            Type[] types = ((ParameterizedType) genType).getActualTypeArguments();
            if (types != null && types.length > 0) {
                return types[0];
            }
        } catch (Exception e) {
            // do nothing
        }
        return Object.class;
    }

}
