/*
 * Carries an amenity's id, name and checked flag, filled either through setters after the empty
 * constructor or all at once through the three-argument constructor.
 */
package com.syreza.agent.modal;

import java.io.Serializable;

/**
 * One amenity of a property. Serializable because lists of it travel in intents and inside
 * PropertyBean.
 */
public class AmenitiesBean implements Serializable {

    private String id = "";
    private String name = "";
    private boolean checked = false;

    public AmenitiesBean() {
    }

    /**
     * Takes name before id, the reverse of the field order, so swapped arguments would store the
     * id as the name.
     */
    public AmenitiesBean(String name, String id, boolean checked) {
        this.name = name;
        this.id = id;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
