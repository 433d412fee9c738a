// Stand-in for the camera library's Facing (com.otaliastudios.cameraview): which camera to open.
package com.otaliastudios.cameraview;

public enum Facing {
    BACK, FRONT
}
