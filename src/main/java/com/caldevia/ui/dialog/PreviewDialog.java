/*
 * Full-screen preview that turns a URL into a QR code with a logo added, shows it in
 * iv_content_pic, and lets the user share or save the flContent area as an image. QR generation
 * and saving run on an RxJava io thread and deliver results on the main thread; sharing draws
 * flContent synchronously. setmUrl must be called after the views are bound, because the generated
 * bitmap is loaded into iv_content_pic. A share tap, a successful save or a tap on rlRoot closes
 * the dialog.
 */
package com.caldevia.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chuangshizhida.codescanner.codescan.QRUtil;
import com.caldevia.R;
import com.caldevia.baseutils.base.BaseDialog;
import com.caldevia.baseutils.base.BasePresent;
import com.caldevia.baseutils.utils.BitmapUtils;
import com.caldevia.baseutils.utils.DensityUtil;
import com.caldevia.baseutils.utils.ToastUtils;
import com.caldevia.util.ShareUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PreviewDialog extends BaseDialog {

    FrameLayout flContent;
    ImageView iv_content_pic;
    TextView tv_share_wx;
    TextView tv_share_pyq;
    TextView tv_download;
    RelativeLayout rlRoot;

    private String qrurl;
    ShareUtil shareUtil;

    private Activity mContext;


    public PreviewDialog(Activity context) {
        super(context);
        mContext = context;
        shareUtil = new ShareUtil(context);
    }

    public PreviewDialog(Activity context, int sty) {
        super(context, sty);
        mContext = context;
        shareUtil = new ShareUtil(context);
    }

    /**
     * MATCH_PARENT for both width and height makes the window cover the whole screen.
     */
    @Override
    protected int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.BottomInBottomOutAnimations;
    }


    public void setmUrl(String mUrl) {
        this.qrurl = mUrl;

        // Rendering starts at once and runs asynchronously, and each call starts a separate
        // render.
        showImage(this.qrurl);
    }

    public void showImage(String qrurl) {


        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap srcbmp = BitmapUtils.getLogoBitmap(mContext, R.mipmap.icon_logo);
                // The QR code is square: 87dp converted to pixels for both sides.
                Bitmap qrbitmap = QRUtil.createQRcodeImage(qrurl, DensityUtil.dip2px(87), DensityUtil.dip2px(87));
                // Only bmp is passed downstream; the logo and the plain QR bitmap are recycled
                // right after it is emitted.
                Bitmap bmp = QRUtil.addLogo(qrbitmap, srcbmp, 0, 0);
                e.onNext(bmp);
                srcbmp.recycle();
                qrbitmap.recycle();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap bitmap) {


                // This runs on the main thread because of observeOn, which lets Glide load the
                // in-memory bitmap into the view.
                Glide.with((Activity) mContext).load(bitmap).into(iv_content_pic);


            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Renders flContent at its current laid-out size and saves it on an io thread. The Boolean
     * from BitmapUtils.saveBitmap decides which toast is shown.
     */
    private void savePic() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // If flContent has not been laid out, its width or height is 0 and createBitmap
                // throws IllegalArgumentException, which reaches onError and shows the failure
                // toast.
                Bitmap bitmap = Bitmap.createBitmap(flContent.getWidth(), flContent.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                flContent.draw(canvas);

                e.onNext(BitmapUtils.saveBitmap(mContext, bitmap));
                bitmap.recycle();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean bitmap) {
                // Only a true result closes the dialog; false leaves it open.
                if (bitmap) {
                    dismiss();
                    ToastUtils.toastShort("保存成功");
                } else {
                    ToastUtils.toastShort("保存失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.toastShort("保存失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public BasePresent newP() {
        return null;
    }

    @Override
    protected int layoutViewId() {
        return R.layout.dialog_preview_pic;
    }

    @Override
    protected void init() {
        setCanceledOnTouchOutside(true);
        tv_share_wx = findViewById(R.id.tv_share_wx);
        tv_share_pyq = findViewById(R.id.tv_share_pyq);
        tv_download = findViewById(R.id.tv_download);


        iv_content_pic = findViewById(R.id.iv_content_pic);
        flContent = findViewById(R.id.flContent);
        rlRoot = findViewById(R.id.rlRoot);
        tv_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getShareBitmap returns null only while flContent is unbound. The second call
                // renders a fresh bitmap, and that is the one shared.
                if (getShareBitmap() != null) {
                    // The two share buttons differ only in the second argument to wxImageShare: 0
                    // here, 1 for tv_share_pyq.
                    shareUtil.wxImageShare(getShareBitmap(), 0);
                    dismiss();
                }
            }
        });
        tv_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getShareBitmap() != null) {
                    shareUtil.wxImageShare(getShareBitmap(), 1);
                    dismiss();
                }
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePic();
            }
        });
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 将内容区域绘制成用于分享的图片
     */
    private Bitmap getShareBitmap() {
        Bitmap bitmap = null;
        if (flContent != null) {
            // Captures what flContent currently shows at its pixel size. For example, 900x1200
            // gives a 900x1200 ARGB_8888 bitmap of about 4.3 MB (4 bytes per pixel). A zero size
            // before layout makes createBitmap throw here on the main thread.
            bitmap = Bitmap.createBitmap(flContent.getWidth(), flContent.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            flContent.draw(canvas);
        }
        return bitmap;
    }
}
