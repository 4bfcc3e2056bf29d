package com.caldevia.ui.widget.face;

/**
 * @description 识别图片监听
 */
public interface IFaceRecognitionListener {
    /**
     * 人脸识别成功
     **/
    void onFaceRecognitionSuccess(String data);
    /**
     * 人脸识别失败
     **/
    void onFaceRecognitionFail(String msg);
    /***
     * 指示开始人脸识别
     */
    void onFaceRecognitionStart();
}
