package com.caldevia.baseutils.net.api;

import com.caldevia.baseutils.net.retrofit.RetrofitApi;

/**
 * Describe:所有请求的基类。
 *
 */
public class BaseApi extends RetrofitApi {
}
