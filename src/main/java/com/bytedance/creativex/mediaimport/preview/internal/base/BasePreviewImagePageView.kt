/*
 * Image page of the preview pager, built on the generic preview page. It finds its image view
 * during init and holds a ViewConfigure that an optional builder fills when the page is
 * constructed. When the base page reports a valid file, it shows the image view, updates the
 * gesture layout and has the subclass load the image. When the file is missing, it hides the view.
 * Animation, list-item scale type and scaling are all read from ViewConfigure.
 */
package com.bytedance.creativex.mediaimport.preview.internal.base

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.preview.api.IPreviewValidator
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewImagePageView
import com.bytedance.creativex.mediaimport.preview.internal.IPreviewPagerViewModel
import com.bytedance.creativex.mediaimport.widget.gesture.CropCenterListItemScaleType
import com.bytedance.creativex.mediaimport.widget.gesture.ListItemScaleType
import com.bytedance.creativex.mediaimport.widget.gesture.configuration.AppearOrDisappearAnimationConfiguration
import com.bytedance.creativex.setVisibleOrGone

/**
 * BasePreviewImagePageView
 * 实现 IPreviewImagePageView
 */
abstract class BasePreviewImagePageView<DATA, IMAGE_VIEW : View>(
    context: Context,
    lifecycle: LifecycleOwner,
    pagerViewModel: IPreviewPagerViewModel<DATA>? = null,
    root: ViewGroup? = null,
    attachToRoot: Boolean = false,
    validators: List<IPreviewValidator<DATA>> = emptyList(),
    transViewProvider: ((Boolean, DATA) -> Pair<View?, Boolean>?)? = null,
    viewConfigureBuilder: ((ViewConfigure) -> Unit)? = null
) : BasePreviewPageView<DATA>(
    context = context,
    lifecycleOwner = lifecycle,
    pagerViewModel = pagerViewModel,
    root = root,
    attachToRoot = attachToRoot,
    transViewProvider = transViewProvider,
    validators = validators
), IPreviewImagePageView<DATA> {

    /**
     * Assigned in init through provideImageView; any access before init throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var imageView: IMAGE_VIEW
    protected val viewConfigure = ViewConfigure()

    /**
     * Property initializers and init blocks run in declaration order, so viewConfigure already
     * exists when the builder mutates it here.
     */
    init {
        viewConfigureBuilder?.invoke(viewConfigure)
    }

    /**
     * The image view lookup runs only after the base page's own initialisation has finished.
     */
    override fun init() {
        super.init()
        initView()
    }

    private fun initView() {
        initImageView()
    }

    private fun initImageView() {
        imageView = provideImageView(contentView)
    }

    /**
     * on 预览文件有效
     */
    override fun onPreviewFileIsValid(data: DATA, uri: Uri) {
        // The image view is made visible before the image loads, so loadImageActual draws into a
        // shown view.
        super.onPreviewFileIsValid(data, uri)
        imageView.setVisibleOrGone(true)

        // The gesture layout is updated for this data before the image is loaded.
        updateGestureLayout(data)
        loadImageActual(data)
    }

    /**
     * Data may be null here; the image view is hidden either way, so a stale image is not left
     * showing.
     */
    override fun onPreviewFileNotExist(data: DATA?) {
        super.onPreviewFileNotExist(data)
        imageView.setVisibleOrGone(false)
    }

    protected abstract fun loadImageActual(data: DATA)

    /**
     * Uses the configured animation when the builder set one; otherwise it falls back to the base
     * page's configuration.
     */
    override fun provideAnimationConfiguration() =
        viewConfigure.animationConfiguration ?: super.provideAnimationConfiguration()

    override fun provideListItemScaleType() = viewConfigure.animationScaleType

    /**
     * By default the view is found by R.id.image_view in the content layout; subclasses with
     * another layout or view type override this.
     */
    protected open fun provideImageView(content: ViewGroup): IMAGE_VIEW {
        return content.findViewById(R.id.image_view)
    }

    override fun provideEnableScale() = viewConfigure.enableScale

    /**
     * Default values: scaling on, no resize, no custom animation, and crop-center list-item
     * scaling; viewConfigureBuilder may change any of them at construction.
     */
    open class ViewConfigure(
        var enableScale: Boolean = true,
        var needResize: Boolean = false,
        var animationConfiguration: AppearOrDisappearAnimationConfiguration? = null,
        var animationScaleType: ListItemScaleType = CropCenterListItemScaleType()
    )
}
