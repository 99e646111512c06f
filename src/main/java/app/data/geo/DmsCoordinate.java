/*
 * Holds a coordinate as whole degrees, whole minutes and fractional seconds. It is built either
 * from those three parts or from a decimal-degree value, and formatDms prints it back in
 * colon-separated form.
 */
package app.data.geo;

import android.location.Location;

import java.util.Locale;

/**
 * Wrapper for coordinate format in degrees, minutes and seconds
 */
public class DmsCoordinate {

    private int degrees;
    private int minutes;
    private double seconds;

    public DmsCoordinate(int degrees, int minutes, double seconds) {
        this.degrees = degrees;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Splits the seconds-format output of Location.convert, so 4.4448 becomes 4:26:41.28. A comma
     * decimal separator from the default locale is swapped for a dot so that parseDouble accepts
     * it.
     */
    public DmsCoordinate(double dbCoordinate) {
        String dmsString = Location.convert(dbCoordinate, Location.FORMAT_SECONDS);
        String[] splitCoordinate = dmsString.split(":");
        this.degrees = Integer.parseInt(splitCoordinate[0]);
        this.minutes = Integer.parseInt(splitCoordinate[1]);
        this.seconds = Double.parseDouble(splitCoordinate[2].replace(",", "."));
    }

    public int getDegrees() {
        return degrees;
    }

    public String formatDms() {
        // Formats as degrees:minutes:seconds, e.g. 4:26:41.280000
        return String.format(Locale.US, "%d:%d:%f", degrees, minutes, seconds);
    }

    public int getMinutes() {
        return minutes;
    }

    public double getSeconds() {
        return seconds;
    }
}
