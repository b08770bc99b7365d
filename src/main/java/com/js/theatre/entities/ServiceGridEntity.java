/*
 * Pairs a grid cell's icon address with its title, both fixed by the constructor.
 */
package com.js.theatre.entities;

/**
 * 服务页宫格的一项：图标地址（如 "drawable://id"，由 ImageLoader 显示）和名称。
 */
public class ServiceGridEntity {
    private String image;
    private String title;

    public ServiceGridEntity(String image, String title) {
        this.image = image;
        this.title = title;
    }
}
