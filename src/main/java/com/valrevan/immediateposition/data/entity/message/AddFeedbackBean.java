package com.valrevan.immediateposition.data.entity.message;

/**
 * JSON body of feedback/addFeed.do. FeedbackActivity fills it through the setters;
 * images is a comma-separated list of uploaded image URLs.
 */
public class AddFeedbackBean {

    private String title;
    private String content;
    private String contact;
    private String images;
    private int platform;
    private int feedType;

    public AddFeedbackBean() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }
}
