/*
 * Gson model of one category, filled by field name from the categories reply.
 */
package com.pelmezo.kannada.model;

public class Category {

    private int category_id;
    private String category_name;
}
