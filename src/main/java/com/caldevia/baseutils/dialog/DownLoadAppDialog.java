/*
 * Downloads an APK from a given URL while showing progress, then opens the system installer for
 * it. The download starts as soon as init runs and writes to a fixed file name at the external
 * storage root. The listener updates the bar and the percentage text. On finish it hands the file
 * to getFileIntent and closes the dialog; on failure it closes the dialog and shows a network
 * error toast.
 */
package com.caldevia.baseutils.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldevia.baseutils.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.constant.Config;
import com.caldevia.baseutils.net.retrofit.NetWorkManager;
import com.caldevia.baseutils.net.retrofit.download.DownloadListener;
import com.caldevia.baseutils.utils.ResourcesUtils;
import com.caldevia.baseutils.utils.ToastUtils;

import java.io.File;

/**
 * 下载App的dialog
 **/
public class DownLoadAppDialog extends BaseDialog {
    /**
     * Set by startDownload and read by getFileIntent, so getFileIntent needs startDownload to have
     * run first.
     */
    private File file;
    ProgressBar progress;
    TextView tv_progress;
    private String url;
    private Activity act;

    public DownLoadAppDialog(Activity act, final String url) {
        super(act);
        this.url = url;
        this.act = act;
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_download_app;
    }

    @Override
    protected void init() {
        progress = findViewById(R.id.progress);
        tv_progress = findViewById(R.id.tv_progress);
        // Back and outside taps cannot close the dialog while the download runs; it closes from
        // the finish or fail callbacks.
        setCancelable(false);
        startDownload();
    }

    @Override
    public void dismiss() {
        super.dismiss();//执行父类的dismiss(),才能消掉dialog
    }

    private void startDownload() {

        File directory = Environment.getExternalStorageDirectory();
        file = new File(directory, Config.APK_NAME);
        NetWorkManager.getInstance().downLoad(url, file, new DownloadListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int curLen) {
                // The same value feeds both the bar and the label, so 42 sets the bar to 42 and
                // shows "42%".
                progress.setProgress(curLen);
                tv_progress.setText(curLen + "%");
            }

            @Override
            public void onFinishDownload() {
                //********跳转系统安装页面安装********
                //下载完成后需要跳转系统安装页面安装，
                Intent intent = getFileIntent();
                act.startActivity(intent);
                // Checked because the dialog may already be gone when the download ends.
                if (DownLoadAppDialog.this.isShowing()) {
                    DownLoadAppDialog.this.dismiss();
                }
            }


            @Override
            public void onFail(String errorInfo) {
                DownLoadAppDialog.this.dismiss();
                ToastUtils.toastShort(ResourcesUtils.getString(R.string.net_error));
            }
        });
    }


    //获取安装App(7.0及以上使用FileProvider)
    public Intent getFileIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(act, act.getApplicationInfo().processName + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent;
    }
}
