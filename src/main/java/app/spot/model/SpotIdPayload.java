package app.spot.model;

/**
 * Container that pairs a spot id with a payload.
 */

public class SpotIdPayload {

    /**
     * Both fields are fixed at construction; the payload type is unchecked.
     */
    private final SpotId spotId;
    private final Object payload;

    public SpotIdPayload(SpotId spotId, Object payload) {
        this.spotId = spotId;
        this.payload = payload;
    }

    public SpotId getSpotId() {
        return spotId;
    }

    public Object getPayload() {
        return payload;
    }
}
