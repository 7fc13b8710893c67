/*
 * Shows the invite screen in one of two forms, chosen once in onCreate. With no stored id it shows
 * a login layout whose button starts Google sign-in; otherwise it shows an invite layout whose
 * views reflect the stored VIP flag, ad-free days, invite count and invitee flag. A sign-in that
 * yields a non-empty account value shows a loading dialog. Taps on the enter-code, send and
 * sign-in views go through onClick, which opens dialogs created on first use. The activity stays
 * registered on the default EventBus from onCreate to onDestroy, and onDestroy also dismisses each
 * dialog it holds.
 */
package com.free.vpn.proxy.shortcut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.free.vpn.proxy.shortcut.activities.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.AppConfig;
import com.free.vpn.proxy.shortcut.view.InviteCodeDialog;
import com.free.vpn.proxy.shortcut.view.LoadingDialog;
import com.free.vpn.proxy.shortcut.view.UseCodeDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.valdetor.lib.utils.PrefsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteActivity extends BaseActivity {
    /**
     * Created lazily in getInviteManager; reach it only through that method so it is never null.
     */
    private LoadingDialog inviteManager;
    private InviteCodeDialog inviteDialog;
    private UseCodeDialog codeEntryView;
    /**
     * Built only on the login branch of onCreate. On the invite branch it stays null, so
     * startSignIn needs the login branch to have run.
     */
    private GoogleSignInClient signInClient;
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.invite_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.invite_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        // Registered before either layout is built and unregistered in onDestroy. EventBus only
        // finds public subscriber methods, so the handler below must stay public.
        EventBus.getDefault().register(this);
        // not bound yet: prompt for login, otherwise show the invite info
        if (TextUtils.isEmpty(AppConfig.getHiId())) {
            // On this branch the button is wired and the client is built in onCreate, so both are
            // ready before any tap reaches startSignIn.
            contentLayout.addView(LayoutInflater.from(this).inflate(R.layout.activity_invite_login, null));
            setupSignInButton();
            buildSignInClient();
        } else {
            contentLayout.addView(LayoutInflater.from(this).inflate(R.layout.activity_invite, null));
            initInviteLayout();
            updateInviteViews();
        }
    }

    private void setupSignInButton() {
        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignIn();
            }
        });
    }

    private void initInviteLayout() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteStateChanged(Integer bindState) {
    }

    private void updateInviteViews() {
        // VIP users see the VIP label instead of the remaining ad-free day count. INVISIBLE keeps
        // each hidden view's space in the layout.
        if (PrefsHelper.getInstance(BaseApplication.getInstance()).getBoolean(PrefsHelper.vipUserKey, false)) {
            findViewById(R.id.days_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.vip_days).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.days_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.vip_days).setVisibility(View.INVISIBLE);
            ((TextView) findViewById(R.id.days_text)).setText("" + AppConfig.getNoAdDays());
        }
        // Discount tiers by invite count: 0 to 2 show the no-discount view, exactly 3 shows 30,
        // and 4 or more show 50. For example, a count of 5 falls to the last branch.
        if (AppConfig.getInviteCount() < 3) {
            findViewById(R.id.sale_layout).setVisibility(View.INVISIBLE);
            findViewById(R.id.no_sale).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.sale_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.no_sale).setVisibility(View.INVISIBLE);
            if (AppConfig.getInviteCount() == 3) {
                ((TextView) findViewById(R.id.sale)).setText("30");
            } else if (AppConfig.getInviteCount() >= 4) {
                ((TextView) findViewById(R.id.sale)).setText("50");
            }
        }
        // An account that has already used a code loses all the code-entry views, and onClick also
        // refuses to open the entry dialog for it.
        if (AppConfig.isInvitee()) {
            ((LinearLayout) findViewById(R.id.enter_code_layout)).removeAllViews();
        }
    }

    private void buildSignInClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.f)
                .b()
                .a("YOUR_CLIENT_ID.apps.googleusercontent.com")
                .d();
        signInClient = GoogleSignIn.getClient(this, gso);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onClick(View view) {
        // Each dialog is created on its first tap and reused afterwards, so repeated taps show the
        // same instance.
        switch (view.getId()) {
            case R.id.enter_code_layout:
                if (!AppConfig.isInvitee()) {
                    if (codeEntryView == null) {
                        codeEntryView = new UseCodeDialog(this);
                    }
                    codeEntryView.show();
                }
                break;
            case R.id.send:
                if (inviteDialog == null) {
                    inviteDialog = new InviteCodeDialog(this);
                }
                inviteDialog.show2();
                break;
            case R.id.sign_in_button:
                startSignIn();
                break;
        }
    }

    /**
     * Ties the result in onActivityResult back to startSignIn; results with any other request code
     * are ignored there.
     */
    private static final int RC_SIGN_IN = 9001;

    private void startSignIn() {
        Intent signInIntent = signInClient.a();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the Google sign-in intent
        if (requestCode == RC_SIGN_IN) {
            // The result may be a cancel or failure. That shows up only when the task's result is
            // read in handleSignInResult.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException for a failed sign-in, which jumps past the dialog to
            // the catch.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully
            String id = account.b();
            // The loading dialog is shown only for a non-empty value; an empty value does nothing.
            if (!TextUtils.isEmpty(id)) {
                getInviteManager().show(this);
            }
        } catch (ApiException e) {
            // sign-in failed, nothing to show
        }
    }

    /**
     * Lazily creates a single LoadingDialog, so every caller, including onDestroy, gets a non-null
     * instance.
     */
    private LoadingDialog getInviteManager() {
        if (inviteManager == null) {
            inviteManager = new LoadingDialog();
        }
        return inviteManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dismissed here so none of the dialogs outlives the activity's window.
        getInviteManager().dismiss();
        if (codeEntryView != null) {
            codeEntryView.redeem();
            codeEntryView.dismiss();
        }
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
    }
}
