/*
 * Lazily created singleton that holds parsed no-fly zone sets, the areas currently shown and
 * nearby, and a flag for being inside a zone. setZoneSet parses a file through ZoneSet.parseFrom
 * and keeps zoneSets and zoneFiles as parallel lists, so a reloaded file replaces its own entry.
 * Most accessors lock on the instance, but they return the live lists, and callers use them after
 * the lock is released.
 */
package com.hy.five.helper;

import android.util.Log;

import com.hy.five.FlySafe;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class FlySafeHelper {
    private static FlySafeHelper flySafeHelper;
    public static synchronized FlySafeHelper getInstance() {
        if (null == flySafeHelper) {
            flySafeHelper = new FlySafeHelper();
        }
        return flySafeHelper;
    }

    private List<FlySafe.ZoneSet> zoneSets = new ArrayList<>();
    private List<String> zoneFiles = new ArrayList<>(); // the file of each zone set, at the same index

    public List<FlySafe.ZoneSet> getZoneSet() {
        synchronized (this) {
            return zoneSets;
        }
    }

    private List<FlySafe.Area> showNotFlyZones;

    public List<FlySafe.Area> getShowNotFlyZones() {
        synchronized (this) {
            return showNotFlyZones;
        }
    }

    public void setShowNotFlyZones(List<FlySafe.Area> showNotFlyZones) {
        synchronized (this) {
            this.showNotFlyZones = showNotFlyZones;
        }
    }

    /**
     * Parses one zone set from the file and appends it; a file read before has its set replaced
     * (each launch loads the zone files again). If parsing fails, nothing is added.
     */
    public void setZoneSet(String fullName) {
        synchronized (this) {
            long t1 = System.currentTimeMillis();
            // zones stays null when opening or parsing fails. The exception is only printed, and
            // the lists are left unchanged.
            FlySafe.ZoneSet zones = null;
            try (FileInputStream fis1 = new FileInputStream(fullName)) {
                zones = FlySafe.ZoneSet.parseFrom(fis1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("FlySafeHelper", "resetZoneSet time:" + (System.currentTimeMillis() - t1));

            // Loading a.bin, then b.bin, then a.bin again leaves two entries, with index 0
            // replaced by the newer parse.
            if (zones != null && zoneFiles.contains(fullName))
                zoneSets.set(zoneFiles.indexOf(fullName), zones);
            else if (zones != null) {
                zoneFiles.add(fullName);
                zoneSets.add(zones);
            }
        }
    }

    private List<FlySafe.Area> nearbyNotFlyZones = new ArrayList<>();

    public List<FlySafe.Area> getNearbyNotFlyZones() {
        synchronized (this) {
            return nearbyNotFlyZones;
        }
    }

    public void setNearbyNotFlyZones(List<FlySafe.Area> nearbyNotFlyZones) {
        synchronized (this) {
            this.nearbyNotFlyZones = nearbyNotFlyZones;
        }
    }

    private boolean inNotFlyZones = false;

    public boolean isInNotFlyZones() {
        return inNotFlyZones;
    }

    public void setInNotFlyZones(boolean inNotFlyZones) {
        this.inNotFlyZones = inNotFlyZones;
    }
}
