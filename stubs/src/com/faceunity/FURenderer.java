package com.faceunity;

/**
 * Stand-in for the FaceUnity face-effect renderer, which can't be had: it takes the effect
 * settings the recorder gives it (beauty levels, filter, sticker) and draws nothing, so the camera
 * picture is recorded as it comes.
 */
public class FURenderer {

    public void setParam(String name, Object value) {
    }
}
