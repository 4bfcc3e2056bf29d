/*
 * Downloads an APK in the background and shows its progress in one notification. Builder.build
 * starts the service with the url, folder and notification defaults as Intent extras;
 * onStartCommand resolves the target file and runs download on a new thread. download calls this
 * service, as UpdateProgressListener, with start, then update on each whole-percent change, then
 * success or error. Success opens the system installer and error marks the notification failed;
 * both then stop the service. The notification builder created in start is shared by the later
 * callbacks.
 */
package com.caldevia.util.update;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.caldevia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本安装包: the APK at the url goes to &lt;external storage&gt;/storeDir, its progress shows in a notification
 * (this service is the download's UpdateProgressListener); once downloaded the system installer is opened.
 * The success and error notifications use the given notification defaults (Notification.DEFAULT_*).
 */
public class UpdateService extends Service implements UpdateProgressListener {
    private static final String CHANNEL_ID = "update";
    /**
     * Every stage posts under this one id, so the progress, success and error states replace each
     * other in a single notification.
     */
    private static final int NOTIFICATION_ID = 0x55;

    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    private File apkFile;
    /**
     * Values for NotificationCompat setDefaults; 0, the default when not set, adds no sound,
     * vibration or lights.
     */
    private int successFlag;
    private int errorFlag;

    public static class Builder {
        private final String downloadUrl;
        private String storeDir;
        private int downloadSuccessNotificationFlag;
        private int downloadErrorNotificationFlag;

        /**
         * Instances come only from create, so a download url is always present.
         */
        private Builder(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public static Builder create(String downloadUrl) {
            return new Builder(downloadUrl);
        }

        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        public Builder setDownloadSuccessNotificationFlag(int flag) {
            this.downloadSuccessNotificationFlag = flag;
            return this;
        }

        public Builder setDownloadErrorNotificationFlag(int flag) {
            this.downloadErrorNotificationFlag = flag;
            return this;
        }

        public void build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            // These extra keys must match the ones read in onStartCommand.
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("storeDir", storeDir);
            intent.putExtra("successFlag", downloadSuccessNotificationFlag);
            intent.putExtra("errorFlag", downloadErrorNotificationFlag);
            context.startService(intent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent.getStringExtra("downloadUrl");
        successFlag = intent.getIntExtra("successFlag", 0);
        errorFlag = intent.getIntExtra("errorFlag", 0);
        File dir = new File(Environment.getExternalStorageDirectory(), intent.getStringExtra("storeDir"));
        // The file is named after the url's last path segment: a url ending in /files/app.apk is
        // saved as app.apk.
        apkFile = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 and later require a channel for the notification to show; low importance
            // means no sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        // The download runs off the main thread, so the listener callbacks also run on this
        // thread.
        new Thread(() -> download(url, apkFile, this)).start();
        // The system will not restart the service by itself if its process is killed.
        return START_NOT_STICKY;
    }

    private static void download(String url, File file, UpdateProgressListener listener) {
        listener.start();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status except 200 takes the error path, the same as a network failure.
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length.
            long total = connection.getContentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int last = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // With a total of 2,000,000 bytes, 500,000 bytes done gives 25; without a
                    // known total the progress stays 0.
                    int pro = total > 0 ? (int) (done * 100 / total) : 0;
                    // The notification is refreshed only when the whole percent changes, at most
                    // 101 times.
                    if (pro != last) {
                        last = pro;
                        listener.update(pro);
                    }
                }
            }
            listener.success();
        } catch (Exception e) {
            // The partly written file is removed, so only a complete download is left for the
            // installer.
            file.delete();
            listener.error();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void start() {
        // start is called before any other callback, so update, success and error always find the
        // builder.
        builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("正在下载新版本")
                .setProgress(100, 0, false)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void update(int pro) {
        builder.setProgress(100, pro, false).setContentText(pro + "%");
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void success() {
        Intent install = installIntent();
        // A zero maximum removes the progress bar; the notification can now be swiped away, and a
        // tap opens the installer again.
        builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
                .setContentTitle("新版本下载完成").setContentText("点击安装")
                .setDefaults(successFlag)
                .setContentIntent(PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(NOTIFICATION_ID, builder.build());
        // Starting an activity from a service requires FLAG_ACTIVITY_NEW_TASK, which installIntent
        // adds.
        startActivity(install);
        stopSelf();
    }

    @Override
    public void error() {
        builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
                .setContentTitle("新版本下载失败").setContentText("请稍后重试")
                .setDefaults(errorFlag);
        manager.notify(NOTIFICATION_ID, builder.build());
        stopSelf();
    }

    /**
     * 安装下载的APK (7.0及以上经FileProvider)
     */
    private Intent installIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared by the app, or getUriForFile
            // throws; the read grant lets the installer open the file.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}
