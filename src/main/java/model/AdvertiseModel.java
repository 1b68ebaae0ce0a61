/*
 * Holds one advertisement's image URL, fixed when built. K.getAdvertiseA builds these from stored
 * JSON.
 */
package model;

/**
 * One promo advertisement: the image it shows.
 */
public class AdvertiseModel {
    private String imageUrl;

    public AdvertiseModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
