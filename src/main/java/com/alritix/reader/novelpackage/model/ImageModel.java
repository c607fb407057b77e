/*
 * Holds two public strings, image and url, with no logic.
 */
package com.alritix.reader.novelpackage.model;

public class ImageModel {
    public String image;
    public String url;
}
