package com.garbevia.tools.model;

/**
 * The tracks of one magnetic swipe as the card reader sends it: track 1 from '%', then tracks 2
 * and 3 from ';', each ending with '?'. A track that is not found is null.
 */
public class CCData {

    private String track1;
    private String track2;
    private String track3;

    /**
     * rawSwipe must not be null. Example: "%A1?;22?;33?" gives track1 "%A1?", track2 ";22?" and
     * track3 ";33?".
     */
    public CCData(String rawSwipe) {
        // When no track 1 is found, end stays or becomes -1, so the track 2 search below starts
        // from index 0.
        int end = -1;
        int start = rawSwipe.indexOf('%');
        if (start >= 0 && (end = rawSwipe.indexOf('?', start)) > 0) {
            track1 = rawSwipe.substring(start, end + 1);
        }
        // Track 2 is searched only after the end of track 1, so a ';' inside track 1 is never
        // taken for track 2.
        start = rawSwipe.indexOf(';', end + 1);
        if (start >= 0 && (end = rawSwipe.indexOf('?', start)) > 0) {
            track2 = rawSwipe.substring(start, end + 1);
            // Track 3 is looked for only once track 2 is found.
            start = rawSwipe.indexOf(';', end + 1);
            if (start >= 0 && (end = rawSwipe.indexOf('?', start)) > 0) {
                track3 = rawSwipe.substring(start, end + 1);
            }
        }
    }

    public String getTrack1() {
        return track1;
    }

    public String getTrack2() {
        return track2;
    }

    public String getTrack3() {
        return track3;
    }
}
