package app.discover.posts.model;

/**
 * A feed row that is not a post (a header, the loading row, the rating card): it only carries
 * its item type.
 */
class SpecialItemPost extends AbstractPost {

    private final DiscoverItemType type;

    SpecialItemPost(DiscoverItemType type) {
        this.type = type;
    }

    @Override
    public DiscoverItemType getView() {
        return type;
    }
}
