/*
 * Routes activity results to one of two screens by kind. Kind 0 handles a picked picture for the
 * feedback screen. It refuses duplicates and decodes and rounds a thumbnail on the IO dispatcher.
 * Back on the main thread, it closes the loading dialog and then appends or replaces an entry in
 * the thumbnail adapter at the pending index. Any other kind forwards the result to the main
 * screen's VPN permission callback. equals and hashCode work through a function delegate bound to
 * the activity and a fixed method name.
 */
package feedback.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.feedback.FeedbackActivity
import alravio.free.vpn.proxy.feedback.FeedbackPresenter
import alravio.free.vpn.proxy.main.MainActivityNew
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helper.MainHandler
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class ActivityResultHandler(val activity: SyretorVBMVPAppCompatActivity<*, *>, val kind: Int) :
    ActivityResultCallback<ActivityResult>, FunctionAdapter {

    override fun onActivityResult(p0: ActivityResult) {
        when (kind) {
            0 -> {
                val self = activity as FeedbackActivity
                // A negative pending index means no slot is waiting for a picture, so the result
                // only closes the loading dialog.
                val index = self.pendingQuestionType
                if (index >= 0) {
                    val uri = p0.data?.data
                    val uriPath = uri?.path
                    // A cancelled pick, or a uri without a path, closes the dialog and adds
                    // nothing.
                    if (uri == null || uriPath == null) {
                        self.loadingDialog?.run { self.loadingDialog!!.dismiss() }
                    } else {
                        val imageItems = self.thumbnailAdapter.items
                        // Duplicates are found by comparing paths only, so two uris with the same
                        // path count as the same picture and are refused with a toast.
                        if (!imageItems.isEmpty() && imageItems.find { (it as ThumbnailItem).uri.path == uri.path } != null) {
                            self.loadingDialog?.run { self.loadingDialog!!.dismiss() }
                            MainHandler.showToast(self, R.string.feedback_picture_repeat_select_tip)
                        } else {
                            // Work starts on Main, moves decoding to IO, and returns to Main
                            // before touching the dialog and adapter; the coroutine belongs to the
                            // activity's lifecycle scope, so it is cancelled when the activity is
                            // destroyed.
                            self.lifecycleScope.launch(Dispatchers.Main) {
                                val bitmap = withContext(Dispatchers.IO) {
                                    val presenter = self.presenter as FeedbackPresenter
                                    val displayMetrics = self.resources.displayMetrics
                                    // Target size is 40 dp, for example 120 px for both width and
                                    // height at a density of 3.0.
                                    val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, displayMetrics).toInt()
                                    // Corner radius is 6 dp, for example 18 px at a density of
                                    // 3.0.
                                    val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6.0f, displayMetrics)
                                    // Null here means the picture could not be decoded, and that
                                    // null later leads to the load-failure toast.
                                    var thumbnail = FeedbackPresenter.decodeOrientedBitmap(self, uri, size, size)
                                    if (thumbnail != null) {
                                        // Clip the decoded picture to a rounded rectangle
                                        val config = thumbnail.config ?: Bitmap.Config.RGB_565
                                        val width = thumbnail.width
                                        val height = thumbnail.height
                                        val rounded = Bitmap.createBitmap(width, height, config)
                                        val canvas = Canvas(rounded)
                                        val paint = Paint()
                                        val rect = Rect(0, 0, width, height)
                                        val rectF = RectF(rect)
                                        paint.isAntiAlias = true
                                        // Clears the new bitmap to transparent so that only the
                                        // rounded shape painted next counts as the mask.
                                        canvas.drawARGB(0, 0, 0, 0)
                                        paint.color = 0xFF424242.toInt()
                                        canvas.drawRoundRect(rectF, radius, radius, paint)
                                        // SRC_IN keeps picture pixels only where the rounded
                                        // rectangle was painted, so the grey colour serves only as
                                        // the mask and the corners stay cleared.
                                        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                                        canvas.drawBitmap(thumbnail, rect, rect, paint)
                                        // The decoded source is recycled once it has been copied,
                                        // and the rounded bitmap becomes the result.
                                        thumbnail.recycle()
                                        thumbnail = rounded
                                    }
                                    thumbnail
                                }
                                // The dialog closes whether or not decoding worked.
                                self.loadingDialog?.run { self.loadingDialog!!.dismiss() }
                                if (bitmap == null) {
                                    MainHandler.showToast(self, R.string.feedback_picture_load_fail_tip)
                                } else {
                                    // An index equal to the list size points one past the last
                                    // picture, so a new item is appended; for example, with 2
                                    // pictures and index 2 the list grows to 3, while a smaller
                                    // index replaces that picture in place.
                                    if (index == self.thumbnailAdapter.items.size) {
                                        self.thumbnailAdapter.run {
                                            this.items.add(ThumbnailItem(uri, bitmap))
                                            this.notifyDataSetChanged()
                                        }
                                    } else {
                                        self.thumbnailAdapter.run {
                                            (this.items[index] as ThumbnailItem).uri = uri
                                            (this.items[index] as ThumbnailItem).bitmap = bitmap
                                            this.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    self.loadingDialog?.run { self.loadingDialog!!.dismiss() }
                }
            }
            else -> (activity as MainActivityNew).onVpnPermissionRequestCallback(p0)
        }
    }

    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // Both kinds use the same test: another FunctionAdapter callback is equal when its
            // function delegate is equal.
            0 -> other is ActivityResultCallback<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
            else -> other is ActivityResultCallback<*> && other is FunctionAdapter && this.getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (kind) {
            // The delegate names the activity method by its JVM signature and is bound to this
            // handler's activity; arity 1 matches the single ActivityResult argument.
            0 -> FunctionReferenceImpl(1, activity as FeedbackActivity, FeedbackActivity::class.java, "onPictureSelected", "onPictureSelected(Landroidx/activity/result/ActivityResult;)V", 0)
            else -> FunctionReferenceImpl(1, activity as MainActivityNew, MainActivityNew::class.java, "onVpnPermissionRequestCallback", "onVpnPermissionRequestCallback(Landroidx/activity/result/ActivityResult;)V", 0)
        }
    }

    override fun hashCode(): Int {
        return when (kind) {
            // The hash comes from the same delegate, so it stays consistent with equals.
            0 -> this.getFunctionDelegate().hashCode()
            else -> this.getFunctionDelegate().hashCode()
        }
    }
}
