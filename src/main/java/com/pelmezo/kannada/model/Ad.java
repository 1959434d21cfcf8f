/*
 * Gson model of one ad from the ads endpoint; field names match the JSON keys.
 */
package com.pelmezo.kannada.model;

public class Ad {

    private String ad_id;
    private String image_link;
    private String click_link;
}
