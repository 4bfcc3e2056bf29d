package com.caldevia.baseutils.net.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求所有的method都封装在这里
 * <p>
 */
public interface ApiService {


    /**
     * Get请求，可以增加Header
     */
    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> paramers);

    /**
     * Put请求，可以增加Header
     */
    @PUT
    Observable<ResponseBody> put(@Url String url, @QueryMap Map<String, String> paramers);

    /**
     * 常规的Post请求，可以增加Header
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> paramers);


    /**
     * 常规的Post请求，可以增加Header
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> postString(@Url String url, @FieldMap Map<String, String> paramers);


    /**
     * Json的Post请求，可以增加Header
     */
    @POST
    Observable<ResponseBody> post(@Url String url, @Body JSONObject jsonObject);


    /**
     * Json的Josn请求，可以增加Header
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})//需要添加头
    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    /**
     * Json的Object请求，可以增加Header
     */
    @POST
    Observable<ResponseBody> post(@Url String url, @Body Object object);

    /**
     * delete请求，可以增加Header
     */
    @DELETE
    Observable<ResponseBody> delete(@Url String url, @QueryMap Map<String, String> paramers);

    /**
     * 多个文件上传,也可以加入一些表单数据
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> files);

    /**
     * 下载大文件需要加入这个
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


}
