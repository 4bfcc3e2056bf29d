/*
 * Tells the server whether the app is offline or online, in response to two broadcast actions. The
 * offline action starts a once-per-second countdown, and the offline notice is sent only when its
 * last tick arrives. The online action disposes any running countdown, cancels tracked requests
 * and sends the online notice at once. The countdowns and the request list are static and shared
 * by every receiver instance.
 */
package com.caldevia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldevia.baseutils.net.NetRequest;
import com.caldevia.baseutils.net.SimpleCallback;
import com.caldevia.baseutils.net.response.FailedResponse;
import com.caldevia.baseutils.utils.Ld;
import com.caldevia.ui.contract.model.OnlineOrOfflineNotificationMdl;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OfflineBroadCast extends BroadcastReceiver {
    /**
     * The constant APPOFFLINENOFITY.
     *  应用离线
     */
    public static final String APPOFFLINENOFITY = "AppOfflineNofity";
    /** 应用在线 */
    public static final String APPOnLINENOFITY = "AppOnlineNofity";
    /**
     * Used both as the number of ticks to emit and as the tick value that triggers the offline
     * notice.
     */
    private final int TIME = 60;

    /**
     * Static: a receiver declared in the manifest gets a new instance for each broadcast, so the
     * online broadcast must reach the countdown and requests that an earlier instance started.
     */
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();

    private OnlineOrOfflineNotificationMdl mdl = new OnlineOrOfflineNotificationMdl();

    /**
     * Static like compositeDisposable; it holds requests added by any instance until clearRequest
     * empties it.
     */
    private static List<NetRequest> mRequests = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action matches neither constant, because equals is called on the constant, so
        // nothing happens.
        String action = intent.getAction();
        Ld.i("dms","收到广播信息action====="+action);
        if(APPOFFLINENOFITY.equals(action)){
            // 离线满 TIME 秒后再通知服务器
            Observable.intervalRange(1, TIME, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Kept so the online branch can stop this countdown with clear().
                            compositeDisposable.add(d);
                        }

                        @Override
                        public void onNext(Long aLong) {

                            Ld.i("dms","onNext======"+aLong);

                            // intervalRange(1, TIME, 0, 1, SECONDS) emits 1, 2, ..., 60, the first
                            // at once and one per second after that, so the value 60 arrives about
                            // 59 seconds in. aLong is unboxed for the int comparison.
                            if (TIME == aLong) {
                                noticeOnlineOrOffline(0);
                            }

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            Ld.i("dms","onComplete方法执行");
                        }
                    });

        }else if(APPOnLINENOFITY.equals(action)){
            // clear disposes a countdown that is still running, so its offline notice is never
            // sent, and unlike dispose it leaves the container usable for the next offline
            // broadcast.
            compositeDisposable.clear();
            // Also cancels an offline notice that was sent but is still in flight.
            clearRequest();
            noticeOnlineOrOffline(1);
        }
    }

    /**
     * Add request.
     * @param netRequest the net request
     */
    public void addRequest(NetRequest netRequest){
        if(netRequest!=null){
            if(mRequests == null){
                mRequests = new ArrayList<>();
            }
            mRequests.add(netRequest);
        }
    }

    /**
     * Clear request.
     */
    public void clearRequest(){
        // Cancels each request and then empties mRequests.
        if(mRequests != null){
            for(NetRequest request : mRequests){
                if(request != null){
                    request.cancleRequest();
                }
            }
            mRequests.clear();
        }
    }

    /**
     * 前后台, 通知服务器
     *
     * @param isOnline 0 离线 1在线
     */
    public void noticeOnlineOrOffline(int isOnline) {
        // The returned request is tracked so a later online broadcast can cancel it; both
        // callbacks are empty, so the server's answer is ignored.
        addRequest(mdl.noticeOnlineOrOffline(isOnline, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String message, String s) {

            }

            @Override
            public void onFailed(String message, FailedResponse response) {

            }
        }));
    }

}
