package zenbezo.com.walkingsurvey.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's location from the GPS or the network provider.
 */
public class GPSTracker {
    private final Context mContext;
    private boolean canGetLocation = false;

    public GPSTracker(Context context) {
        this.mContext = context;
    }

    /**
     * The last known location of the first enabled provider that has one, GPS first, or null.
     * canGetLocation() is true afterwards when the permission is granted and a provider is on.
     */
    public Location getLocation() {
        canGetLocation = false;
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }
}
