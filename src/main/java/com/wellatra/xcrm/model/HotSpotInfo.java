/*
 * Data holder for one hot-spot news item. It carries the item's id, title, thumbnail and image
 * list, description, date text, source, publish and pin times, pin flag, route, counters, layout
 * type, rich-text URL and tag list. Every field is private and is read or written only through its
 * plain getter and setter. No method checks or converts a value, so any field the producer never
 * sets stays null. The lists are stored and returned by reference.
 */
package com.wellatra.xcrm.model;

import com.wellatra.xcrm.model.base.BaseModel;

import java.util.List;

//今日热点内容
public class HotSpotInfo extends BaseModel {
    //文章id
    private Long newsId;
    //文章标题
    private String newsTitle;
    //文章缩略图
    private String articleImg;
    //文章缩略图列表
    private List<String> newsImg;
    /**
     * Free-text field kept alongside the title, with no default; it stays null until setNewsDesc
     * is called.
     */
    private String newsDesc;
    //日期
    private String dateContent;
    //来源
    private String newsOrigin;
    //发布时间
    private Long publishTime;
    //置顶时间
    private Long newsTopTime;
    //置顶状态
    private Integer newsTopFlag;
    //路由
    private String route;
    /**
     * The three counters are held as String rather than numbers, so they keep whatever form the
     * producer supplied and must be parsed before any arithmetic.
     */
    private String viewCount;   //浏览量
    private String viewAllCount;//累计浏览量
    private String forwardCount;//转发量
    //排版样式
    private String newsLayoutType;
    //富文本内容url
    private String newsHtmlUrl;
    //标签列表
    private List<HotTagInfo> tagsList;

    public String getNewsHtmlUrl() {
        return newsHtmlUrl;
    }

    public void setNewsHtmlUrl(String newsHtmlUrl) {
        this.newsHtmlUrl = newsHtmlUrl;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes tags
     * changes this object's tag list.
     */
    public List<HotTagInfo> getTagsList() {
        return tagsList;
    }

    public void setTagsList(List<HotTagInfo> tagsList) {
        this.tagsList = tagsList;
    }

    /**
     * newsId is a boxed Long and is null when unset, so unboxing it to a primitive long would
     * throw NullPointerException.
     */
    public Long getNewsId() {
        return newsId;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public String getArticleImg() {
        return articleImg;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public List<String> getNewsImg() {
        return newsImg;
    }

    public void setNewsImg(List<String> newsImg) {
        this.newsImg = newsImg;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getDateContent() {
        return dateContent;
    }

    public void setDateContent(String dateContent) {
        this.dateContent = dateContent;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public String getNewsOrigin() {
        return newsOrigin;
    }

    public void setNewsOrigin(String newsOrigin) {
        this.newsOrigin = newsOrigin;
    }

    /**
     * publishTime is a boxed Long with no unit check or conversion here; callers must know the
     * unit the producer used.
     */
    public Long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public Long getNewsTopTime() {
        return newsTopTime;
    }

    public void setNewsTopTime(Long newsTopTime) {
        this.newsTopTime = newsTopTime;
    }

    /**
     * newsTopFlag is a boxed Integer, so comparing it after unboxing throws NullPointerException
     * when the pin flag was never set.
     */
    public Integer getNewsTopFlag() {
        return newsTopFlag;
    }

    public void setNewsTopFlag(Integer newsTopFlag) {
        this.newsTopFlag = newsTopFlag;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getViewAllCount() {
        return viewAllCount;
    }

    public void setViewAllCount(String viewAllCount) {
        this.viewAllCount = viewAllCount;
    }

    public String getForwardCount() {
        return forwardCount;
    }

    public void setForwardCount(String forwardCount) {
        this.forwardCount = forwardCount;
    }

    public String getNewsLayoutType() {
        return newsLayoutType;
    }

    public void setNewsLayoutType(String newsLayoutType) {
        this.newsLayoutType = newsLayoutType;
    }
}
