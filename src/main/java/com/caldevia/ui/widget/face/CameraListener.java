package com.caldevia.ui.widget.face;

import android.hardware.Camera;

/**
 * 相机动作监听器
 */
public interface CameraListener {
    /**
     * 相机打开时触发
     */
    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    /**
     * 预览时触发
     *
     * @param nv21 预览数据
     */
    void onPreview(byte[] nv21, Camera camera);

    /**
     * 相机关闭时触发
     */
    void onCameraClosed();

    /**
     * 相机参数变化时触发
     */
    void onCameraConfigurationChanged(int cameraID, int displayOrientation);

    /**
     * 异常回调
     */
    void onCameraError(Exception e);
}
