/*
 * Small working replacement for the image cropper library, which no registry here serves: its
 * activity crops the picked image to the asked aspect ratio around the centre, saves it in the
 * app's files and returns its Uri. It has no interactive crop frame.
 */
package com.theartofdev.edmodo.cropper;

import java.io.Serializable;

public class CropImageOptions implements Serializable {

    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
}
