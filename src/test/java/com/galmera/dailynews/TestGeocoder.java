package com.galmera.dailynews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoding service behind android.location.Geocoder (a location provider's backend):
 * it knows the places this host adds and answers a position with the places near it, nearest first, and a name
 * with the places whose address holds it. Robolectric's own Geocoder answers every new instance with no address.
 * Registered in robolectric.properties; TestApp empties it for each test.
 */
@Implements(Geocoder.class)
public class TestGeocoder {

    /** How far from a position a place still counts as there, in metres. */
    private static final float NEAR = 2000;

    /**
     * Shared by every Geocoder instance of the sandbox. Tests only add to it; TestApp clears it.
     */
    static final List<Address> places = new ArrayList<>();

    /** The device stands at a place the geocoder knows: its providers are on and report that position. */
    static void placeDeviceAt(double latitude, double longitude, String locality, String addressLine) {
        // The place is added first, so geocoding the reported position finds it at a distance of 0
        // m.
        addPlace(latitude, longitude, locality, addressLine);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            // Stamped with the current time, so the fix reads as fresh.
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /** A place the geocoder knows from now on. */
    static void addPlace(double latitude, double longitude, String locality, String addressLine) {
        Address place = new Address(Locale.CHINA);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setLocality(locality);
        place.setAddressLine(0, addressLine);
        places.add(place);
    }

    /**
     * Only places within NEAR (inclusive) count, nearest first, cut to maxResults. For example,
     * 29.1830,104.9740 and 29.1842,104.9751 lie about 170 m apart, so each counts as near the
     * other.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            if (distance(place, latitude, longitude) <= NEAR) {
                found.add(place);
            }
        }
        found.sort((a, b) -> Float.compare(distance(a, latitude, longitude), distance(b, latitude, longitude)));
        // A view of a new list, so the caller never gets a view of places.
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    /**
     * Matches a substring of the first address line, or the exact locality. Results come in the
     * order the places were added, unsorted, and at most maxResults.
     */
    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            if (found.size() < maxResults && (place.getAddressLine(0).contains(name) || name.equals(place.getLocality()))) {
                found.add(place);
            }
        }
        return found;
    }

    /**
     * distanceBetween writes the distance in metres into the first array element.
     */
    private static float distance(Address place, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), metres);
        return metres[0];
    }
}
