/*
 * Shows a loading dialog with a Lottie animation loaded from an asset, a message line and an
 * optional close button. Views are looked up in onCreate, which the framework runs on the first
 * show. Message changes made before then are only stored and reach the screen when show() calls
 * updateText. Dismissing stops the animation, and touches outside the dialog do not cancel it.
 */
package com.volcengine.ckbase.widget

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.volcengine.ckbase.R

/**
 * Description:
 * 加载中对话框
 * - 可设置提示文案
 * - 设置关闭按钮
 */
class LoadingDialog(
    context: Context,
    private val showCloseButton: Boolean = true,
    private val loadingJsonName: String = "loading.json",
) : BaseDialog(context, R.style.CKTransparentDialog) {

    private var root: View? = null

    private var progressLoading: LottieAnimationView? = null
    private var functionTextView: TextView? = null

    /**
     * Empty means not yet set; initView replaces an empty message with the common_loading string.
     */
    private var message: CharSequence = ""

    private var mCreated = false // 是否已执行 onCreate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.editor_layout_loading_dialog)
        initView()
        mCreated = true

        // 不可点击外部取消加载
        setCanceledOnTouchOutside(false)
    }

    private fun initView() {
        root = findViewById(R.id.root)
        progressLoading = findViewById(R.id.progressLoading)
        functionTextView = findViewById(R.id.functionTextView)
        if (message.isEmpty()) message = context.getString(R.string.common_loading)
        val closeBtn = findViewById<ImageView>(R.id.closeBtn)
        if (showCloseButton) {
            // cancel() also dismisses, going through the overridden dismiss.
            closeBtn?.setOnClickListener { cancel() }
            closeBtn?.visibility = View.VISIBLE
        } else {
            closeBtn?.visibility = View.GONE
        }
        // The composition loads asynchronously, and the animation starts only when the listener
        // receives it.
        LottieCompositionFactory.fromAsset(context, loadingJsonName).addListener {
            progressLoading?.setComposition(it)
            progressLoading?.playAnimation()
        }
    }

    /**
     * 设置提示文案
     */
    fun setMessage(message: CharSequence) {
        this.message = message
    }

    /**
     * 设置提示文案 with progress
     */
    fun setMessageWithProgress(message: CharSequence, progress: Float) {
        // Example: "Exporting" with 0.456 gives "Exporting 45.6%".
        this.message =
            message.toString() + " " + String.format("%.1f", 100 * progress) + "%"
        updateText()
    }

    override fun show() {
        super.show()
        updateText()
    }

    private fun updateText() {
        functionTextView?.text = message
    }

    override fun dismiss() {
        // Guarding on isShowing turns repeated or early dismiss calls into no-ops.
        if (isShowing) {
            progressLoading?.cancelAnimation()
            super.dismiss()
        }
    }
}
