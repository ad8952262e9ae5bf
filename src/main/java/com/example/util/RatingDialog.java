/*
 * A Builder collects the threshold, the session number and the feedback listener, and build hands
 * the builder to the private constructor, which reads its settings from it. Sessions are counted
 * in private shared preferences, and each show call counts one whether or not the dialog appears.
 * The rating bar chooses between the store page and the feedback form, and the submit button
 * accepts only feedback that is non-empty after trimming.
 */
package com.example.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.raldalor.R;

/**
 * Asks for a rating on the session that session(n) names. A rating at or above the threshold
 * opens the app's store page; a lower one asks for feedback and hands it to the form listener.
 */
public class RatingDialog extends AppCompatDialog {

    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";
    private final Builder builder;

    public interface RatingDialogFormListener {
        void onFormSubmitted(String feedback);
    }

    private RatingDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        final EditText feedback = findViewById(R.id.edt_feedback);
        final Button submit = findViewById(R.id.btn_submit);
        RatingBar ratingBar = findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Example: with threshold 4, a rating of 4 or 5 opens the store page, while 3.5
                // reveals the feedback field and submit button.
                if (rating >= builder.threshold) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getContext().getPackageName())));
                    dismiss();
                } else {
                    feedback.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = feedback.getText().toString().trim();
                // Blank or all-space feedback is refused with an error on the field, and the
                // dialog stays open.
                if (text.isEmpty()) {
                    feedback.setError("Please write your feedback");
                    return;
                }
                builder.formListener.onFormSubmitted(text);
                dismiss();
            }
        });
    }

    /**
     * Counts this session and shows the dialog only when it is the chosen one.
     */
    @Override
    public void show() {
        SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The first session reads as 1 because no count is stored yet. Example: with session(3),
        // the first two calls only count up and the third shows the dialog.
        int count = prefs.getInt(SESSION_COUNT, 1);
        if (count == builder.session) {
            super.show();
        }
        // The count keeps rising past the chosen session, so later calls no longer match and the
        // dialog is not shown again.
        prefs.edit().putInt(SESSION_COUNT, count + 1).apply();
    }

    public static class Builder {
        private final Context context;
        /**
         * With the defaults, threshold 1 sends any rating of 1 or more to the store page, and
         * session 1 shows the dialog on the first call.
         */
        private float threshold = 1;
        private int session = 1;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder threshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder session(int session) {
            this.session = session;
            return this;
        }

        public Builder onRatingBarFormSubmit(RatingDialogFormListener formListener) {
            this.formListener = formListener;
            return this;
        }

        public RatingDialog build() {
            return new RatingDialog(this);
        }
    }
}
