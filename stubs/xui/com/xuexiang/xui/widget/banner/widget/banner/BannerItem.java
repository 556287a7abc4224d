// Stand-in for XUI's banner item, written for this project.
package com.xuexiang.xui.widget.banner.widget.banner;

public class BannerItem {
    private String title;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
