/*
 * Message 66 flips BlinkLayout's visibility and posts the next 66 after blinkDelay, but only while
 * the layout is attached. It always redraws the layout. Other messages return false and go to the
 * handler.
 */
package view.adapters

import android.os.Handler
import android.os.Message
import com.syretor.android.framework.uix.view.BlinkLayout

class BlinkHandlerCallback(private val blinkLayout: BlinkLayout) : Handler.Callback {

  override fun handleMessage(msg: Message): Boolean {
    // 66 为闪烁消息
    if (msg.what == 66) {
      if (blinkLayout.attached) {
        blinkLayout.visible = !blinkLayout.visible
        blinkLayout.handler.sendMessageDelayed(blinkLayout.handler.obtainMessage(66), blinkLayout.blinkDelay)
      }
      blinkLayout.invalidate()
      return true
    }
    return false
  }
}
