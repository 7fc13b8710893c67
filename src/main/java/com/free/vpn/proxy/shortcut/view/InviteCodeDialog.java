/*
 * Builds an invite-sharing dialog once, in the constructor: the invite code is placed into a share
 * sentence and spread one character per box, and each share button is wired to onClick. Buttons
 * for the three social apps checked by package name are hidden when that app is not installed, and
 * the SMS button is shown when any of them is missing. show2 and dismiss act only when the dialog
 * is in the opposite state. onClick closes the dialog first, then passes share_text1, the code,
 * share_text2 and, for most channels, the invite URL to the chosen channel.
 */
package com.free.vpn.proxy.shortcut.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.free.vpn.proxy.shortcut.R;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.share.helper.SocialShareHelper;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.free.vpn.proxy.shortcut.utils.AppActions;

import java.util.ArrayList;
import java.util.List;

public class InviteCodeDialog implements View.OnClickListener {
    private Context context;
    private AlertDialog dialog;

    public InviteCodeDialog(Context context) {
        this.context = context;
        setupView();
    }

    private void setupView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.invite_code_dialog_layout, null);
        // With an empty or null code, the sentence and the six code boxes keep whatever the layout
        // defines.
        if (!TextUtils.isEmpty(AppConfig.getInviteCode())) {
            TextView shareText = layout.findViewById(R.id.share_text_2);
            shareText.setText(context.getString(R.string.share_text1) + AppConfig.getInviteCode() + context.getString(R.string.share_text2));

            List<TextView> codeList = new ArrayList<>();
            codeList.add((TextView) layout.findViewById(R.id.text1));
            codeList.add((TextView) layout.findViewById(R.id.text2));
            codeList.add((TextView) layout.findViewById(R.id.text3));
            codeList.add((TextView) layout.findViewById(R.id.text4));
            codeList.add((TextView) layout.findViewById(R.id.text5));
            codeList.add((TextView) layout.findViewById(R.id.text6));
            String code = AppConfig.getInviteCode();
            // Each character goes into its own box. A four-character code fills the first four
            // boxes and leaves the rest as laid out, while a code longer than six characters would
            // run past the list and throw.
            for (int i = 0; i < code.length(); i++) {
                codeList.get(i).setText(String.valueOf(code.charAt(i)));
            }
        }
        layout.findViewById(R.id.share_facebook).setOnClickListener(this);
        layout.findViewById(R.id.share_whatsapp).setOnClickListener(this);
        layout.findViewById(R.id.share_twitter).setOnClickListener(this);
        layout.findViewById(R.id.share_more).setOnClickListener(this);
        layout.findViewById(R.id.ic_windows_close).setOnClickListener(this);
        layout.findViewById(R.id.share_sms).setOnClickListener(this);

        // Set if any one of the three apps is missing. For example, with only one app absent, its
        // button is hidden and the SMS button appears next to the other two.
        boolean isNotInstalled = false;
        if (!SocialShareHelper.isAppInstalled(BaseApplication.getInstance(), "com.facebook.katana")) {
            layout.findViewById(R.id.share_facebook).setVisibility(View.GONE);
            isNotInstalled = true;
        }

        if (!SocialShareHelper.isAppInstalled(BaseApplication.getInstance(), "com.whatsapp")) {
            layout.findViewById(R.id.share_whatsapp).setVisibility(View.GONE);
            isNotInstalled = true;
        }
        if (!SocialShareHelper.isAppInstalled(BaseApplication.getInstance(), "com.twitter.android")) {
            layout.findViewById(R.id.share_twitter).setVisibility(View.GONE);
            isNotInstalled = true;
        }
        if (isNotInstalled) {
            layout.findViewById(R.id.share_sms).setVisibility(View.VISIBLE);
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.setContentView(layout);
        dialog.setView(layout);
    }

    public void show2() {
        // Guarded by isShowing, so a second call while the dialog is open does not show it again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_facebook:
                // Unlike the other share buttons, this one copies the full share sentence to the
                // clipboard with a toast and passes only the invite URL to the app.
                dialog.cancel();
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", context.getString(R.string.share_text1) + AppConfig.getInviteCode() + context.getString(R.string.share_text2)));
                Toast.makeText(context, context.getString(R.string.code_copy), Toast.LENGTH_SHORT).show();
                SocialShareHelper.shareToApp(context, "com.facebook.katana", AppConfig.getInviteUrl());
                break;
            case R.id.share_whatsapp:
                dialog.cancel();
                SocialShareHelper.shareToApp(context, "com.whatsapp", context.getString(R.string.share_text1) + AppConfig.getInviteCode() + context.getString(R.string.share_text2) + AppConfig.getInviteUrl());
                break;
            case R.id.share_twitter:
                dialog.cancel();
                SocialShareHelper.shareToApp(context, "com.twitter.android", context.getString(R.string.share_text1) + AppConfig.getInviteCode() + context.getString(R.string.share_text2) + AppConfig.getInviteUrl());
                break;
            case R.id.share_more:
                dialog.cancel();
                AppActions.shareText(context, context.getString(R.string.share_text1) + AppConfig.getInviteCode() + context.getString(R.string.share_text2) + AppConfig.getInviteUrl());
                break;
            // Closing only cancels the dialog; nothing is shared.
            case R.id.ic_windows_close:
                dialog.cancel();
                break;
            case R.id.share_sms:
                dialog.cancel();
                SocialShareHelper.shareBySms(context, context.getString(R.string.share_text1) + AppConfig.getInviteCode() + context.getString(R.string.share_text2) + AppConfig.getInviteUrl());
                break;
        }
    }
}
