/*
 * Plain data holder for one banner entry that MyGallery turns into a page. Only imgUrl and title
 * are read there: the picture to download and the caption for the current page.
 */
package com.caldenex.askforexpert.model;

/**
 * 首页轮播图的一项
 */
public class ImageInfo {
    private String id;
    /**
     * HomeActionsTest expects entries of different types to open different detail screens when
     * tapped.
     */
    private int type;
    /**
     * Shown under the banner while this entry's page is selected.
     */
    private String title;
    private String description;
    private String url;
    /**
     * Downloaded by MyGallery.load; if the download fails, the page keeps its placeholder image.
     */
    private String imgUrl;
    private String articleImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getArticleImgUrl() {
        return articleImgUrl;
    }

    public void setArticleImgUrl(String articleImgUrl) {
        this.articleImgUrl = articleImgUrl;
    }
}
