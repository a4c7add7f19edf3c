package com.syreza.common.modal;

import java.io.Serializable;

/**
 * One property image. type tells a server image from a local one; image_flag 1 marks the main
 * image. Serializable because lists of it travel in intents and inside PropertyBean.
 */
public class PropertyImagesBean implements Serializable {

    private String id = "";
    private String imageUrl = "";
    private String property_name = "";
    private String type = "";
    private int image_flag;
    private boolean selected = false;

    public PropertyImagesBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProperty_name() {
        return property_name;
    }

    public void setProperty_name(String property_name) {
        this.property_name = property_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImage_flag() {
        return image_flag;
    }

    public void setImage_flag(int image_flag) {
        this.image_flag = image_flag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
