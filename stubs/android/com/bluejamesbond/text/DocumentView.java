package com.bluejamesbond.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for DocumentView of the textjustify-android library (com.github.bluejamesbond), which
 * no registry serves: a ScrollView holding a TextView, with only the members TermsActivity calls.
 */
public class DocumentView extends ScrollView {

    public interface ILayoutProgressListener {
        void onStart();

        void onProgressUpdate(float progress);

        void onFinish();

        void onCancelled();
    }

    private final TextView textView;
    private ILayoutProgressListener listener;

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        addView(textView);
    }

    public void setOnLayoutProgressListener(ILayoutProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the text and reports its layout once the view has run its queued work, so a listener
     * set right after this call still hears it.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart();
                    listener.onProgressUpdate(1f);
                    listener.onFinish();
                }
            }
        });
    }
}
