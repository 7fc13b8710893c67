/*
 * Collects a six-character code in a dialog with no title bar. The user types into one EditText
 * with its cursor hidden, and that text is trimmed, upper-cased and copied one character per
 * TextView box. Each call to show() inflates the layout, wires the listeners and then raises the
 * soft keyboard. Pressing confirm with all six boxes filled opens a LoadingDialog, which redeem()
 * later dismisses. The Activity is kept to host that loading dialog and to be finished from the
 * enjoy button.
 */
package com.free.vpn.proxy.shortcut.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.R;

public class UseCodeDialog implements View.OnClickListener {
    private Dialog dialog;
    private Activity activity;

    public UseCodeDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private TextView[] codeViews;
    private EditText codeInput;
    private LoadingDialog redeemer;

    private void setupViews() {
        dialog.getWindow().setContentView(R.layout.use_code_dialog_layout);
        dialog.findViewById(R.id.confirm).setOnClickListener(this);
        dialog.findViewById(R.id.cancel).setOnClickListener(this);
        // The box count is fixed at six, and the loops below and the checks on codeViews[5] depend
        // on this length.
        codeViews = new TextView[6];
        codeViews[0] = dialog.findViewById(R.id.text1);
        codeViews[1] = dialog.findViewById(R.id.text2);
        codeViews[2] = dialog.findViewById(R.id.text3);
        codeViews[3] = dialog.findViewById(R.id.text4);
        codeViews[4] = dialog.findViewById(R.id.text5);
        codeViews[5] = dialog.findViewById(R.id.text6);
        codeInput = dialog.findViewById(R.id.edit_text);
        codeInput.setCursorVisible(false);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Characters past the sixth are not displayed: " ab12cd9" becomes "AB12CD9", which
                // fills the boxes with A, B, 1, 2, C and D, and the 9 is not shown.
                String code = TextUtils.isEmpty(codeInput.getText()) ? "" : codeInput.getText().toString();
                code = code.trim().toUpperCase();
                for (int i = 0; i < 6; i++) {
                    if (i < code.length()) {
                        codeViews[i].setText(String.valueOf(code.charAt(i)));
                    } else {
                        codeViews[i].setText("");
                    }
                }
                // The sixth box holds text only when the trimmed input has at least six
                // characters, so confirm turns blue then and stays grey otherwise.
                if (TextUtils.isEmpty(codeViews[5].getText())) {
                    TextView textView = dialog.findViewById(R.id.confirm);
                    textView.setTextColor(Color.parseColor("#d8d8d8"));
                } else {
                    TextView textView = dialog.findViewById(R.id.confirm);
                    textView.setTextColor(Color.parseColor("#2787FF"));
                }
            }
        });
    }

    public void show() {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        // Runs on every show and reloads the content view and listeners, so the boxes start out
        // empty again.
        setupViews();

        dialog.show();
        // Posted with a 100 ms delay so the keyboard toggle runs after dialog.show() rather than
        // during it.
        codeInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm) {
            // Uses the same completeness test as the text watcher, so a tap with fewer than six
            // characters does nothing.
            if (TextUtils.isEmpty(codeViews[5].getText())) {
                return;
            }
            String code = "";
            for (int i = 0; i < 6; i++) {
                code += codeViews[i].getText();
            }
            // Created on the first confirm and reused on later ones.
            if (redeemer == null) {
                redeemer = new LoadingDialog();
            }
            redeemer.show(activity);
        } else if (view.getId() == R.id.cancel) {
            dialog.cancel();
        } else if (view.getId() == R.id.ic_windows_close) {
            dialog.cancel();
        } else if (view.getId() == R.id.enjoy) {
            dialog.cancel();
            activity.finish();
        }
    }

    /**
     * Closes only the loading dialog; the code dialog stays open until dismiss() or cancel.
     */
    public void redeem() {
        if (redeemer != null) {
            redeemer.dismiss();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
