/*
 * Stand-in for MultipleImageSelect's Image model (not served by any registry here): a picked image
 * file.
 */
package com.darsh.multipleimageselect.models;

/**
 * Not Parcelable here, unlike the library's Image.
 */
public class Image {

    public long id;
    public String name;
    public String path;
    public boolean isSelected;

    public Image(long id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }
}
