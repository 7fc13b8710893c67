/*
 * Lets the user pick a country from a list and feeds its coordinates to the device's location
 * service as a test location, or stops doing so. initViews builds the screen, then
 * FakeLocationButtonListener and FakeLocationCountryClickListener drive startMock and stopMock,
 * which keep the shared SettingsHolder fields isMocking and countryIndex in step with the button's
 * text and colour. Location permission is checked on each resume and after a granted request.
 * Three lazily built dialogs that cannot be cancelled handle the permission prompts and the stop
 * request that comes from the ongoing notification. Leaving by the back key or the toolbar arrow
 * opens MainActivity and finishes this activity.
 */
package com.free.vpn.proxy.shortcut;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ehawk.proxy.freevpn.R;
import com.free.vpn.proxy.shortcut.base.BaseActivity;
import com.free.vpn.proxy.shortcut.base.BaseApplication;
import com.free.vpn.proxy.shortcut.utils.PermissionUtils;
import com.free.vpn.proxy.shortcut.utils.SettingsHolder;
import com.free.vpn.proxy.shortcut.view.adapter.LocationCountryAdapter;
import com.zalvilor.commonlibrary.util.FirebaseReporter;

public class FakeLocationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each dialog is built on first use and then reused; onStop dismisses whichever one is
     * showing.
     */
    private AlertDialog permissionDialog = null;
    private AlertDialog stopMockDialog = null;
    private AlertDialog locationPermissionDialog = null;
    ListView countryList;
    Button openLocationButton;
    private ImageView faqIcon;
    /**
     * Row position of the country chosen in this activity instance; -1 means none yet, and then
     * the button shows a toast instead of starting.
     */
    int selectedCountry = -1;
    /**
     * Set after the first pass through state 3 of checkLocationPermission, so later passes can
     * tell a first request from a repeated one.
     */
    private boolean permissionRequested;
    FirebaseReporter eventTracker = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_location);
        initViews();
        // Handled here as well as in onNewIntent, so a launch from the notification opens the stop
        // dialog even when no instance was running.
        handleIntent(getIntent());
        eventTracker = FirebaseReporter.getInstance(BaseApplication.getAppContext());
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets the handleIntent(getIntent()) call in onResume see it too.
        setIntent(intent);
        handleIntent(getIntent());
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.location_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new FakeLocationNavigationListener(this));
        faqIcon = (ImageView) findViewById(R.id.location_faq);
        faqIcon.setOnClickListener(this);
        countryList = (ListView) findViewById(R.id.country_list);
        LocationCountryAdapter adapter = new LocationCountryAdapter();
        countryList.setAdapter(adapter);
        countryList.setOnItemClickListener(new FakeLocationCountryClickListener(this, adapter));
        // When mocking is already on, the list marks and scrolls to the country stored in
        // SettingsHolder. selectedCountry stays -1, which the button never reads in that state
        // because a tap then stops mocking.
        if (SettingsHolder.getInstance().isMocking) {
            adapter.setSelectedIndex(SettingsHolder.getInstance().countryIndex);
            countryList.setSelection(SettingsHolder.getInstance().countryIndex);
        }
        openLocationButton = (Button) findViewById(R.id.open_location_bt);
        // Red with the close text means a tap stops mocking; blue with the open text means a tap
        // starts it. startMock and stopMock set the same pairs.
        if (SettingsHolder.getInstance().isMocking) {
            openLocationButton.setText(getString(R.string.close_location));
            openLocationButton.setBackgroundColor(Color.parseColor("#EE6D6D"));
        } else {
            openLocationButton.setText(getString(R.string.open_location));
            openLocationButton.setBackgroundColor(Color.parseColor("#739AEC"));
        }
        openLocationButton.setOnClickListener(new FakeLocationButtonListener(this, adapter));
        if (!SettingsHolder.getInstance().isMocking) {
            PermissionUtils.check(this, 301);
        }
    }

    @TargetApi(23)
    private void checkLocationPermission() {
        // Only states 2, 3 and 4 lead to any action; any other value leaves the screen as it is.
        // FakeLocationButtonListener starts mocking only when the state is 1.
        switch (SettingsHolder.getInstance().getPermissionState()) {
            case 2:
                showPermissionDialog();
                break;
            case 3:
                // Ask again until the user has declined for good, then explain it in a dialog
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")
                        || !this.permissionRequested)
                    requestPermissions(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 100);
                else
                    showLocationPermissionDialog();
                // Set after either branch, so from the second pass on a request is made only while
                // the system still reports that a rationale should be shown.
                this.permissionRequested = true;
                break;
            case 4:
                showPermissionDialog();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled, and an empty result array, as from a cancelled
        // request, is skipped. A result of 0 (PERMISSION_GRANTED) re-runs checkLocationPermission
        // against the new state; a denial does nothing until the next resume.
        if (requestCode == 100 && grantResults.length > 0)
            if (grantResults[0] == 0)
                checkLocationPermission();
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the settings pages that the dialogs
        // open, so the prompts come back until the permission state changes.
        checkLocationPermission();
        // The stored intent is checked again, so while it still holds the notification extra and
        // mocking lasts, the stop dialog appears on each resume.
        handleIntent(getIntent());
        if (!SettingsHolder.getInstance().isMocking) {
            PermissionUtils.check(this, 301);
        }
    }

    public void handleIntent(Intent intent) {
        // All three conditions are needed: an intent, the extra value 3001 that showNotification
        // puts in, and mocking still on. An intent that arrives after mocking has stopped shows
        // nothing.
        if (intent != null &&
                intent.getIntExtra("NOTIFY_REQUEST_CODE", -1) == 3001 && SettingsHolder.getInstance().isMocking) {
            showStopMockDialog();
        }
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.permission_dialog_layout, null);
            view.findViewById(R.id.snap_alert_negative_button).setOnClickListener(new PermissionDialogCancelListener(this));
            view.findViewById(R.id.snap_alert_positive_button).setOnClickListener(new PermissionDialogConfirmListener(this));
            permissionDialog = new AlertDialog.Builder(this).create();
            // It cannot be cancelled by an outside touch or the back key, so the dialog closes
            // only through its two buttons or through dismissPermissionDialog.
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.setCancelable(false);
            permissionDialog.setView(view);
        }
        // The isShowing check makes repeated calls, such as one on each resume, do nothing while
        // the dialog is already up.
        if (!permissionDialog.isShowing())
            permissionDialog.show();
    }

    private void showLocationPermissionDialog() {
        if (locationPermissionDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.location_permission_dialog_layout, null);
            view.findViewById(R.id.snap_alert_negative_button).setOnClickListener(new LocationPermissionCancelListener(this));
            view.findViewById(R.id.snap_alert_positive_button).setOnClickListener(new LocationPermissionConfirmListener(this));
            locationPermissionDialog = new AlertDialog.Builder(this).create();
            locationPermissionDialog.setCanceledOnTouchOutside(false);
            locationPermissionDialog.setCancelable(false);
            locationPermissionDialog.setView(view);
        }
        if (!locationPermissionDialog.isShowing())
            locationPermissionDialog.show();
    }

    final void showStopMockDialog() {
        if (stopMockDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.stop_mock_dialog_layout, null);
            view.findViewById(R.id.snap_alert_negative_button).setOnClickListener(new StopMockCancelListener(this));
            view.findViewById(R.id.snap_alert_positive_button).setOnClickListener(new StopMockConfirmListener(this));
            stopMockDialog = new AlertDialog.Builder(this).create();
            stopMockDialog.setCanceledOnTouchOutside(false);
            stopMockDialog.setCancelable(false);
            stopMockDialog.setView(view);
        }
        // Same lazy build and isShowing guard as the other two dialogs, so handleIntent can call
        // this on every resume.
        if (!stopMockDialog.isShowing()) {
            stopMockDialog.show();
        }
    }

    protected void onStop() {
        super.onStop();
        // All three dialogs close when the activity leaves the screen; onResume and handleIntent
        // reopen those whose conditions still hold.
        dismissPermissionDialog();
        dismissLocationPermissionDialog();
        dismissStopMockDialog();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    final void dismissPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing())
            permissionDialog.dismiss();
    }

    final void dismissLocationPermissionDialog() {
        if (locationPermissionDialog != null && locationPermissionDialog.isShowing())
            locationPermissionDialog.dismiss();
    }

    final void dismissStopMockDialog() {
        if (stopMockDialog != null && stopMockDialog.isShowing())
            stopMockDialog.dismiss();
    }

    /**
     * Shared by the back key and the toolbar arrow. Finishing removes this activity instead of
     * leaving it under MainActivity.
     */
    final void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.location_faq) {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Only the first down event counts, so holding the key does
        // not open MainActivity again and again. Returning true keeps the superclass's back
        // handling from also running.
        if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
            goToMainActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar's back arrow: leaves for the main screen, as the back key does.
     */
    static class FakeLocationNavigationListener implements View.OnClickListener {
        private final FakeLocationActivity activity;

        FakeLocationNavigationListener(FakeLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.goToMainActivity();
        }
    }

    /**
     * Picks a country; while mocking, the location moves there at once.
     */
    static class FakeLocationCountryClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final FakeLocationActivity activity;
        private final LocationCountryAdapter adapter;

        FakeLocationCountryClickListener(FakeLocationActivity activity, LocationCountryAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            activity.selectedCountry = position;
            adapter.setSelectedIndex(position);
            // While mocking is on, a tap moves the test location at once; otherwise it only
            // records the choice for the button.
            if (SettingsHolder.getInstance().isMocking) {
                FakeLocationButtonListener.startMock(activity, adapter, position);
            }
        }
    }

    /**
     * Starts mocking the chosen country's location, or stops it. The location goes to the
     * device's location service as its GPS and network providers' test location; an ongoing
     * notification leads back here to stop it (NOTIFY_REQUEST_CODE 3001).
     */
    static class FakeLocationButtonListener implements View.OnClickListener {
        /**
         * Used for both notify and cancel, so the notification posted by startMock is the one that
         * stopMock removes.
         */
        static final int NOTIFICATION_ID = 301;
        /**
         * Both providers get the same coordinates, so apps that read either one see the chosen
         * country.
         */
        private static final String[] PROVIDERS = {android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER};
        private final FakeLocationActivity activity;
        private final LocationCountryAdapter adapter;

        FakeLocationButtonListener(FakeLocationActivity activity, LocationCountryAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The checks run in order: stop if mocking, then require a country, then require
            // permission state 1, and only then start.
            if (SettingsHolder.getInstance().isMocking) {
                stopMock(activity);
            } else if (activity.selectedCountry < 0) {
                android.widget.Toast.makeText(activity, R.string.location_choose_country, android.widget.Toast.LENGTH_SHORT).show();
            } else if (SettingsHolder.getInstance().getPermissionState() != 1) {
                // Any state other than 1 goes through the permission flow; startMock is not
                // called, so the user must tap again once it succeeds.
                activity.checkLocationPermission();
            } else {
                startMock(activity, adapter, activity.selectedCountry);
            }
        }

        static void startMock(FakeLocationActivity activity, LocationCountryAdapter adapter, int index) {
            android.location.LocationManager manager =
                    (android.location.LocationManager) activity.getSystemService(LOCATION_SERVICE);
            try {
                for (String provider : PROVIDERS) {
                    // Test providers are added only while mocking is off. While it is on they
                    // already exist from the earlier start, so a country change only sets a new
                    // location on them.
                    if (!SettingsHolder.getInstance().isMocking) {
                        manager.addTestProvider(provider, false, false, false, false, true, true, true,
                                android.location.Criteria.POWER_LOW, android.location.Criteria.ACCURACY_FINE);
                    }
                    manager.setTestProviderEnabled(provider, true);
                    android.location.Location location = new android.location.Location(provider);
                    location.setLatitude(adapter.getLatitude(index));
                    location.setLongitude(adapter.getLongitude(index));
                    // Accuracy, wall-clock time and elapsed realtime are all set because the
                    // location manager rejects an incomplete test location with
                    // IllegalArgumentException. The catch below would treat that as a permission
                    // problem.
                    location.setAccuracy(5);
                    location.setTime(System.currentTimeMillis());
                    location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
                    manager.setTestProviderLocation(provider, location);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // Not the mock location app (any more): ask again.
                activity.showPermissionDialog();
                // Returning here leaves isMocking, countryIndex, the button and the notification
                // as they were.
                return;
            }
            // State and UI change only after both providers have taken the location. countryIndex
            // lets initViews restore the selection on a later visit.
            SettingsHolder.getInstance().isMocking = true;
            SettingsHolder.getInstance().countryIndex = index;
            activity.openLocationButton.setText(activity.getString(R.string.close_location));
            activity.openLocationButton.setBackgroundColor(Color.parseColor("#EE6D6D"));
            // The notification title carries the country item's text from the adapter.
            showNotification(activity, adapter.getItem(index).toString());
        }

        static void stopMock(FakeLocationActivity activity) {
            android.location.LocationManager manager =
                    (android.location.LocationManager) activity.getSystemService(LOCATION_SERVICE);
            // Each provider is removed inside its own try, so a failure on the first does not skip
            // the second.
            for (String provider : PROVIDERS) {
                try {
                    manager.removeTestProvider(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    // never added, or no longer allowed: nothing to remove
                }
            }
            // The flag, the button and the notification are reset even when no provider could be
            // removed.
            SettingsHolder.getInstance().isMocking = false;
            activity.openLocationButton.setText(activity.getString(R.string.open_location));
            activity.openLocationButton.setBackgroundColor(Color.parseColor("#739AEC"));
            android.support.v4.app.NotificationManagerCompat.from(activity).cancel(NOTIFICATION_ID);
        }

        private static void showNotification(FakeLocationActivity activity, String country) {
            android.app.NotificationManager manager =
                    (android.app.NotificationManager) activity.getSystemService(NOTIFICATION_SERVICE);
            // Notification channels exist from API 26 (O). Creating one again with the same id
            // does not add a second channel, so every start can make this call.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new android.app.NotificationChannel("fake_location",
                        activity.getString(R.string.location_notification_channel), android.app.NotificationManager.IMPORTANCE_LOW));
            }
            Intent intent = new Intent(activity, FakeLocationActivity.class);
            // handleIntent checks this extra to open the stop dialog. FLAG_UPDATE_CURRENT keeps a
            // single PendingIntent for request code 3001 and refreshes its extras.
            intent.putExtra("NOTIFY_REQUEST_CODE", 3001);
            android.app.PendingIntent pending = android.app.PendingIntent.getActivity(activity, 3001, intent,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
            // Marked ongoing, so the user cannot swipe it away; it stays until stopMock cancels
            // NOTIFICATION_ID.
            manager.notify(NOTIFICATION_ID, new android.support.v4.app.NotificationCompat.Builder(activity, "fake_location")
                    .setSmallIcon(R.drawable.al_icon_notification)
                    .setContentTitle(activity.getString(R.string.location_notification_title, country))
                    .setContentText(activity.getString(R.string.location_notification_text))
                    .setOngoing(true)
                    .setContentIntent(pending)
                    .build());
        }
    }

    /**
     * Positive button of the dialog built in showPermissionDialog.
     */
    static class PermissionDialogConfirmListener implements View.OnClickListener {
        private final FakeLocationActivity activity;

        PermissionDialogConfirmListener(FakeLocationActivity activity) {
            this.activity = activity;
        }

        /**
         * The developer options, where this app is chosen as the mock location app.
         */
        @Override
        public void onClick(View v) {
            activity.dismissPermissionDialog();
            try {
                // If no activity handles the developer settings action, startActivity throws and
                // the general settings page opens instead.
                activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
            } catch (Exception e) {
                activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * Negative button of the showPermissionDialog dialog; it only closes it, and the next resume
     * may show it again.
     */
    static class PermissionDialogCancelListener implements View.OnClickListener {
        private final FakeLocationActivity activity;

        PermissionDialogCancelListener(FakeLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dismissPermissionDialog();
        }
    }

    /**
     * Positive button of the dialog built in showLocationPermissionDialog.
     */
    static class LocationPermissionConfirmListener implements View.OnClickListener {
        private final FakeLocationActivity activity;

        LocationPermissionConfirmListener(FakeLocationActivity activity) {
            this.activity = activity;
        }

        /**
         * The app's settings page, where the declined location permission can still be given.
         */
        @Override
        public void onClick(View v) {
            activity.dismissLocationPermissionDialog();
            // The package URI points the details page at this app.
            activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }

    /**
     * Negative button of the showLocationPermissionDialog dialog; it only closes it.
     */
    static class LocationPermissionCancelListener implements View.OnClickListener {
        private final FakeLocationActivity activity;

        LocationPermissionCancelListener(FakeLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dismissLocationPermissionDialog();
        }
    }

    /**
     * Positive button of the stop dialog opened from the notification.
     */
    static class StopMockConfirmListener implements View.OnClickListener {
        private final FakeLocationActivity activity;

        StopMockConfirmListener(FakeLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dismissStopMockDialog();
            // The dialog is dismissed first, then mocking stops; stopMock also cancels the
            // notification that led here.
            FakeLocationButtonListener.stopMock(activity);
        }
    }

    /**
     * Negative button of the stop dialog; mocking and the notification stay as they are.
     */
    static class StopMockCancelListener implements View.OnClickListener {
        private final FakeLocationActivity activity;

        StopMockCancelListener(FakeLocationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dismissStopMockDialog();
        }
    }
}
