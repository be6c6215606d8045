package com.example.module_user.bean;

/**
 * A tile of the feedback picture grid: type 0 is the add tile, type 1 a picked picture whose local
 * path is image.
 */
public class PictureBean {

    private Integer type;
    private String image;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
