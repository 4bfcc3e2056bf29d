/*
 * Opens a camera with android.hardware.Camera, shows its preview on a TextureView, passes every
 * NV21 preview frame to a CameraListener, and on takePhoto saves a JPEG to the cache directory and
 * gives its path to an IFaceRecognitionListener. The Builder gathers the view, rotation, view
 * size, camera id and listeners, and the constructor registers this object as the view's
 * SurfaceTextureListener. Calls go start, then any takePhoto calls, then stop or release. start,
 * stop, release, takePhoto and onSurfaceTextureAvailable all synchronize on this object and share
 * mCamera, which is null whenever no camera is open.
 */
package com.caldevia.ui.widget.face;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 相机辅助类：在TextureView上预览（android.hardware.Camera），拍照存为JPEG后回调识别监听。
 */
public class CameraHelper implements Camera.PreviewCallback, TextureView.SurfaceTextureListener {
    /**
     * Null while closed: start returns early when it is set, stop returns early when it is null,
     * and takePhoto does nothing without it.
     */
    private Camera mCamera;
    private int mCameraId;
    private Point previewViewSize;
    private TextureView previewDisplayView;
    private Integer specificCameraId;
    private int rotation;
    private int displayOrientation;
    /**
     * Written by getCameraOri as a side effect, true for a front-facing camera, and then passed to
     * onCameraOpened.
     */
    private boolean isMirror;
    private CameraListener cameraListener;
    private IFaceRecognitionListener faceRecognitionListener;

    /**
     * previewOn must have been given, because the view is used at once; the listener registration
     * lets a texture that becomes ready after start still be attached to the preview.
     */
    private CameraHelper(Builder builder) {
        previewDisplayView = builder.previewDisplayView;
        specificCameraId = builder.specificCameraId;
        cameraListener = builder.cameraListener;
        faceRecognitionListener = builder.faceRecognitionListener;
        rotation = builder.rotation;
        previewViewSize = builder.previewViewSize;
        previewDisplayView.setSurfaceTextureListener(this);
    }

    public synchronized void start() {
        if (mCamera != null) {
            return;
        }
        // By default the highest camera index is used: with two cameras the id is 1. A requested
        // id above that is ignored; with no cameras the id is -1 and only onCameraError is
        // reported.
        mCameraId = Camera.getNumberOfCameras() - 1;
        if (specificCameraId != null && specificCameraId <= mCameraId) {
            mCameraId = specificCameraId;
        }
        if (mCameraId < 0) {
            if (cameraListener != null) cameraListener.onCameraError(new Exception("camera not found"));
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            // getCameraOri has to run before onCameraOpened, since it is what sets isMirror for
            // that call.
            displayOrientation = getCameraOri(rotation);
            mCamera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            // NV21 is set first so that onPreviewFrame receives frames in that format at the size
            // chosen here.
            Camera.Size previewSize = getBestSupportedSize(parameters.getSupportedPreviewSizes(), previewViewSize);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            mCamera.setParameters(parameters);
            // 纹理尚未就绪时，在onSurfaceTextureAvailable中再接上预览
            if (previewDisplayView.getSurfaceTexture() != null) {
                mCamera.setPreviewTexture(previewDisplayView.getSurfaceTexture());
            }
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            if (cameraListener != null) {
                cameraListener.onCameraOpened(mCamera, mCameraId, displayOrientation, isMirror);
            }
        } catch (Exception e) {
            if (cameraListener != null) cameraListener.onCameraError(e);
        }
    }

    /**
     * 预览方向（rotation为Surface.ROTATION_0..270），见 Camera.setDisplayOrientation 的说明
     */
    private int getCameraOri(int rotation) {
        // rotation is a Surface.ROTATION_* index, so ROTATION_90 (1) becomes 90 degrees.
        int degrees = rotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            isMirror = true;
            // The front camera is mirrored, so the angle is negated: sensor orientation 270 with
            // 90 degrees of rotation gives (360 - 360 % 360) % 360 = 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            isMirror = false;
            // Back camera example: sensor orientation 90 with rotation 0 gives (90 - 0 + 360) %
            // 360 = 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * 取宽高比最接近预览控件的尺寸，比例相同时取较大的
     */
    private Camera.Size getBestSupportedSize(List<Camera.Size> sizes, Point previewViewSize) {
        // The list of supported sizes must not be empty, because the first entry is the starting
        // choice.
        Camera.Size bestSize = sizes.get(0);
        // The ratio is always long side over short side, because camera sizes are landscape; a
        // 1080x1920 view gives 1.78, and a null or zero-sized view falls back to 4:3.
        float viewRatio = previewViewSize != null && previewViewSize.x > 0 && previewViewSize.y > 0
                ? (float) Math.max(previewViewSize.x, previewViewSize.y) / Math.min(previewViewSize.x, previewViewSize.y) : 4f / 3f;
        for (Camera.Size s : sizes) {
            float diff = Math.abs((float) s.width / s.height - viewRatio);
            float bestDiff = Math.abs((float) bestSize.width / bestSize.height - viewRatio);
            // For a 1.78 view, 1280x720 beats 640x480 (1.33); 1920x1080 then wins over 1280x720
            // because the ratios are equal and its width is larger.
            if (diff < bestDiff || (diff == bestDiff && s.width > bestSize.width)) {
                bestSize = s;
            }
        }
        return bestSize;
    }

    public synchronized void stop() {
        if (mCamera == null) {
            return;
        }
        // The frame callback is cleared before the preview stops and the camera is released, so no
        // frame arrives for a released camera.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        // Clearing the reference lets a later start open the camera again.
        mCamera = null;
        if (cameraListener != null) {
            cameraListener.onCameraClosed();
        }
    }

    public synchronized void release() {
        // Drops the view and both listeners after closing, so later callbacks have no one to
        // reach; after this only a new helper can show a preview.
        stop();
        previewDisplayView = null;
        specificCameraId = null;
        cameraListener = null;
        faceRecognitionListener = null;
        previewViewSize = null;
    }

    /**
     * 拍照，JPEG存入缓存目录，路径交给识别监听
     */
    public synchronized void takePhoto() {
        if (mCamera == null) {
            return;
        }
        if (faceRecognitionListener != null) faceRecognitionListener.onFaceRecognitionStart();
        // The timestamp gives each photo its own name in the cache directory.
        final File file = new File(previewDisplayView.getContext().getCacheDir(), "face_" + System.currentTimeMillis() + ".jpg");
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // takePicture halts the preview; it is restarted only when the same camera is
                // still open, because stop may have released it in the meantime.
                synchronized (CameraHelper.this) {
                    if (mCamera == camera) {
                        camera.startPreview();
                    }
                }
                // Without a recognition listener the JPEG bytes are never written to disk.
                if (faceRecognitionListener == null) return;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (Exception e) {
                    faceRecognitionListener.onFaceRecognitionFail("拍照失败，请重试");
                    return;
                }
                faceRecognitionListener.onFaceRecognitionSuccess(file.getAbsolutePath());
            }
        });
    }

    @Override
    public void onPreviewFrame(byte[] nv21, Camera camera) {
        if (cameraListener != null) {
            cameraListener.onPreview(nv21, camera);
        }
    }

    @Override
    public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewTexture(surface);
                mCamera.startPreview();
            } catch (Exception e) {
                if (cameraListener != null) cameraListener.onCameraError(e);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true makes TextureView release the texture itself; the camera stays open until
        // stop is called.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public static final class Builder {
        private TextureView previewDisplayView;
        private Integer specificCameraId;
        private CameraListener cameraListener;
        private IFaceRecognitionListener faceRecognitionListener;
        private Point previewViewSize;
        private int rotation;

        public Builder previewOn(TextureView val) {
            previewDisplayView = val;
            return this;
        }

        public Builder previewViewSize(Point val) {
            previewViewSize = val;
            return this;
        }

        public Builder rotation(int val) {
            rotation = val;
            return this;
        }

        public Builder specificCameraId(Integer val) {
            specificCameraId = val;
            return this;
        }

        public Builder cameraListener(CameraListener val) {
            cameraListener = val;
            return this;
        }

        public Builder faceRecognitionListener(IFaceRecognitionListener val) {
            faceRecognitionListener = val;
            return this;
        }

        /**
         * The builder's rotation is 0 unless set, and a null camera id means the default camera.
         */
        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }
}
