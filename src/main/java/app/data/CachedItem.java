package app.data;

import constants.ViewType;

/** One entry of the more-apps list, as the backend hands it and ItemStore keeps it. */
public class CachedItem {

    /**
     * Gson keeps this default through the implicit no-argument constructor, so an entry without a
     * type is APP.
     */
    private ViewType viewType = ViewType.APP;
    private String iconUrl;
    private String bannerUrl;
    private String title;
    private String subtitle;
    /**
     * 0 when the backend leaves it out.
     */
    private float rating;
    private String link;

    public ViewType getViewType() {
        return viewType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getRating() {
        return rating;
    }

    public String getLink() {
        return link;
    }
}
