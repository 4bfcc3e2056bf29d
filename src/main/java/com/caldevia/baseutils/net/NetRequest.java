/*
 * Wraps an RxJava Disposable and a tag so a started request can be cancelled later; the tag is
 * only stored.
 */
package com.caldevia.baseutils.net;

import io.reactivex.disposables.Disposable;

public class NetRequest {
    private Disposable disposable;
    private String tag;
    public NetRequest(Disposable disposable, String tag){
        this.disposable=disposable;
        this.tag=tag;
    }

    public void cancleRequest(){
        // A null or already disposed handle is left alone.
        if (disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
    }
}
