/*
 * Gson model of one video, filled by field name from the video list replies.
 */
package com.pelmezo.kannada.model;

public class Video {

    private String video_id;
    private String title;
    private int category_id;
}
