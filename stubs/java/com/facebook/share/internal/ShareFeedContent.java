// Stand-in for the Facebook Android SDK (com.facebook.share.internal): content of a feed share.
package com.facebook.share.internal;

/** Link, link name and link description shared to the feed. */
public final class ShareFeedContent {
    /**
     * This stub has only link, name and description; the SDK's class also has a recipient id,
     * caption, picture and media source.
     */
    private final String link;
    private final String linkName;
    private final String linkDescription;

    private ShareFeedContent(Builder builder) {
        this.link = builder.link;
        this.linkName = builder.linkName;
        this.linkDescription = builder.linkDescription;
    }

    /** Shared link. */
    public String getLink() {
        return link;
    }

    /** Name of the link. */
    public String getLinkName() {
        return linkName;
    }

    /** Description of the link. */
    public String getLinkDescription() {
        return linkDescription;
    }

    /** Builder of ShareFeedContent. */
    public static final class Builder {
        private String link;
        private String linkName;
        private String linkDescription;

        /** Sets the link. */
        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        /** Sets the link's name. */
        public Builder setLinkName(String linkName) {
            this.linkName = linkName;
            return this;
        }

        /** Sets the link's description. */
        public Builder setLinkDescription(String linkDescription) {
            this.linkDescription = linkDescription;
            return this;
        }

        /** Builds the content. */
        public ShareFeedContent build() {
            return new ShareFeedContent(this);
        }
    }
}
