package com.caldevia.thirdpush;

/**
 * 谷歌Firebase
 */

public class GoogleFCMMsgService {

}
