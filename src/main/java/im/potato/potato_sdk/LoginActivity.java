/*
 * Hosts the third-party login flow and owns the state that the helper runnables share. onCreate
 * validates the launch extras, builds the whole view tree in code and posts ClientInfoLoader to
 * SdkUtils.worker. Once the info is shown, the confirm button launches the Potato client's
 * authorization screen, and onActivityResult then posts AuthorizeRunnable with the returned user
 * id. Network work runs on the worker thread, and UI changes come back through
 * SdkUtils.runOnUiThread. clientInfo, userId, pendingTask and active are read and written across
 * those threads.
 */
package im.potato.potato_sdk;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import im.potato.potato_sdk.log.Logger;
import im.potato.potato_sdk.ui.LayoutUtils;
import im.potato.potato_sdk.model.ThirdPartyClientModel;
import im.potato.potato_sdk.utils.IdentifierUtils;
import im.potato.potato_sdk.utils.SdkUtils;
import im.potato.potato_sdk.utils.Strings;

public class LoginActivity extends Activity {
    /**
     * Static copies set at the start of each onCreate; mainHandler is bound to the main looper of
     * the application context.
     */
    public static volatile Context appContext;
    public static volatile Handler mainHandler;
    /**
     * Cleared by onBackPressed and onDestroy. ErrorFinisher and TokenResultRunnable check it under
     * the activity lock before setting a result, so a late callback does not finish an activity
     * that is already going away.
     */
    public volatile boolean active = true;
    /**
     * The runnable most recently handed off (loader, authorizer or UI runnable); onDestroy passes
     * it to SdkUtils.worker.remove.
     */
    Runnable pendingTask;
    ImageView avatarView;
    TextView messageView;
    ProgressBar progressBar;
    TextView clientNameView;
    TextView statusView;
    TextView hintView;
    Button confirmButton;
    View dividerView;
    private TextView titleView;
    private TextView loginTipView;
    /**
     * Written by ClientInfoLoader on the worker thread; stays null until the first response is
     * stored.
     */
    ThirdPartyClientModel clientInfo;

    /**
     * Next view id. It starts at 1 because RelativeLayout reads a rule subject of 0 as no anchor.
     * The eight views given ids get 1 to 8 in creation order, from the header bar to the progress
     * bar.
     */
    private int incId = 1;
    /**
     * Stays -1 until the Potato client returns RESULT_OK; AuthorizeRunnable sends it as open_id.
     */
    int userId = -1;

    public LoginActivity() {
        new SdkHolder();
    }

    @Override
    public void onBackPressed() {
        // The default onBackPressed finishes the activity; clearing active afterwards stops
        // pending result runnables from acting on it.
        super.onBackPressed();
        active = false;
        Logger.debug("onBackPressed");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("onDestroy");
        // Clearing active first lets result runnables that still run see that the activity is
        // gone. The last handed-off task is then passed to remove before the worker is quit.
        active = false;
        Runnable t;
        if ((t = pendingTask) != null) {
            SdkUtils.worker.remove(t);
        }
        SdkUtils.worker.quit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is reported as a failure with the generic text. For the authorize
        // request only RESULT_OK continues, and other result codes leave the screen as it is.
        if (requestCode == IdentifierUtils.REQUEST_FOR_AUTHORIZE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // the Potato client returns the id of the signed-in user
                    userId = data.getIntExtra("USER_ID", 0);
                    statusView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setText(Strings.authorizing);
                    // Assigning pendingTask inside the post call records the authorizer for
                    // onDestroy.
                    SdkUtils.worker.post(pendingTask = new AuthorizeRunnable(this));
                    break;
            }
        } else {
            Intent error = new Intent();
            error.putExtra("error", Strings.authFailed);
            setResult(IdentifierUtils.RESULT_FAIL, error);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());

        SdkUtils.init(this);

        Intent intent = getIntent();
        // The launching intent is reused as the result intent, so the error text travels back
        // together with the caller's own extras.
        boolean noInstall = intent.getBooleanExtra("noinstall", false);
        if (noInstall) {
            intent.putExtra("error", Strings.notInstalled);
            setResult(IdentifierUtils.RESULT_NOT_SUPPORT, intent);
            finish();
            return;
        }

        // A missing isPotatoClientID extra reads as false and is rejected as an invalid client.
        boolean isPotatoClientID = intent.getBooleanExtra("isPotatoClientID", false);
        if (!isPotatoClientID) {
            intent.putExtra("error", Strings.invalidClientId);
            setResult(IdentifierUtils.RESULT_INVALID_CLIENT, intent);
            finish();
            return;
        }

        RelativeLayout rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(LayoutUtils.createParams(MATCH_PARENT, MATCH_PARENT));

        ScrollView scrollView = new ScrollView(this);
        // fillViewport stretches mainLayout to the screen height, so the centered progress bar
        // sits mid-screen even when the content is shorter.
        scrollView.setFillViewport(true);
        rootLayout.addView(scrollView, LayoutUtils.createGravityParams(MATCH_PARENT, MATCH_PARENT, Gravity.LEFT | Gravity.TOP));

        RelativeLayout mainLayout = new RelativeLayout(this);
        scrollView.addView(mainLayout, LayoutUtils.createParams(MATCH_PARENT, WRAP_CONTENT));

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.parseColor("#4889F4"));
        relativeLayout.setId(incId++);
        // Header bar; its id anchors the avatar below it.
        mainLayout.addView(relativeLayout, LayoutUtils.createParams(MATCH_PARENT, 44));

        titleView = new TextView(this);
        titleView.setText(Strings.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.WHITE);
        relativeLayout.addView(titleView, LayoutUtils.createRuleParams(WRAP_CONTENT, WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT));

        loginTipView = new TextView(this);
        loginTipView.setText(Strings.loginTip);
        loginTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        loginTipView.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = LayoutUtils.createRelativeParams(WRAP_CONTENT, WRAP_CONTENT, 0, 0, 16, 0,
                RelativeLayout.ALIGN_PARENT_RIGHT, -1, -1);
        // CENTER_VERTICAL is added on top of the right alignment so the tip lines up with the
        // centered title.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(loginTipView, layoutParams);

        loginTipView.setOnClickListener(new LoginTipClickListener(this));

        // From here each view is placed BELOW the id of the previous one: header, avatar, client
        // name, divider, message, hint, confirm button. Each id must therefore be set before the
        // next view's params read it.
        avatarView = new ImageView(this);
        avatarView.setId(incId++);
        mainLayout.addView(avatarView, LayoutUtils.createRelativeParams(80, 80, 0, 40, 0, 0,
                RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, relativeLayout.getId()));

        clientNameView = new TextView(this);
        clientNameView.setId(incId++);
        clientNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mainLayout.addView(clientNameView, LayoutUtils.createRelativeParams(WRAP_CONTENT, WRAP_CONTENT, 0, 15, 0, 0,
                RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, avatarView.getId()));

        dividerView = new View(this);
        dividerView.setId(incId++);
        dividerView.setBackgroundColor(Color.parseColor("#dddddd"));
        mainLayout.addView(dividerView, LayoutUtils.createAnchoredParams(MATCH_PARENT, 1, 16, 5, 16, 0,
                RelativeLayout.BELOW, clientNameView.getId()));

        // message
        messageView = new TextView(this);
        messageView.setId(incId++);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mainLayout.addView(messageView, LayoutUtils.createAnchoredParams(MATCH_PARENT, WRAP_CONTENT, 16, 26, 0, 0,
                RelativeLayout.BELOW, dividerView.getId()));

        hintView = new TextView(this);
        hintView.setId(incId++);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mainLayout.addView(hintView, LayoutUtils.createAnchoredParams(MATCH_PARENT, WRAP_CONTENT, 16, 10, 0, 0,
                RelativeLayout.BELOW, messageView.getId()));

        confirmButton = new Button(this);
        confirmButton.setId(incId++);
        GradientDrawable drawableBlue = new GradientDrawable();
        drawableBlue.setColor(Color.parseColor("#4889F4"));
        drawableBlue.setCornerRadius(4);
        confirmButton.setBackground(drawableBlue);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setText("确定");
        mainLayout.addView(confirmButton, LayoutUtils.createAnchoredParams(MATCH_PARENT, WRAP_CONTENT, 16, 40, 16, 0,
                RelativeLayout.BELOW, hintView.getId()));

        // Tapping confirm launches the Potato client's authorization screen through
        // RetryClickListener.
        confirmButton.setOnClickListener(new RetryClickListener(this));

        progressBar = new ProgressBar(this);
        progressBar.setId(incId++);
        // Centered independently of the chain; statusView is anchored below it to show the loading
        // or authorizing text.
        mainLayout.addView(progressBar, LayoutUtils.createRuleParams(WRAP_CONTENT, WRAP_CONTENT, RelativeLayout.CENTER_IN_PARENT));

        statusView = new TextView(this);
        statusView.setTextColor(Color.parseColor("#dddddd"));
        mainLayout.addView(statusView, LayoutUtils.createRelativeParams(WRAP_CONTENT, WRAP_CONTENT, 0, 5, 0, 0,
                RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.BELOW, progressBar.getId()));

        setContentView(rootLayout);

        // Every view starts invisible. The lines below reveal only the header and loading
        // indicator, and ClientInfoUiUpdater reveals the rest once data arrives.
        hideViews();

        if (getActionBar() != null) {
            getActionBar().hide();
        }
        String clientId = intent.getStringExtra(IdentifierUtils.EXTRA_CLIENT_ID);

        titleView.setVisibility(View.VISIBLE);
        loginTipView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        statusView.setText(Strings.loadingClientInfo);

        // The launching intent goes to the loader so ErrorFinisher can attach the error to it when
        // loading fails.
        SdkUtils.worker.post(pendingTask = new ClientInfoLoader(this, clientId, intent));
    }

    /**
     * Needs every view field assigned, so it is only valid after onCreate has built the layout.
     * RetryClickListener calls it to clear the screen before launching the Potato client.
     */
    final void hideViews() {
        titleView.setVisibility(View.INVISIBLE);
        loginTipView.setVisibility(View.INVISIBLE);
        avatarView.setVisibility(View.INVISIBLE);
        clientNameView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.INVISIBLE);
        messageView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        dividerView.setVisibility(View.INVISIBLE);
        statusView.setVisibility(View.INVISIBLE);
    }
}
