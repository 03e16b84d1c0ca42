/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package tech.obmetia.music.player;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "tech.obmetia.music.player.permission.C2D_MESSAGE";
    }
}
