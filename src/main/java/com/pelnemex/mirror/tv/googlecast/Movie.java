/*
 * Serializable value object describing a video for casting: a title, a playback URL and several
 * image URLs. Title and video URL have both setters and getters. The thumbnail and card image URLs
 * can only be written. The id and background image URL have neither a setter nor a getter here and
 * appear only through toString, so the class serves mainly to carry a title and URL between
 * components.
 */
package com.pelnemex.mirror.tv.googlecast;

import java.io.Serializable;

/**
 * Movie Info
 */
public class Movie implements Serializable {


    /**
     * id : 视频的唯一标识
     * title : 视频标题
     * videoUrl : 用于视频播放的 URL
     * thumbnailUrl : 封面
     * backgroundImageUrl : 背景图片 URL
     * cardImageUrl : 视频封面图片
     */

    private int id;
    private String title;
    private String videoUrl;
    private String thumbnailUrl;
    private String backgroundImageUrl;
    private String cardImageUrl;

    public String getTitle() {
        return title;
    }


    public String getVideoUrl() {
        return videoUrl;
    }


    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }


    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // The debug text lists id, title, video URL, background and card image URLs. The thumbnail
        // URL is not part of it, so a set thumbnail does not show up in logs.
        return "Movie{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                ", cardImageUrl='" + cardImageUrl + '\'' +
                '}';
    }
}
