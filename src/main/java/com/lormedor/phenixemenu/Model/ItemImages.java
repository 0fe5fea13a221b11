/*
 * Pairs a material id and a name with raw image bytes; the constructor stores the array reference
 * itself, so later changes to that array show through getImage_value.
 */
package com.lormedor.phenixemenu.Model;

public class ItemImages {
    public static final String Table = "ItemImages";
    public static final String f_image_id = "image_id";
    public static final String f_Material_id = "Material_id";
    public static final String f_image_aname = "image_aname";
    public static final String f_image = "Image_blob";

    private int image_id;
    private int Material_id;
    private String image_aname;
    /**
     * May be null or empty; getImage_value returns it unchanged, so callers check it before
     * decoding.
     */
    private byte[] image_value;

    public ItemImages(String type, int image_id, int Material_id, String image_aname, byte[] image_value) {
        this.image_id = image_id;
        this.Material_id = Material_id;
        this.image_aname = image_aname;
        this.image_value = image_value;
    }

    public int getMaterial_id() {
        return Material_id;
    }

    public String getImage_aname() {
        return image_aname;
    }

    public byte[] getImage_value() {
        return image_value;
    }
}
