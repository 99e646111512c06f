package app.spot.model;

/**
 * A spot holder, which is used to keep a reference to a spot id.
 */

public class SpotHolder {

    /**
     * Public and mutable; may be null after the no-argument constructor.
     */
    public SpotId spot;

    public SpotHolder() {}

    public SpotHolder(SpotId spot) {
        this.spot = spot;
    }
}
