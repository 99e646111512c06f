package app.discover.posts.model;

import app.media.PostBase;

/**
 * The base class for all post implementations.
 *
 */
abstract class AbstractPost implements PostBase {

    @Override
    public DiscoverItemType getView() {
        // The item type is derived from this object's runtime type.
        return DiscoverItemType.fromDataObject(this);
    }
}
