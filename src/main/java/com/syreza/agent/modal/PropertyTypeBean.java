package com.syreza.agent.modal;

/**
 * One property type. The checked state is kept as the text "true" or "false": isChecked() and
 * setChecked(String) use the text, getChecked() and setChecked(boolean) the same state as a
 * boolean.
 */
public class PropertyTypeBean {

    private String id = "";
    private String name = "";
    private String imageUrl = "";
    private String checked = "false";
    private String isSelected = "";

    public PropertyTypeBean() {
    }

    public PropertyTypeBean(String id, String name, String imageUrl, String checked) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String isChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public boolean getChecked() {
        return "true".equalsIgnoreCase(checked);
    }

    public void setChecked(boolean checked) {
        this.checked = String.valueOf(checked);
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
