/*
 * Gets a latitude/longitude pair, either at once from a provider's cached fix or by briefly
 * listening for fresh updates. getLocation tries the cached fix first; otherwise it registers up
 * to three listeners, each writing its own volatile field. A background LocationWaiter polls those
 * fields every 100 ms until one is set or the timeout ends. It then hands the result to the
 * callback through HandlerUtils.post and unregisters all listeners. The helper is a lazily built
 * singleton that takes its context from ContextHolder.
 */
package com.miui.zeus.mimo.sdk;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Iterator;

import mimo_1011.support.security.StringDecoder;

public final class LocationHelper {
    private static volatile LocationHelper instance = null;
    /**
     * This is the wait used by requestLocation, and so by getLocation when no cached fix exists.
     */
    private static final long LOCATION_TIMEOUT_MS = 5000;
    /**
     * Each field is written only by its own listener and read from the waiter thread, hence
     * volatile. They are never reset to null, so a fix from an earlier request can end a later
     * wait at once.
     */
    private volatile Location primaryLocation;
    private volatile Location secondaryLocation;
    private volatile Location tertiaryLocation;
    /**
     * LocationWaiter.run sets this at the start of each wait and compares it with its timeoutMs.
     */
    private long requestStartTime;
    /**
     * This can stay null if the lookup in the constructor fails; ensureLocationManager repeats the
     * lookup before each use.
     */
    private LocationManager locationManager;
    /**
     * Only the newest fix is recorded; provider status changes are ignored.
     */
    private final LocationListener primaryListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.this.primaryLocation = location;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private final LocationListener secondaryListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.this.secondaryLocation = location;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    private final LocationListener tertiaryListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.this.tertiaryLocation = location;
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Receives a MimoLocation, or null when no fix could be obtained.
     */
    public interface LocationCallback {
        void onLocation(MimoLocation mimoLocation);
    }

    private LocationHelper() {
        // ContextHolder must already hold a context before the first getInstance call.
        this.locationManager = (LocationManager) ContextHolder.getContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The default wait is 5000 ms.
     */
    public void requestLocation(@NonNull LocationCallback locationCallback) {
        requestLocationWithDelay(LOCATION_TIMEOUT_MS, locationCallback);
    }

    /**
     * Never registers listeners. It returns null when there is no manager, when neither permission
     * is granted, when no enabled provider has a cached fix, or when any exception occurs.
     */
    @SuppressLint({"MissingPermission"})
    public MimoLocation getLastKnownLocation() {
        try {
            if (!ensureLocationManager()) {
                return null;
            }
            // It gives up only when both permission checks fail; either one is enough to query
            // providers.
            if (!hasPermission(StringDecoder.decode(new byte[]{}, "")) && !hasPermission(StringDecoder.decode(new byte[]{}, ""))) {
                return null;
            }
            // Takes the first non-null cached fix in the manager's provider order, whatever its
            // age or accuracy.
            Iterator<String> it = this.locationManager.getProviders(true).iterator();
            Location location = null;
            while (it.hasNext()) {
                location = this.locationManager.getLastKnownLocation(it.next());
                if (location != null) {
                    break;
                }
            }
            if (location == null) {
                return null;
            }
            return new MimoLocation(location.getLatitude(), location.getLongitude());
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * If setup fails, the callback gets null at once on the calling thread. A true result does not
     * mean any listener was registered; with none, the waiter runs to the timeout and reports null
     * unless an older fix is still stored.
     */
    private void requestLocationWithTimeout(long timeoutMs, @NonNull LocationCallback locationCallback) {
        if (!startLocationUpdates()) {
            locationCallback.onLocation(null);
        } else {
            ThreadPools.backgroundExecutor.execute(new LocationWaiter(this, timeoutMs, locationCallback));
        }
    }

    // Waits until a listener reports a location or the timeout passes, then reports the result and stops listening
    public class LocationWaiter implements Runnable {
        public final LocationHelper helper;
        public final LocationCallback callback;
        public final long timeoutMs;

        public LocationWaiter(LocationHelper locationHelper, long timeoutMs, LocationCallback locationCallback) {
            this.helper = locationHelper;
            this.timeoutMs = timeoutMs;
            this.callback = locationCallback;
        }

        @Override
        public void run() {
            this.helper.requestStartTime = System.currentTimeMillis();
            // With timeoutMs 5000 and no fix, the loop sleeps 100 ms roughly 50 times before it
            // exits; a fix from any listener ends it at the next check.
            while (this.helper.getBestLastLocation() == null && System.currentTimeMillis() - this.helper.requestStartTime <= this.timeoutMs) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restoring the interrupt flag and leaving the loop early still reports
                    // whatever fix exists.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Delivery and listener removal run together in the posted task, so the listeners stay
            // registered until that task runs.
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    // The fields are read again because a listener may deliver a fix between the
                    // loop ending and this task running.
                    if (helper.getBestLastLocation() == null) {
                        callback.onLocation(null);
                    } else {
                        callback.onLocation(new MimoLocation(helper.getBestLastLocation().getLatitude(), helper.getBestLastLocation().getLongitude()));
                    }
                    helper.removeListeners();
                }
            });
        }
    }

    /**
     * In the cached case the callback runs synchronously; otherwise it runs later, or immediately
     * with null if listening cannot start.
     */
    public void getLocation(@NonNull LocationCallback locationCallback) {
        MimoLocation lastKnownLocation = getLastKnownLocation();
        if (lastKnownLocation != null) {
            locationCallback.onLocation(lastKnownLocation);
        } else {
            requestLocation(locationCallback);
        }
    }

    /**
     * timeoutMs bounds how long LocationWaiter polls; no extra delay comes before listening
     * starts.
     */
    public void requestLocationWithDelay(long timeoutMs, @NonNull LocationCallback locationCallback) {
        requestLocationWithTimeout(timeoutMs, locationCallback);
    }

    /**
     * Repeats the system service lookup so that a failed lookup in the constructor does not
     * disable the helper for good.
     */
    private boolean ensureLocationManager() {
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) ContextHolder.getContext().getSystemService(StringDecoder.decode(new byte[]{}, ""));
        }
        return this.locationManager != null;
    }

    /**
     * Each registration asks for updates at most every 1000 ms and 100 m, and each is gated on its
     * provider being enabled plus a permission check. The first accepts either of two permissions;
     * the other two both need the same single permission. It returns true whenever no exception
     * occurs, even if nothing was registered.
     */
    @SuppressLint({"MissingPermission"})
    private boolean startLocationUpdates() {
        if (!ensureLocationManager()) {
            return false;
        }
        try {
            if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, "")) && (hasPermission(StringDecoder.decode(new byte[]{}, "")) || hasPermission(StringDecoder.decode(new byte[]{}, "")))) {
                this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.primaryListener);
            }
            if (hasPermission(StringDecoder.decode(new byte[]{}, ""))) {
                if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))) {
                    this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.secondaryListener);
                }
                if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[]{}, ""))) {
                    this.locationManager.requestLocationUpdates(StringDecoder.decode(new byte[]{}, ""), 1000L, 100.0f, this.tertiaryListener);
                }
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * It does nothing without a manager. Each removal swallows its own exception, so one failure
     * does not stop the others, and listeners that were never registered are removed anyway.
     */
    private void removeListeners() {
        if (this.locationManager == null) {
            return;
        }
        removeListener(this.primaryListener);
        removeListener(this.secondaryListener);
        removeListener(this.tertiaryListener);
    }

    private void removeListener(LocationListener locationListener) {
        if (locationListener != null) {
            try {
                this.locationManager.removeUpdates(locationListener);
            } catch (Exception ignored) {
            }
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(ContextHolder.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The order is fixed as primary, then secondary, then tertiary, regardless of which fix
     * arrived first or is newer.
     */
    private Location getBestLastLocation() {
        Location location = this.primaryLocation;
        if (location != null) {
            return location;
        }
        Location location2 = this.secondaryLocation;
        if (location2 != null) {
            return location2;
        }
        Location location3 = this.tertiaryLocation;
        if (location3 != null) {
            return location3;
        }
        return null;
    }
}
