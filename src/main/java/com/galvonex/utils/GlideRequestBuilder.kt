/*
 * Collects image-loading options through chained setters and turns them into one Glide request
 * when into is called. Instances come only from the companion factories, which decide whether the
 * request manager is bound to a fragment, an activity or a plain context. Each setter records a
 * field and returns the same builder. A later call overwrites an earlier one: setPlaceholder,
 * setPlaceholderDrawable and withCircleCrop all replace placeholderParams. In into the source is
 * chosen, size and disk caching are applied and the placeholder is attached. A transformation list
 * is then built from buildDefaultTransformations plus tint, blur and center crop before the
 * request is sent to the view.
 */
package com.galvonex.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.Transformation as ImageTransform
import log.Logger
import tint.TintTransformation
import res.Dimens
import res.Drawables
import transformations.AlternateTransformation
import transformations.BlurTransformation
import transformations.CropCircleTransformation
import transformations.FitCenterTransformation
import transformations.RoundedCornersTransformation
import java.io.File
import java.util.ArrayList

/**
 * Each factory passes exactly one non-null argument, so only one branch of each when in init
 * applies.
 */
class GlideRequestBuilder private constructor(
    fragment: Fragment? = null,
    activity: Activity? = null,
    context: Context? = null
) {

    /**
     * Holds either a resource id or a drawable; transformation decides whether the placeholder
     * gets the same default transformations as the main image.
     */
    private data class PlaceholderParams(
        val drawableRes: Int? = null, val drawable: Drawable? = null, val transformation: Boolean
    )

    private data class SizeParams(
        val width: Int, val height: Int
    )

    private val tag = GlideRequestBuilder::class.java.simpleName

    private val requestManager: RequestManager
    private val context: Context
    /**
     * Set by setUrlWithSpec; into loads it only when neither placeholderRes nor targetFile is set.
     */
    private var url: String? = null
    private var targetFile: File? = null

    private var circleCrop: Boolean = false
    private var placeholderParams: PlaceholderParams? = null
    private var crossFade: Boolean = false

    /**
     * A non-null value here is loaded as the image source in into, ahead of targetFile and url,
     * and is separate from placeholderParams.
     */
    @DrawableRes
    private var placeholderRes: Int? = null
    /**
     * Held in pixels, already converted from a dimension resource by setCornerRadius.
     */
    private var cornerRadius: Int? = null
    private var alternateTransform: Boolean = false
    private var sizeParams: SizeParams? = null
    private var blurRadius: Int? = null
    private var centerCrop: Boolean = false

    /**
     * A color resource id, resolved to an actual color only when into runs.
     */
    @ColorRes
    private var tintColor: Int? = null


    init {
        // Context precedence is fragment, then activity, then plain context; fragment.context!!
        // throws if the fragment has no context yet, for example before it is attached.
        this.context = when {
            fragment != null -> fragment.context!!
            activity != null -> activity
            else -> context!!
        }

        // The request manager follows the same precedence, so a fragment-built builder passes the
        // fragment itself to Glide.with rather than its host activity.
        this.requestManager = when {
            fragment != null -> Glide.with(fragment)
            activity != null -> Glide.with(activity)
            else -> Glide.with(this.context)
        }

        // Cross-fade starts enabled; only setCrossFade(false) turns it off.
        this.crossFade = true
    }

    companion object {
        /** The names the callers use for forActivity, forFragment and forContext. */
        fun with(activity: Activity): GlideRequestBuilder = forActivity(activity)

        fun with(fragment: Fragment): GlideRequestBuilder = forFragment(fragment)

        fun with(context: Context): GlideRequestBuilder = forContext(context)

        fun fromActivity(activity: Activity): GlideRequestBuilder = forActivity(activity)

        fun newBuilder(context: Context): GlideRequestBuilder = forContext(context)

        @JvmStatic
        fun forActivity(activity: Activity): GlideRequestBuilder {
            return GlideRequestBuilder(null, activity, null)
        }

        fun forFragment(fragment: Fragment): GlideRequestBuilder {
            return GlideRequestBuilder(fragment, null, null)
        }

        @JvmStatic
        fun forContext(context: Context): GlideRequestBuilder {
            // An Activity passed as a plain Context takes the activity path, so Glide.with
            // receives the Activity itself.
            return if (context is Activity) {
                GlideRequestBuilder(null, context, null)
            } else {
                GlideRequestBuilder(null, null, context)
            }
        }
    }

    fun setUrlWithSpec(baseUrl: String?, spec: Int? = null): GlideRequestBuilder {
        // The spec query parameter is added only when both values are non-null: img/a.png with
        // spec 180 becomes img/a.png?spec=180, and img/a.png?w=1 becomes img/a.png?w=1&spec=180. A
        // null baseUrl stays null.
        this.url = if (spec != null && baseUrl != null) {
            buildString {
                append(baseUrl)
                append(if (baseUrl.contains("?")) "&" else "?")
                append("spec=").append(spec)
            }
        } else {
            baseUrl
        }
        return this
    }

    fun setUrl(url: String?): GlideRequestBuilder {
        return this.setUrlWithSpec(url)
    }

    fun setThumbnailUrl(url: String?): GlideRequestBuilder {
        // Thumbnails always ask for spec 180.
        return this.setUrlWithSpec(url, 180)
    }


    fun setTargetFile(outFile: File): GlideRequestBuilder {
        this.targetFile = outFile
        return this
    }

    fun setPlaceholderRes(@DrawableRes placeholderRes: Int): GlideRequestBuilder {
        this.placeholderRes = placeholderRes
        return this
    }

    fun setPlaceholder(@DrawableRes placeholderRes: Int, transformation: Boolean = false): GlideRequestBuilder {
        this.placeholderParams = PlaceholderParams(drawableRes = placeholderRes, transformation = transformation)
        return this
    }

    /** Shows the drawable while the source loads; null, with nothing set, when there is none. */
    fun setFallbackDrawable(drawable: Drawable?): GlideRequestBuilder? = drawable?.let { setPlaceholderDrawable(it) }

    fun setPlaceholderDrawable(drawable: Drawable?, transformation: Boolean = false): GlideRequestBuilder {
        this.placeholderParams = PlaceholderParams(drawable = drawable, transformation = transformation)
        return this
    }

    /**
     * 设置圆角
     */
    fun setCornerRadius(@DimenRes cornerRadius: Int = Dimens.yzj_image_corners_radius): GlideRequestBuilder {
        // The resource id is converted to pixels right away with the builder's context, so callers
        // must pass a dimension resource, not a pixel value.
        this.cornerRadius = context.resources.getDimensionPixelOffset(cornerRadius)
        return this
    }


    /**
     * 设置交替变换
     */
    fun setAlternateTransform(alternateTransform: Boolean = true): GlideRequestBuilder {
        this.alternateTransform = alternateTransform
        return this
    }

    /**
     * 圆形剪裁
     */
    fun withCircleCrop(
        @DrawableRes placeholderRes: Int = Drawables.common_img_people,
        transformation: Boolean = false
    ): GlideRequestBuilder {
        // Also replaces any placeholder set earlier, because setPlaceholder overwrites
        // placeholderParams.
        this.circleCrop = true
        return this.setPlaceholder(placeholderRes, transformation)
    }


    /**
     * Height defaults to width, so setSize(48) gives a 48 by 48 request.
     */
    fun setSize(width: Int, height: Int = width): GlideRequestBuilder {
        this.sizeParams = SizeParams(width, height)
        return this
    }

    /**
     * 设置模糊效果
     */
    fun setBlurRadius(blurRadius: Int = 65): GlideRequestBuilder {
        this.blurRadius = blurRadius
        return this
    }

    /**
     * 为显示图片添加 [CenterCrop] 效果
     */
    fun enableCenterCrop(): GlideRequestBuilder {
        this.centerCrop = true
        return this
    }

    /**
     * 设置渐显动画
     */
    fun setCrossFade(crossFade: Boolean = true): GlideRequestBuilder {
        this.crossFade = crossFade
        return this
    }

    /**
     * 设置着色
     */
    fun setTintColor(@ColorRes tintColor: Int): GlideRequestBuilder {
        this.tintColor = tintColor
        return this
    }

    fun into(view: ImageView?) {

        // Source priority is placeholderRes, then targetFile, then url, which may itself be null.
        val requestBuilder = when {
            this.placeholderRes != null -> this.requestManager.load(this.placeholderRes)
            this.targetFile != null -> this.requestManager.load(this.targetFile)
            else -> this.requestManager.load(this.url)
        }

        val sizeParams = sizeParams
        if (sizeParams != null) {
            requestBuilder.u(sizeParams.width, sizeParams.height)
        }

        requestBuilder.j(DiskCacheStrategy.ALL)

        // A placeholder with neither a resource nor a drawable is ignored. When transformation is
        // true, the placeholder is loaded as its own request through the builder's context and
        // shaped by the same default transformations as the main image, such as the circle crop.
        // Otherwise the resource or drawable is handed to the main request unchanged.
        this.placeholderParams?.let {
            if (it.drawableRes != null || it.drawable != null) {
                val transformation = it.transformation
                if (transformation) {
                    val thumbnailRequest = Glide.with(context).load(it.drawableRes ?: it.drawable)
                    val transformationsArray = mutableListOf<ImageTransform<Bitmap>>()
                    transformationsArray.addAll(this.buildDefaultTransformations())
                    requestBuilder.a0(thumbnailRequest.H(*transformationsArray.toTypedArray()))
                } else {
                    if (it.drawableRes != null) {
                        requestBuilder.v(it.drawableRes)
                    } else {
                        requestBuilder.V(it.drawable)
                    }
                }
            }
        }

        // Final order: CenterCrop if enabled, then FitCenter, then at most one shape
        // transformation, then tint, then blur. For example centerCrop with circleCrop and blur 65
        // yields CenterCrop, FitCenter, CropCircle, Blur.
        val transformationArray = this.buildDefaultTransformations()
        if (tintColor != null) {
            transformationArray.add(TintTransformation(context, ContextCompat.getColor(context, tintColor!!)))
        }
        if (blurRadius != null) {
            transformationArray.add(BlurTransformation(context, blurRadius!!))
        }
        if (centerCrop) {
            transformationArray.add(0, CenterCrop(context))
        }

        if (transformationArray.size > 0) {
            requestBuilder.H(*transformationArray.toTypedArray())
        }


        if (crossFade) {
            requestBuilder.K()
        } else {
            requestBuilder.O()
        }

        if (view == null || requestBuilder.p(view) == null) {
            requestBuilder.x()
        }
    }

    /**
     * 构建默认的图片变换
     */
    private fun buildDefaultTransformations(): ArrayList<ImageTransform<Bitmap>> {
        val transformationArray = arrayListOf<ImageTransform<Bitmap>>()
        transformationArray.add(FitCenterTransformation(context))
        // Only the first matching shape applies: circle crop wins over the alternate transform,
        // which wins over rounded corners. FitCenter is always the first entry.
        when {
            this.circleCrop -> {
                Logger.log(tag, "getDefaultTransformations : borderParams is null")
                transformationArray.add(CropCircleTransformation(context))
            }
            this.alternateTransform -> {
                transformationArray.add(AlternateTransformation(context, 0))
            }
            this.cornerRadius != null -> {
                transformationArray.add(
                    RoundedCornersTransformation(
                        context, cornerRadius!!, 0, RoundedCornersTransformation.CornerType.ALL
                    )
                )
            }
        }

        return transformationArray
    }

}
