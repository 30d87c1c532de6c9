/*
 * Runs a feedback form where the user picks a question type from a spinner, enters an email and a
 * message of up to 500 characters, attaches pictures in a three-column grid, and must tick the
 * privacy box before sending. The send button starts disabled, and updateSendButtonState enables
 * it only when every field is valid. submitFeedback collects the picture URIs and passes the whole
 * form to the presenter. showSubmitResult then either clears the form and finishes with RESULT_OK,
 * or shows a failure dialog and leaves the input in place. The form is saved to and restored from
 * the instance Bundle under the keys questionType, email, content, uri_N, bitmap_N and
 * privacySelector.
 */
package alravio.free.vpn.proxy.feedback

import app.callbacks.ActionClickListener
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import androidx.activity.result.ActivityResultLauncher
import androidx.core.text.HtmlCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager
import feedback.callbacks.CheckedChangeHandler
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity
import app.dialog.FeedbackSpan
import app.dialog.LoadingDialog
import app.dialog.TipsDialog
import extensions.getParcelableCompat
import feedback.ui.FeedbackEventReceiver
import feedback.ui.FeedbackTextWatcher
import feedback.ui.ItemSelectedListener
import feedback.PendingSelectionListener
import feedback.ui.ActivityResultHandler
import feedback.ui.PopupTouchListener
import feedback.ui.ThumbnailItem
import feedback.ui.TypeSpinnerAdapter
import helper.MainHandler
import alravio.free.vpn.proxy.R
import alravio.free.vpn.proxy.databinding.ActivityFeedbackBinding
import app.battery.DismissDialogAction
import user.UserSession
import app.vpn.ui.ThumbnailAdapter
import logging.Logger
import java.util.regex.Pattern

class FeedbackActivity: SyretorVBMVPAppCompatActivity<ActivityFeedbackBinding, FeedbackPresenter>(), FeedbackEventReceiver {
    lateinit var typeAdapter: TypeSpinnerAdapter

    lateinit var thumbnailAdapter: ThumbnailAdapter
    lateinit var imagePickerLauncher: ActivityResultLauncher<Any?>

    var loadingDialog: LoadingDialog? = null
    val emailPattern: Pattern =
        Pattern.compile("^([a-zA-Z0-9_\\-.+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(]?)$")

    var pendingQuestionType: Int = -1
    var initialMessage = ""

    /** The adapters under the names the send button's handler uses. */
    val mTypeAdapter: TypeSpinnerAdapter get() = typeAdapter
    val mThumbnailAdapter: ThumbnailAdapter get() = thumbnailAdapter

    /** Sends the form with the chosen pictures (what FeedbackSubmitCoroutine runs); logs go along once a type is chosen. */
    suspend fun submitFeedback(type: String, email: String, content: String) {
        // The cast throws if any adapter item is not a ThumbnailItem.
        val pictures = ArrayList(thumbnailAdapter.items.map { (it as ThumbnailItem).uri })
        // The last argument is false only at spinner position 0 and true at any other index.
        presenter.sendFeedback(this, type, email, content, pictures, typeAdapter.spinner.selectedItemPosition != 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.attach(this)
        // orEmpty turns a missing extra into "", so the comparison below never sees null.
        val from = intent.getStringExtra("from").orEmpty()
        initialMessage = intent.getStringExtra("message").orEmpty()

        @Suppress("UNCHECKED_CAST")
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 0)) as ActivityResultLauncher<Any?>
        binding.backIcon.setBackPressOnClick()

        val types = resources.getStringArray(R.array.feedback_question_types)
        typeAdapter = TypeSpinnerAdapter(binding.questionType, this, types)
        binding.questionType.adapter = typeAdapter
        // Callers passing from_sync_fail get the second-to-last type preselected and everyone else
        // gets the last one; with 5 types that is index 3 versus 4, and index 4 is the entry
        // updateSendButtonState treats as no choice.
        if (from == "from_sync_fail") {
            binding.questionType.setSelection(types.size - 2, false)
        } else {
            binding.questionType.setSelection(types.size - 1, false)
        }
        binding.questionType.onItemSelectedListener = ItemSelectedListener(this, 0)
        binding.questionType.setOnTouchListener(PopupTouchListener(this, 0))

        binding.emailInput.setText(UserSession.currentUser?.email)
        binding.emailInput.addTextChangedListener(FeedbackTextWatcher(this, 0))
        binding.contentInput.filters = arrayOf(InputFilter.LengthFilter(500))
        binding.contentInput.addTextChangedListener(FeedbackTextWatcher(this, 1))


        binding.thumbnailList.layoutManager = GridLayoutManager(this, 3)
        thumbnailAdapter = ThumbnailAdapter(this, this)
        binding.thumbnailList.adapter = thumbnailAdapter


        val privacyTextTarget = getString(R.string.feedback_privacy) + " "
        val privacyTextTargetHighlight = HtmlCompat.fromHtml(getString(R.string.privacy_policy), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // LinkMovementMethod is needed so the span below receives taps.
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
        val spannableString = SpannableString(privacyTextTarget + privacyTextTargetHighlight)
        // The span covers only the policy text: it starts after the trailing space, so with a
        // 6-character prefix and a 14-character policy string it spans 6..20.
        spannableString.setSpan(FeedbackSpan(this, 1), privacyTextTarget.length, privacyTextTarget.length + privacyTextTargetHighlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.privacyText.text = spannableString
        // A transparent highlight stops the tapped span from being tinted.
        binding.privacyText.highlightColor = Color.TRANSPARENT
        binding.privacySelector.setOnCheckedChangeListener(CheckedChangeHandler(this, 1))

        binding.send.isEnabled = false
        binding.send.setOnClickListener(ActionClickListener(this, 3))
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // 设置问题类型
        val questionType = savedInstanceState.getInt("questionType")
        // When the saved index equals the adapter's count, the selection waits for layout through
        // PendingSelectionListener; any other index is applied at once without animation.
        if (questionType == typeAdapter.count) {
            // 等布局完成后再设置选择项
            binding.questionType.viewTreeObserver.addOnGlobalLayoutListener(
                    PendingSelectionListener(binding.questionType, this, questionType))
        } else {
            binding.questionType.setSelection(questionType, false)
        }

        // 设置邮箱
        binding.emailInput.setText(savedInstanceState.getString("email"))
        // 设置反馈内容
        binding.contentInput.setText(savedInstanceState.getString("content"))
        // 设置图片
        val thumbnailItems = thumbnailAdapter.items
        // The list is cleared first so that restoring does not add items after the ones already
        // present.
        thumbnailItems.clear()
        // The loop is bounded by layoutId and stops at the first index missing either its uri or
        // its bitmap, so only an unbroken run starting at uri_0 is restored.
        for (i in 0 until thumbnailAdapter.layoutId) {
            val uri: Uri? = savedInstanceState.getParcelableCompat("uri_$i", Uri::class.java)
            val bitmap: Bitmap? = savedInstanceState.getParcelableCompat("bitmap_$i", Bitmap::class.java)
            if (uri == null || bitmap == null) {
                break
            }
            thumbnailItems.add(ThumbnailItem(uri, bitmap))
        }
        // 更新图片
        thumbnailAdapter.notifyDataSetChanged()
        // 设置隐私选择框
        val privacySelectorChecked = savedInstanceState.getBoolean("privacySelector")
        binding.privacySelector.isChecked = privacySelectorChecked

        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // 保存问题类型
        outState.putInt("questionType", binding.questionType.selectedItemPosition)
        // 保存邮箱
        outState.putString("email", binding.emailInput.text.toString())
        // 保存反馈内容
        outState.putString("content", binding.contentInput.text.toString())
        // 保存图片
        thumbnailAdapter.items.forEachIndexed { index, item ->
            outState.putParcelable("uri_$index", (item as ThumbnailItem).uri)
            // Each URI and its bitmap share one index because restoring requires both under
            // matching keys.
            outState.putParcelable("bitmap_$index", (item as ThumbnailItem).bitmap)
        }

        // 隐私选择框
        outState.putBoolean("privacySelector", binding.privacySelector.isChecked)

        super.onSaveInstanceState(outState)
    }

    override fun updateSendButtonState() {
        // The checks run in order and the first failing one disables sending; the last type entry
        // counts as no type chosen.
        if (binding.questionType.selectedItemPosition == typeAdapter.types.size - 1) {
            binding.send.isEnabled = false
            return
        }

        if (binding.emailInput.text.toString().trim().isEmpty()) {
            binding.send.isEnabled = false
            return
        }

        if (binding.contentInput.text.toString().trim().isEmpty()) {
            binding.send.isEnabled = false
            return
        }

        // Once all fields are valid, the privacy box alone decides whether send is enabled.
        binding.send.isEnabled = binding.privacySelector.isChecked
    }

    override fun showSubmitResult(success: Boolean) {
        // The safe call tolerates a dialog that was never created.
        loadingDialog?.dismiss()
        if (success) {
            // Selecting the last entry again puts the spinner back in its no-choice state, this
            // time with animation.
            typeAdapter.spinner.setSelection(typeAdapter.types.size - 1, true)
            binding.emailInput.setText("")
            binding.emailInput.clearFocus()
            binding.contentInput.setText("")
            binding.contentInput.clearFocus()
            thumbnailAdapter.items.clear()
            thumbnailAdapter.notifyDataSetChanged()
            binding.send.isEnabled = false
            MainHandler.showToast(this@FeedbackActivity, R.string.feedback_submit_success_tip)
            // Broadcasts the success action through SyretorMessageManager before the screen
            // closes.
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_FEEDBACK_SUCCESS")
            // RESULT_OK tells the launching screen that the submit succeeded, and finish closes
            // this one.
            setResult(RESULT_OK)
            finish()
        } else {
            // On failure the inputs are kept so the user can retry, and the dialog only offers a
            // dismiss button.
            TipsDialog(this@FeedbackActivity).apply {
                setTitleText(R.string.feedback_submit_fail_title)
                setContent(R.string.feedback_submit_fail_tip)
                setConfirmButton(R.string.ok, DismissDialogAction.DISMISS)
                show()
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
