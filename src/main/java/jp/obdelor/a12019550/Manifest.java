/*
 * Holds this package's C2D_MESSAGE permission name as a string constant.
 */
package jp.obdelor.a12019550;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.obdelor.a12019550.permission.C2D_MESSAGE";
    }
}
