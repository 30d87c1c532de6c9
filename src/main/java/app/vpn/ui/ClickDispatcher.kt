/*
 * Routes a click to one UI action chosen by m_Id, casting m_Target to the type that action needs:
 * segmented tab switching, a switch-button slide animation, a main-activity tab change, a calendar
 * selector toggle, a dropdown toggle, clearing text, or toggling password visibility. The
 * file-level suppression lets this code reach library members that are not normally visible
 * outside their classes. Target and id must be paired correctly, because a wrong pairing fails
 * with a ClassCastException on the click.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.vpn.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.support.AnimationUpdateListener
import com.google.android.material.datepicker.MaterialCalendar
import alravio.free.vpn.proxy.main.MainActivityNew
import alravio.free.vpn.proxy.widget.SegmentTabLayout
import alravio.free.vpn.proxy.widget.SwitchButton
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate
import com.google.android.material.textfield.PasswordToggleEndIconDelegate

class ClickDispatcher(
    val m_Target: Any,
    val m_Id: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (m_Id) {
            // Slides the knob from an offset derived from size and border width back to 0, while
            // the colour factor runs from 0 to 1; both use animDuration and play together.
            // Example: height 40, width 80 and stroke 2 give cy 16, offset 60 and from 40.
            1 -> {
                val button = (m_Target as SwitchButton)
                val cy = (button.measuredHeight.toFloat() - button.borderPaint.strokeWidth * 4) / 2
                val offset =
                    button.measuredWidth.toFloat() - button.borderPaint.strokeWidth - button.borderPaint.strokeWidth - cy
                val from = offset - (button.borderPaint.strokeWidth + button.borderPaint.strokeWidth + cy)
                val to = 0f
                val duration = button.animDuration

                val animatorSet = AnimatorSet()

                // 偏移动画
                val buttonCenterXOffsetAnim =
                    ObjectAnimator.ofFloat(button, "buttonCenterXOffset", from, to)
                buttonCenterXOffsetAnim.duration = duration
                buttonCenterXOffsetAnim.addUpdateListener(AnimationUpdateListener(button, 2))

                // 颜色渐变动画
                val colorGradientFactorAnim =
                    ObjectAnimator.ofFloat(button, "colorGradientFactor", 0f, 1f)
                colorGradientFactorAnim.duration = duration

                animatorSet.play(buttonCenterXOffsetAnim).with(colorGradientFactorAnim)
                animatorSet.start()
            }
            3 -> {
                (m_Target as MaterialCalendar<*>).toggleVisibleSelector()
            }
            2 -> {
                (m_Target as MainActivityNew).selectTab(2)
            }
            0 -> {
                val tabLayout = m_Target as SegmentTabLayout
                if (tabLayout.isTabClickable) {
                    // The clicked tab view must carry its Int index as its tag, and a null view or
                    // any other tag throws.
                    val index = v!!.tag as Int
                    // A new index switches the tab and then calls onTabSelect, while a click on
                    // the current tab only calls onTabReselect.
                    if (tabLayout.currentTabIndex != index) {
                        tabLayout.setCurrentTab(index)
                        if (tabLayout.tabSelectListener != null) {
                            tabLayout.tabSelectListener!!.onTabSelect(index)
                        }
                    } else if (tabLayout.tabSelectListener != null) {
                        tabLayout.tabSelectListener!!.onTabReselect(index)
                    }
                }
            }
            5 -> {
                (m_Target as DropdownMenuEndIconDelegate).showHideDropdown()
            }
            4 -> {
                val state = m_Target as ClearTextEndIconDelegate
                val editText = state.editText
                if (editText != null) {
                    editText.text?.clear()
                    state.refreshIconState()
                }
            }
            else -> {
                // Every id not matched above is handled as a password toggle, so m_Target must
                // then be that delegate.
                val b = m_Target as PasswordToggleEndIconDelegate
                if (b.editText != null) {
                    // The cursor end is captured before the transformation is swapped and restored
                    // afterwards if it is not negative, which keeps the caret in place.
                    val selectionStart: Int = b.editText!!.getSelectionEnd()
                    // Text that is currently masked becomes plain, and anything else gets masked.
                    if (b.editText != null && b.editText!!.getTransformationMethod() is PasswordTransformationMethod) {
                        b.editText!!.setTransformationMethod(null)
                    } else {
                        b.editText!!
                            .setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }

                    if (selectionStart >= 0) {
                        b.editText!!.setSelection(selectionStart)
                    }
                    b.refreshIconState()
                }
            }
        }
    }
}
