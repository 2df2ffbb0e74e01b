/*
 * Holds a single tags string; the constructor's second argument, trend_name, is not stored.
 */
package com.m.msh.isf;

public class TagsAndTrends {
    private String tags;

    public TagsAndTrends(String tags, String trend_name) {
        this.tags = tags;
    }

    public TagsAndTrends() {
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTags() {
        return tags;
    }
}
