// Stand-in for com.google.firebase.Timestamp: a point in time as seconds and nanoseconds, as
// Firestore documents hold it.
package com.google.firebase;

import java.util.Date;

public final class Timestamp implements Comparable<Timestamp> {
    private final long seconds;
    private final int nanoseconds;

    /**
     * No range check here; Firebase's Timestamp throws for dates outside years 1 to 9999.
     */
    public Timestamp(Date date) {
        long millis = date.getTime();
        seconds = Math.floorDiv(millis, 1000L);
        nanoseconds = (int) Math.floorMod(millis, 1000L) * 1_000_000;
    }

    public Date toDate() {
        return new Date(seconds * 1000L + nanoseconds / 1_000_000);
    }

    @Override
    public int compareTo(Timestamp other) {
        int compared = Long.compare(seconds, other.seconds);
        return compared != 0 ? compared : Integer.compare(nanoseconds, other.nanoseconds);
    }
}
