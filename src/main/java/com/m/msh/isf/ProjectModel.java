/*
 * Holds a project's title, description and image URL with no setters, so a project cannot change
 * after it is built. It is Serializable so it can travel as an Intent extra, which works because
 * every field is a String.
 */
package com.m.msh.isf;

import java.io.Serializable;

/**
 * One project, handed to ProjectsDetailActivity under the "projects" extra.
 */
public class ProjectModel implements Serializable {
    private String title;
    private String description;
    private String image;

    public ProjectModel(String title, String description, String image) {
        this.title = title;
        this.description = description;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
