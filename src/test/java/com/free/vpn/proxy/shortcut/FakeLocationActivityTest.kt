/*
 * Tests the fake location screen with a shadowed LocationManager whose test-provider calls act on
 * Robolectric's simulated locations. The first test picks a country and starts mocking, then
 * checks the GPS location, the mocking flag, the button text and the notification. It then opens
 * the screen from that notification and confirms the stop dialog, after which the location, the
 * flag and the notification must all be gone. The second test delivers the notification intent to
 * the screen that is already open and expects the same dialog to stop mocking.
 */
package com.free.vpn.proxy.shortcut

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.widget.Button
import android.widget.ListView
import com.free.vpn.proxy.shortcut.utils.SettingsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLocationManager

/**
 * The host's location service with test providers, as a device has them: a test provider's
 * location is the provider's location until the provider is removed.
 */
@Implements(LocationManager::class)
class TestProviderLocationManager : ShadowLocationManager() {
    @Implementation
    protected fun addTestProvider(name: String, requiresNetwork: Boolean, requiresSatellite: Boolean,
            requiresCell: Boolean, hasMonetaryCost: Boolean, supportsAltitude: Boolean, supportsSpeed: Boolean,
            supportsBearing: Boolean, powerRequirement: Int, accuracy: Int) {
        // A newly added provider starts disabled until setTestProviderEnabled turns it on.
        setProviderEnabled(name, false)
    }

    @Implementation
    protected fun setTestProviderEnabled(name: String, enabled: Boolean) = setProviderEnabled(name, enabled)

    /**
     * The location set for a test provider becomes the simulated location, so getLastKnownLocation
     * returns it.
     */
    @Implementation
    protected fun setTestProviderLocation(name: String, location: Location) = simulateLocation(location)

    /**
     * Removing the provider clears its last known location, so after mocking stops
     * getLastKnownLocation returns null.
     */
    @Implementation
    protected fun removeTestProvider(name: String) = setLastKnownLocation(name, null)
}

/**
 * The Config makes Robolectric use TestProviderLocationManager for every LocationManager in these
 * tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TestProviderLocationManager::class])
class FakeLocationActivityTest {

    @Test
    fun mocksTheChosenCountryUntilStoppedFromTheNotification() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the screen is built, so both are already in place when it first starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        val activity = Robolectric.buildActivity(FakeLocationActivity::class.java).setup().get()

        // The coordinates of item 2 in the country list are checked below to within 0.01 degrees.
        shadowOf(activity.findViewById<ListView>(R.id.country_list)).performItemClick(2)
        val button = activity.findViewById<Button>(R.id.open_location_bt)
        button.performClick()

        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER)!!
        assertEquals(52.52, location.latitude, 0.01)
        assertEquals(13.40, location.longitude, 0.01)
        assertTrue(SettingsHolder.getInstance().isMocking)
        assertEquals(activity.getString(R.string.close_location), button.text.toString())

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is looked up by id 301 and the saved intent of its content
        // PendingIntent is replayed, as tapping the notification would start the screen.
        val fromNotification = shadowOf(shadowOf(notifications).getNotification(301).contentIntent).savedIntent
        val again = Robolectric.buildActivity(FakeLocationActivity::class.java, fromNotification).setup().get()
        // Confirming the dialog that the screen shows when started from the notification is what
        // stops the mock.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.snap_alert_positive_button).performClick()

        assertFalse(SettingsHolder.getInstance().isMocking)
        assertNull(locations.getLastKnownLocation(LocationManager.GPS_PROVIDER))
        assertNull(shadowOf(notifications).getNotification(301))
        assertEquals(again.getString(R.string.open_location),
            again.findViewById<Button>(R.id.open_location_bt).text.toString())
    }

    @Test
    fun theStopNotificationTappedWhileTheScreenIsOpenAsksToStop() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        val screen = Robolectric.buildActivity(FakeLocationActivity::class.java).setup()
        shadowOf(screen.get().findViewById<ListView>(R.id.country_list)).performItemClick(2)
        screen.get().findViewById<Button>(R.id.open_location_bt).performClick()

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // newIntent delivers the notification's intent to the screen that is already running
        // instead of building a new one.
        screen.newIntent(shadowOf(shadowOf(notifications).getNotification(301).contentIntent).savedIntent)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.snap_alert_positive_button).performClick()

        assertFalse(SettingsHolder.getInstance().isMocking)
    }
}
