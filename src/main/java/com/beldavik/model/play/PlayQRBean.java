package com.beldavik.model.play;

/**
 * A poster QR code picture.
 */
public class PlayQRBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
