/*
 * Gson model of the favourite and suggested-videos replies; a missing videos key leaves it null.
 */
package com.pelmezo.kannada.model;

import java.util.ArrayList;

public class Favourite {

    // 1 when the video is one of the user's favourites.
    private int favourite;
    // The suggested videos.
    private ArrayList<Video> videos;
}
