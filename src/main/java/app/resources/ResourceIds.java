/*
 * Holds one integer resource identifier constant.
 */
package app.resources;

public final class ResourceIds {
    public static final int resId = 2131230888;
}
