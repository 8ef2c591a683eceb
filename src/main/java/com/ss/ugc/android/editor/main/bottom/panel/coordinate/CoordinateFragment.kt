/*
 * Lets the user type X and Y coordinates, limited to -200..200, for the material currently
 * selected in the preview, and moves it live. The preview service's current-material LiveData is
 * followed, and that material's position LiveData fills both fields. Edits are debounced,
 * validated by checkInputValid and passed to confirmCoordinatePosition as live moves without a
 * commit. The done key or button confirms instead: it refreshes fully, commits if the position
 * differs from initPosition, and closes the panel. Bottom padding follows the soft keyboard
 * through insets callbacks on API 30+ or KeyboardUtils otherwise, and both are removed in
 * onDestroyView.
 */
package com.ss.ugc.android.editor.main.bottom.panel.coordinate

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.math.MathUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.ss.ugc.android.editor.core.commitDoneWithMsg
import com.ss.ugc.android.editor.core.getNLEEditor
import com.ss.ugc.android.editor.core.ContextProvider
import com.ss.ugc.android.editor.components.base.CKServiceProvider
import com.ss.ugc.android.editor.components.texteditor.utils.KeyboardUtils
import com.ss.ugc.android.editor.components.texteditor.utils.OnKeyboardListener
import com.ss.ugc.android.editor.core.listener.ActionMsg
import com.ss.ugc.android.editor.core.listener.ActionType
import com.ss.ugc.android.editor.core.utils.DLog
import com.ss.ugc.android.editor.core.utils.GsonUtil
import com.ss.ugc.android.editor.core.utils.Toaster
import com.ss.ugc.android.editor.base.fragment.FragmentHelper
import com.ss.ugc.android.editor.main.R
import com.ss.ugc.android.editor.main.utils.textChangesFlow
import com.ss.ugc.android.editor.preview.RefreshLevel
import com.ss.ugc.android.editor.preview.material.IMaterial
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class CoordinateFragment : Fragment() {
    companion object {
        const val TAG = "CoordinateFragment"
    }

    /**
     * Resolved from the hosting activity on first read; requireActivity throws if the fragment is
     * not attached at that moment.
     */
    val nleEditorContext by lazy(LazyThreadSafetyMode.NONE) {
        ContextProvider.get(requireActivity())
    }
    private lateinit var etInputX: EditText
    private lateinit var etInputY: EditText

    /**
     * Last position reported by the material; the text collectors compare against it so the
     * fields' own programmatic updates are not sent back as moves.
     */
    private var lastPosition = Point(0, 0)
    private var curMaterial: IMaterial? = null

    /**
     * First non-null position reported, used as the baseline deciding whether a confirm commits;
     * it is not reset when the material changes.
     */
    private var initPosition: Point? = null

    /**
     * Inclusive bounds shared by input validation and the clamping in confirmCoordinatePosition.
     */
    private val inputRange = IntRange(-200, 200)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.btm_panel_filter_coorinate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initKeyboardListener()
        etInputX = view.findViewById(R.id.et_coordinate_x)
        etInputY = view.findViewById(R.id.et_coordinate_y)

        // The IME "done" action confirms the position and closes the panel
        fun setEtActionListener(vararg editTexts: EditText) {
            editTexts.forEach {
                it.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        confirmCoordinatePosition(true)
                        true
                    } else {
                        false
                    }
                }
            }
        }
        setEtActionListener(etInputX, etInputY)
        view.findViewById<View>(R.id.iv_done).setOnClickListener { confirmCoordinatePosition(true) }

        // If previewService is null, no material is observed and the fields are never filled.
        CKServiceProvider.previewService?.apply {
            init(requireActivity(), nleEditorContext.getNLEEditor())
            previewPanel?.apply {
                getCurMaterialLiveData().observe(viewLifecycleOwner) {
                    // Same material again: skip, so the position observer is not registered twice.
                    if (it == curMaterial) {
                        return@observe
                    }
                    // Detach the previous material's position observers first, otherwise two
                    // materials would write into the same fields.
                    curMaterial?.getMaterialEditor()?.materialPositionLiveData?.removeObservers(
                        viewLifecycleOwner
                    )
                    curMaterial = it
                    it?.getMaterialEditor()?.materialPositionLiveData?.observe(viewLifecycleOwner) { point ->
                        if (point == null) {
                            return@observe
                        }
                        if (initPosition == null) {
                            initPosition = point
                        }
                        lastPosition = point
                        DLog.d(TAG, " materialPositionLiveData $lastPosition ")
                        // These setText calls emit on textChangesFlow; the lastPosition check in
                        // the collectors drops that echo.
                        etInputX.setText(point.x.toString())
                        etInputY.setText(point.y.toString())
                        // Keeps the cursor at the end of the focused field so typing continues
                        // after an external update.
                        if (etInputX.hasFocus()) {
                            etInputX.setSelection(etInputX.text.length)
                        }
                        if (etInputY.hasFocus()) {
                            etInputY.setSelection(etInputY.text.length)
                        }
                    }
                }
            }
        }

        // conflate plus debounce(300) only handles text left unchanged for 300 ms, e.g. typing
        // "1", "12", "120" quickly yields one "120"; collection stops with the view lifecycle.
        etInputX.textChangesFlow().conflate().debounce(300)
            .onEach { inputString ->
                if (lastPosition.x.toString() == inputString) {
                    return@onEach
                }
                // An out-of-range value is rewritten inside checkInputValid, and that rewrite
                // arrives here again as new text and then passes.
                val isInputValid = checkInputValid(etInputX, inputString)
                if (isInputValid) {
                    // Live move only: no refresh level, no commit, panel stays open.
                    confirmCoordinatePosition()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        etInputY.textChangesFlow().conflate().debounce(300)
            .onEach { inputString ->
                if (lastPosition.y.toString() == inputString) {
                    return@onEach
                }
                val isInputValid = checkInputValid(etInputY, inputString)
                if (isInputValid) {
                    confirmCoordinatePosition()
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        KeyboardUtils.show(etInputX, 0, true)
    }

    /**
     * True only for an integer inside inputRange. Empty text or a lone sign returns false without
     * touching the field. Anything else is replaced with the nearer bound, e.g. "-350" becomes
     * "-200" and "999" becomes "200".
     */
    private fun checkInputValid(et: EditText, inputString: String): Boolean {
        if (inputString.isEmpty()) {
            return false
        }
        if (inputString == "-" || inputString == "+") {
            return false
        }
        // Non-numeric text becomes Int.MAX_VALUE and so is replaced with the upper bound, 200.
        val inputInt = inputString.toIntOrNull() ?: Int.MAX_VALUE
        if (inputInt in inputRange) {
            return true
        }
        val inputIntValue = when {
            inputInt < 0 -> inputRange.first
            else -> inputRange.last
        }
        et.setText(inputIntValue.toString())
        if (et.hasFocus()) {
            et.setSelection(et.text.length)
        }
        return false
    }

    private fun initKeyboardListener() {
        DLog.d("initKeyboardListener: sdkInt:${Build.VERSION.SDK_INT}")
        // On API 30+ one WindowInsetsCallback object is registered both as insets listener and
        // animation callback on the decor view, so padding tracks the keyboard height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsetsListener = WindowInsetsCallback(
                WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE,
                object :
                    KeyboardListener {
                    override fun onKeyBoardHeightChange(height: Int) {
                        // Bottom padding equal to the keyboard height keeps the input fields above
                        // it.
                        view?.setPadding(0, 0, 0, height)
                    }

                    override fun onKeyBoardAnimEnd(isShow: Boolean) {
                    }

                    override fun onKeyBoardAnimStart() {
                    }
                })
            ViewCompat.setOnApplyWindowInsetsListener(
                requireActivity().window.decorView,
                windowInsetsListener
            )
            ViewCompat.setWindowInsetsAnimationCallback(
                requireActivity().window.decorView,
                windowInsetsListener
            )
        } else {
            // Below API 30 KeyboardUtils observes the activity; the observer is cleared in
            // onDestroyView.
            val activity = requireActivity()
            KeyboardUtils.observerKeyboard(
                activity,
                object : OnKeyboardListener {
                    override fun keyBoardShow(height: Int) {
                        view?.setPadding(0, 0, 0, height)
                    }

                    override fun keyBoardHide(height: Int) {
                        view?.setPadding(0, 0, 0, 0)
                    }

                    override fun keyBoardModify(heightBias: Int) {
                        // A height change applies heightBias directly as the new bottom padding.
                        view?.setPadding(0, 0, 0, heightBias)
                    }
                })
        }
    }

    /**
     * @param confirm : default is false, which only moves the canvas; true also commits the change and closes the panel
     */
    private fun confirmCoordinatePosition(confirm: Boolean = false) {
        // Both fields are always read, so editing one field sends both coordinates.
        val xInput = etInputX.text.toString()
        val yInput = etInputY.text.toString()

        DLog.d(TAG, "confirmCoordinatePosition :$xInput $yInput")
        // An empty field aborts; the toast appears only for an explicit confirm, not for live
        // edits.
        if (xInput.isEmpty() || yInput.isEmpty()) {
            if (confirm) {
                Toaster.show(R.string.ck_invalid_position_tips)
            }
            return
        }

        // Clamped again because the done action bypasses the debounced validation; unparsable text
        // becomes Int.MAX_VALUE and clamps to 200.
        val fixX = MathUtils.clamp(
            xInput.toIntOrNull() ?: Int.MAX_VALUE,
            inputRange.first,
            inputRange.last
        )
        val fixY = MathUtils.clamp(
            yInput.toIntOrNull() ?: Int.MAX_VALUE,
            inputRange.first,
            inputRange.last
        )

        // Without a selected track slot nothing is moved, but a confirm still commits and closes
        // below.
        nleEditorContext.selectedTrackSlot?.let {
            curMaterial?.onMaterialCoordinateChanged(
                it,
                fixX,
                fixY,
                if (confirm) RefreshLevel.ALL else null
            )
        }
        if (confirm) {
            // Commits only when the result differs from initPosition, e.g. start (10,20) and typed
            // back to 10,20 gives no commit; a null initPosition always counts as different.
            if (initPosition?.x != fixX || initPosition?.y != fixY) {
                // The undo message names a keyframe edit when the keyframe editor has keyframes,
                // otherwise a canvas move.
                if (nleEditorContext.keyframeEditor.hasKeyframe()) {
                    nleEditorContext.getNLEEditor().commitDoneWithMsg(
                        true,
                        getString(R.string.ck_keyframe), false
                    )
                } else {
                    nleEditorContext.getNLEEditor().commitDoneWithMsg(
                        true,
                        GsonUtil.toJson(ActionMsg(ActionType.MOVE_CANVAS.nameId)), false
                    )
                }
            }
            // The panel closes on confirm whether or not anything was committed.
            closeFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the keyboard observers and insets callbacks installed by initKeyboardListener
        // and hides the soft keyboard for the focused window.
        activity?.also {
            KeyboardUtils.clearObserver(it)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ViewCompat.setOnApplyWindowInsetsListener(it.window.decorView, null)
                ViewCompat.setWindowInsetsAnimationCallback(it.window.decorView, null)
            }
            val imm =
                it.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(it.currentFocus?.windowToken, 2)
            KeyboardUtils.hide(etInputX)
        }
    }

    fun closeFragment() {
        // Hides the keyboard before the fragment is removed through FragmentHelper.
        KeyboardUtils.hide(etInputX)
        FragmentHelper().closeFragment(this)
    }
}
