/*
 * Carries an image address, a title and a link, exposing imageUrl and url through the ICycleImage
 * getters.
 */
package com.fenvoro.entity;

import com.galberia.library.abs.AbsModel;
import com.fenvoro.intface.ICycleImage;

public class Activities extends AbsModel implements ICycleImage {
    public String imageUrl;
    public String title;
    public String url;

    @Override
    public String getDownLoadUrl() {
        return imageUrl;
    }

    @Override
    public String getURL() {
        return url;
    }

}
