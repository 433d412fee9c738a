// Stand-in for the camera library's CameraListener (com.otaliastudios.cameraview): hears the taken pictures.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    /** A picture was taken; jpeg holds its JPEG bytes. */
    public void onPictureTaken(byte[] jpeg) {
    }
}
