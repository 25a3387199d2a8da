/*
 * Read-only fields filled from JSON. Each field name matches its key except limitTypeId, which
 * @SerializedName maps from limit_type_id, so renaming any other field changes which key fills it.
 */
package com.hy.five.flyRestrict;

import com.google.gson.annotations.SerializedName;

/**
 * The properties of one restricted-area feature, named as in the server's GeoJSON.
 */
public class Properties {
    private long id;
    private String name;
    private String city;
    private String color;
    @SerializedName("limit_type_id")
    private int limitTypeId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getColor() {
        return color;
    }

    public int getLimitTypeId() {
        return limitTypeId;
    }
}
