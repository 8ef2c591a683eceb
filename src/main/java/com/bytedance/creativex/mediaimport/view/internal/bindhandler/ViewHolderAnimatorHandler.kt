/*
 * Drives a media cell's selection look. On each bind it sets the thumbnail's alpha, then scales
 * the thumbnail and fades a shadow overlay, either with a 300 ms animation or at once. Both views
 * are found lazily in the item view through overridable provider methods. Default supplies the
 * property getter by delegating to IMaterialPropertyGetter.Default.
 */
package com.bytedance.creativex.mediaimport.view.internal.bindhandler

import android.view.View
import com.bytedance.creativex.mediaimport.R
import com.bytedance.creativex.mediaimport.repository.api.MediaItem
import com.bytedance.creativex.mediaimport.view.internal.IMediaViewHolderBindHandler
import com.bytedance.creativex.mediaimport.view.internal.base.BaseMediaViewHolder
import com.bytedance.creativex.mediaimport.view.internal.validator.IMaterialPropertyGetter
import com.bytedance.creativex.setVisibleOrGone

abstract class ViewHolderAnimatorHandler<DATA>(
    protected val itemView: View
) : IMediaViewHolderBindHandler<DATA, BaseMediaViewHolder.State>,
    IMaterialPropertyGetter<DATA> {

    /**
     * Resolved through provideImageView on first access and reused on every later bind of this
     * handler.
     */
    protected val imageView: View by lazy {
        provideImageView(itemView)
    }

    /**
     * Nullable because findViewById returns null when the layout has no shadow_view; every shadow
     * step below is then skipped by the safe call.
     */
    protected val shadowView: View? by lazy {
        provideShadowView(itemView)
    }

    override fun handleBind(data: DATA, position: Int, state: BaseMediaViewHolder.State) {
        val selectAnimEnable = state.selectedState.isSelected

        val targetScale: Float
        val targetAlpha: Float
        val showShadow: Boolean
        val rootViewAlpha: Float
        // Selected items grow to 1.1 with an opaque, visible shadow. Unselected ones return to 1.0
        // with a hidden shadow, and are dimmed when not selectable. For example, selected=false
        // and selectable=false gives scale 1.0, shadow alpha 0 and image alpha 0.5.
        if (selectAnimEnable) {
            targetScale = 1.1f
            targetAlpha = 1.0f
            showShadow = true
            rootViewAlpha = 1.0f
        } else {
            targetScale = 1.0f
            targetAlpha = 0.0f
            showShadow = false
            rootViewAlpha = if (state.selectable) 1.0f else 0.5f
        }

        // Alpha is applied before the early return below, so dimming for selectability still
        // updates when the scale already matches.
        if (imageView.alpha != rootViewAlpha) {
            imageView.alpha = rootViewAlpha
        }

        // A scale already at its target is taken as the state being applied, and returning here
        // leaves the shadow untouched too. A thumbnail caught mid-animation has an in-between
        // scaleX, so it gets a fresh animation.
        if (imageView.scaleX == targetScale) return

        // Partial loads animate the change over ANIM_DURATION_MILLS; other binds set the end
        // values directly.
        if (state.isPartLoad) {
            imageView.animate()
                .scaleY(targetScale)
                .scaleX(targetScale)
                .setDuration(ANIM_DURATION_MILLS)
                .start()

            shadowView?.run {
                // When hiding, the shadow is hidden at once and its fade to 0 runs on the hidden
                // view. When showing, it is made visible only as the fade-in starts.
                if (!showShadow) {
                    setVisibleOrGone(false)
                }

                animate().apply {
                    this.alpha(targetAlpha)
                        .setDuration(ANIM_DURATION_MILLS)
                    if (showShadow) {
                        withStartAction {
                            setVisibleOrGone(true)
                        }
                    }
                }.start()
            }
        } else {
            imageView.scaleX = targetScale
            imageView.scaleY = targetScale

            shadowView?.run {
                alpha = targetAlpha
                setVisibleOrGone(showShadow)
            }
        }
    }

    protected open fun provideImageView(content: View): View =
        content.findViewById(R.id.iv_thumbnail)

    protected open fun provideShadowView(content: View): View? =
        content.findViewById<View>(R.id.shadow_view)

    open class Default(itemView: View) : ViewHolderAnimatorHandler<MediaItem>(itemView),
        IMaterialPropertyGetter<MediaItem> by IMaterialPropertyGetter.Default

    companion object {
        private const val ANIM_DURATION_MILLS = 300L
    }
}
