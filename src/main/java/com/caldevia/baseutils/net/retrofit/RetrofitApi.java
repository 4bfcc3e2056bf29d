/*
 * Gives subclasses short protected overloads that forward to the NetWorkManager singleton, filling
 * omitted arguments with null: no dialog, no parameters, no response key. Null parameters become
 * an empty map in NetWorkManager, and a null key makes the whole data the result. Callbacks are
 * raw SimpleCallback, yet the result type is still read from the callback's own generic
 * superclass, so an anonymous subclass with a type argument still gets parsed data.
 */
package com.caldevia.baseutils.net.retrofit;

import android.app.Dialog;

import com.caldevia.baseutils.net.NetRequest;
import com.caldevia.baseutils.net.SimpleCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Describe:所有请求的基类。
 */
public class RetrofitApi {

    /**
     * GET variants send parameters in the query string, without the common parameters.
     */
    protected NetRequest getRequest(String url, Map<String, Object> params, SimpleCallback callback) {
        return NetWorkManager.getInstance().get(null, url, params, callback, null);
    }

    /**
     * A non-null dialog is shown before the request and dismissed once a result or an error
     * arrives.
     */
    protected NetRequest getRequest(Dialog mProgress, String url, Map<String, Object> params, SimpleCallback callback) {
        return NetWorkManager.getInstance().get(mProgress, url, params, callback, null);
    }

    protected NetRequest getRequest(String url,  SimpleCallback callback) {
        return NetWorkManager.getInstance().get(null, url, null, callback, null);
    }

    protected NetRequest getRequest(Dialog mProgress,String url,  SimpleCallback callback) {
        return NetWorkManager.getInstance().get(mProgress, url, null, callback, null);
    }
    /**
     * Key variants: responseKey picks one field of the data object, which must then be a JSON
     * object, or the callback gets data_error.
     */
    protected NetRequest getRequest(String url, Map<String, Object> params, SimpleCallback callback, String responseKey) {
        return NetWorkManager.getInstance().get(null, url, params, callback, responseKey);
    }

    protected NetRequest getRequest(Dialog mProgress, String url, Map<String, Object> params, SimpleCallback callback, String responseKey) {
        return NetWorkManager.getInstance().get(mProgress, url, params, callback, responseKey);
    }

    protected NetRequest getRequest(String url, SimpleCallback callback, String responseKey) {
        return NetWorkManager.getInstance().get(null, url, null, callback, responseKey);
    }

    protected NetRequest getRequest(Dialog mProgress,String url,  SimpleCallback callback, String responseKey) {
        return NetWorkManager.getInstance().get(mProgress, url, null, callback, responseKey);
    }

    /**
     * POST variants send form-encoded fields; none of them add the common parameters.
     */
    protected NetRequest postRequest(String url,  SimpleCallback callback) {
        return NetWorkManager.getInstance().post(null, url, null, callback, null);
    }

    protected NetRequest postRequest(String url, Map<String, Object> params, SimpleCallback callback) {
        return NetWorkManager.getInstance().post(null, url, params, callback, null);
    }

    protected NetRequest postRequest(String url, Map<String, Object> params, SimpleCallback callback, String responseKey) {
        return NetWorkManager.getInstance().post(null, url, params, callback, responseKey);
    }

    protected NetRequest postRequest(String url,  SimpleCallback callback, String responseKey) {
        return NetWorkManager.getInstance().post(null, url, null, callback, responseKey);
    }

    protected NetRequest postRequest(Dialog mProgress,String url,  SimpleCallback callback) {
        return NetWorkManager.getInstance().post(mProgress, url, null, callback, null);
    }

    protected NetRequest postRequest(Dialog mProgress,String url,  SimpleCallback callback, String responseKey) {
        return NetWorkManager.getInstance().post(mProgress, url, null, callback, responseKey);
    }

    protected NetRequest postRequest(Dialog mProgress, String url, Map<String, Object> params, SimpleCallback callback, String responseKey) {
        return NetWorkManager.getInstance().post(mProgress, url, params, callback, responseKey);
    }

    protected NetRequest postRequest(Dialog mProgress, String url, Map<String, Object> params, SimpleCallback callback) {
        return NetWorkManager.getInstance().post(mProgress, url, params, callback, null);
    }

    /**
     * Both overloads always send null as obj; a real body object needs postObject on
     * NetWorkManager directly.
     */
    protected NetRequest postObjectRequest(String url,  SimpleCallback callback) {
        return NetWorkManager.getInstance().postObject(null, url, null, callback, null);
    }

    protected NetRequest postObjectRequest(String url,  SimpleCallback callback,String responseKey) {
        return NetWorkManager.getInstance().postObject(null, url, null, callback, responseKey);
    }

    /**
     * The only JSON-body wrapper here: it adds the common parameters, writes them into params when
     * params is non-null, and never passes a response key.
     */
    protected NetRequest postBody(Dialog mProgress,String url, Map<String,Object> params, SimpleCallback callback){
        return NetWorkManager.getInstance().postBody(mProgress,url,params,callback,null);
    }
    /**
     * Multipart uploads: the file list must not be null, and a params map, when given, also
     * receives the common parameters.
     */
    protected NetRequest uploadImage(Dialog mProgress, String url, List<File> file, Map<String, Object> params, SimpleCallback callback) {
        return NetWorkManager.getInstance().uploadFile(mProgress, url, file, params, callback, null);
    }
    protected NetRequest uploadImage(Dialog mProgress, String url, List<File> file, SimpleCallback callback) {
        return NetWorkManager.getInstance().uploadFile(mProgress, url, file, null, callback, null);
    }

    /**
     * resopnseKey is forwarded unchanged as the response key.
     */
    protected NetRequest uploadImage(Dialog mProgress, String url, List<File> file, Map<String, Object> params, SimpleCallback callback, String resopnseKey) {
        return NetWorkManager.getInstance().uploadFile(mProgress, url, file, params, callback, resopnseKey);
    }

    protected NetRequest uploadImage(Dialog mProgress, String url, List<File> file,  SimpleCallback callback, String resopnseKey) {
        return NetWorkManager.getInstance().uploadFile(mProgress, url, file, null, callback, resopnseKey);
    }
}
