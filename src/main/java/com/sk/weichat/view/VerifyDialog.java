/*
 * Dialog with a title, a hinted input field, and cancel and confirm buttons. The caller must call
 * setVerifyClickListener before showing it, because onCreate copies the title and hint into the
 * views and wires the buttons to the callback when the dialog is first shown.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 * 输入框对话框：标题、提示、确定和取消
 */
public class VerifyDialog extends Dialog {
    private String title;
    private String hint;
    private VerifyCallback callback;

    public VerifyDialog(Context context) {
        super(context);
    }

    /**
     * Values set after the dialog has been created do not reach views that are already built.
     */
    public void setVerifyClickListener(String title, String hint, VerifyCallback callback) {
        this.title = title;
        this.hint = hint;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_verify);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        EditText input = findViewById(R.id.input_et);
        input.setHint(hint);
        // Both buttons dismiss first and then call back. Confirm passes the input text as typed,
        // which may be empty.
        findViewById(R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
            callback.onCancel();
        });
        findViewById(R.id.confirm_btn).setOnClickListener(v -> {
            dismiss();
            callback.onConfirm(input.getText().toString());
        });
    }

    public interface VerifyCallback {
        void onCancel();

        void onConfirm(String text);
    }
}
