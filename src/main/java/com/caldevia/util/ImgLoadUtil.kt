/*
 * Wraps Glide image loading into one-call helpers that each start a request from a context (the
 * target view's in all but one overload). Each helper loads a URL or Uri, sets placeholder and
 * error drawables, optionally applies blur, circle or rounded transformations, and puts the result
 * into an ImageView. The object holds no state, so every call builds a fresh request. The header
 * helpers choose between blurred and plain variants by a flag, and several helpers simply delegate
 * to others. Default images come either from app mipmaps or from caller-supplied resource ids, and
 * getDefaultPic maps every type to the same drawable.
 */
package com.caldevia.util

import android.content.Context
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.caldevia.R
import com.caldevia.ui.widget.GlideBlurTransformer
import com.caldevia.ui.widget.GlideRoundTransform

import jp.wasabeef.glide.transformations.BlurTransformation

object ImgLoadUtil {

    /**
     * Has no placeholder, so the view keeps its current content until the load finishes; on
     * failure it shows ic_launcher.
     */
    fun displayImage(imageView: ImageView, imageUrl: String) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .error(R.mipmap.ic_launcher)
                .into(imageView)
    }

    /**
     * override makes Glide decode to the given pixel width and height instead of the view's
     * measured size; no error drawable is set.
     */
    fun displayImage(imageView: ImageView, imageUrl: String, width: Int, height: Int) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .override(width, height)
                .into(imageView)
    }

    fun displayImage(imageView: ImageView, imageUrl: String, id: Int) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .into(imageView)
    }

    fun displayAdImage(imageView: ImageView, imageUrl: String) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(imageView)
    }

    /**
     * With a null url, Glide fails the request, and because no fallback is set, errorPic is shown
     * (it is also the placeholder).
     */
    fun displayAdImage(imageView: ImageView, imageUrl: String?, errorPic: Int) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .placeholder(errorPic)
                .error(errorPic)
                .into(imageView)
    }

    /**
     * Uses the passed context rather than the view's, so the request follows that context's
     * lifecycle.
     */
    fun displayAdImage(context: Context, imageView: ImageView, imageUrl: String, errorPic: Int) {
        Glide
                .with(context)
                .load(imageUrl)
                .placeholder(errorPic)
                .error(errorPic)
                .into(imageView)
    }

    /**
     * skipMemoryCache(false) keeps the memory cache in use, and DATA stores the original fetched
     * bytes on disk rather than the transformed results.
     */
    fun displayRentImage(imageView: ImageView, imageUrl: String) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(imageView)
    }

    /**
     * asBitmap decodes a single still frame, so an animated source is displayed without animation.
     */
    fun displayGif(url: String, imageView: ImageView) {
        Glide
                .with(imageView.context)
                .asBitmap()
                .load(url)
                .error(R.mipmap.ic_launcher)
                .into(imageView)
    }

    /**
     * The error image depends on type through getDefaultPic; no placeholder is set.
     */
    fun displayEspImage(url: String, imageView: ImageView, type: Int) {
        Glide
                .with(imageView.context)
                .load(url)
                .error(getDefaultPic(type))
                .into(imageView)
    }

    /**
     * The when has only an else branch, so every type, e.g. 0 or 7, returns ic_launcher.
     */
    private fun getDefaultPic(type: Int): Int {
        when (type) {
            else -> return R.mipmap.ic_launcher
        }
    }

    /**
     * BlurTransformation takes radius 25 and sampling 4, so the image is downscaled by 4 before
     * blurring; bitmapTransform replaces any other transformation.
     */
    fun displayGaussian(imageView: ImageView, url: String?) {
        Glide
                .with(imageView.context)
                .load(url)
                .error(R.mipmap.icon_default_head)
                .placeholder(R.mipmap.icon_default_head)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 4)))
                .into(imageView)
    }

    /**
     * Transformations passed together run in order: the GlideBlurTransformer result is then
     * center-cropped.
     */
    fun displayHeadImageGaussian(imageView: ImageView, url: String?) {
        Glide
                .with(imageView.context)
                .load(url)
                .error(R.mipmap.icon_default_head)
                .placeholder(R.mipmap.icon_default_head)
                .apply(
                        RequestOptions()
                                .transform(GlideBlurTransformer(imageView.context, 25, 4), CenterCrop()))
                .into(imageView)
    }

    /**
     * Decodes as a bitmap, applies GlideBlurTransformer, and then crops the result to a circle.
     */
    fun displayCircleGaussian(imageView: ImageView, url: String?) {
        Glide
                .with(imageView.context)
                .asBitmap()
                .load(url)
                .error(R.mipmap.icon_default_head)
                .placeholder(R.mipmap.icon_default_head)
                .apply(
                        RequestOptions()
                                .transform(GlideBlurTransformer(imageView.context, 25, 4), CircleCrop()))
                .into(imageView)
    }

    /**
     * bitmapTransform(CircleCrop) crops to a circle; null or failed urls fall back to
     * icon_default_head.
     */
    fun displayCircle(imageView: ImageView, imageUrl: String?) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .error(R.mipmap.icon_default_head)
                .placeholder(R.mipmap.icon_default_head)
                .apply(
                        RequestOptions.bitmapTransform(CircleCrop()))
                .into(imageView)
    }

    /**
     * Same circle crop, but the caller's resourceId serves as both placeholder and error image.
     */
    fun displayCircle(imageView: ImageView, imageUrl: String?, resourceId: Int) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .error(resourceId)
                .placeholder(resourceId)
                .apply(
                        RequestOptions.bitmapTransform(CircleCrop()))
                .into(imageView)
    }

    /**
     * Passes 4 to GlideRoundTransform, with icon_default_head as both placeholder and error image.
     */
    fun displayRoundCircle(imageView: ImageView, imageUrl: String?) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .error(R.mipmap.icon_default_head)
                .placeholder(R.mipmap.icon_default_head)
                .transform(GlideRoundTransform(imageView.context, 4))
                .into(imageView)
    }

    /**
     * round is handed straight to GlideRoundTransform; defaultpic covers both loading and failure.
     */
    fun displayRoundCircle(imageView: ImageView, round: Int, imageUrl: String?, defaultpic: Int) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .error(defaultpic)
                .placeholder(defaultpic)
                .transform(GlideRoundTransform(imageView.context, round))
                .into(imageView)
    }

    fun displayRoundCircle(imageView: ImageView, imageUrl: String?, defaultpic: Int) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .error(defaultpic)
                .placeholder(defaultpic)
                .transform(GlideRoundTransform(imageView.context, 4))
                .into(imageView)
    }

    /**
     * Uses 25 and 2 for GlideBlurTransformer, then applies GlideRoundTransform with 4, in that
     * order.
     */
    fun displayRoundBlurCircle(imageView: ImageView, imageUrl: String?) {
        Glide
                .with(imageView.context)
                .load(imageUrl)
                .error(R.mipmap.icon_default_head)
                .placeholder(R.mipmap.icon_default_head)
                .apply(RequestOptions()
                        .transform(GlideBlurTransformer(imageView.context, 25, 2), GlideRoundTransform(imageView.context, 4)))
                .into(imageView)
    }

    /**
     * Example: gaussian true calls displayCircleGaussian for a blurred circle; false calls
     * displayCircle for a plain one.
     */
    fun dispalyCircleHeader(imageView: ImageView, imageUrl: String?, gaussian: Boolean) {

        if (gaussian) {
            displayCircleGaussian(imageView, imageUrl)
        } else {
            displayCircle(imageView, imageUrl)
        }

    }

    /**
     * gaussian true gives the blurred rounded variant; false gives displayRoundCircle with
     * icon_default_head.
     */
    fun dispalyRoundHeader(imageView: ImageView, imageUrl: String?, gaussian: Boolean) {

        if (gaussian) {
            displayRoundBlurCircle(imageView, imageUrl)
        } else {
            displayRoundCircle(imageView, imageUrl)
        }

    }

    /**
     * asGif decodes the Uri only as an animated GIF; no placeholder or error image is set.
     */
    fun displayPoint(imageView: ImageView, imageUrl: Uri) {
        Glide
                .with(imageView.context)
                .asGif()
                .load(imageUrl)
                .into(imageView)
    }

    /**
     * Forwards to displayEspImage with the url and view swapped into that method's argument order.
     */
    fun displayFadeImage(imageView: ImageView, url: String, defaultPicType: Int) {
        displayEspImage(url, imageView, defaultPicType)
    }


    //显示普通图片
    fun showImg(imageView: ImageView, url: String) {
        // getDefaultPic(0) yields ic_launcher for both the placeholder and the error image.
        Glide.with(imageView.context).load(url).placeholder(getDefaultPic(0)).error(getDefaultPic(0)).into(imageView)
    }

    //显示居中布局图片
    fun showIdentifyImg(imageView: ImageView, url: String) {
        // centerCrop scales the image to fill the view and trims the overflow before display.
        Glide.with(imageView.context).load(url).centerCrop().placeholder(getDefaultPic(0)).error(getDefaultPic(0)).into(imageView)
    }

    //显示背景图片
    fun showImgBg(imageView: ImageView, url: String) {
        // Delegates to displayGaussian, so it gets the same blur and icon_default_head fallbacks.
        displayGaussian(imageView, url)
    }
}
