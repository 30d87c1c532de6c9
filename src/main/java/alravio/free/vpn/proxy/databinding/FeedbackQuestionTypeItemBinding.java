/*
 * Binds a layout whose root is itself a TextView, so there are no children to look up. bind only
 * checks the root for null and casts it.
 */
package alravio.free.vpn.proxy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import alravio.free.vpn.proxy.R;

public final class FeedbackQuestionTypeItemBinding implements ViewBinding {

    public final TextView rootView;

    public FeedbackQuestionTypeItemBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public static FeedbackQuestionTypeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed only so the inflater can build layout parameters. Attaching happens
     * here instead and needs a non-null parent.
     */
    public static FeedbackQuestionTypeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.feedback_question_type_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeedbackQuestionTypeItemBinding bind(View rootView) {
        // A null root fails with the message "rootView", and a root that is not a TextView fails
        // at the cast.
        if (rootView != null) {
            TextView textView = (TextView) rootView;
            return new FeedbackQuestionTypeItemBinding(textView);
        }
        throw new NullPointerException("rootView");
    }
}
