package com.js.theatre.model;

/**
 * A province, the first level of the region picker; the picker shows getPickerViewText().
 */
public class ProvinceBean {
    private long id;
    private String name;
    private String description;
    private String others;

    public ProvinceBean(long id, String name, String description, String others) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.others = others;
    }

    /**
     * 选择器上显示的文字
     */
    public String getPickerViewText() {
        // Only the name is shown, so a null name gives the picker a null text.
        return name;
    }
}
