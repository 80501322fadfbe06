/*
 * Groups two empty public static nested classes under an outer class that has no members of its
 * own.
 */
package de.ixreria.sonntag.and.content.overlays.binding;

public class OverlayActionTasks {
    public static class OpenLinkActionTask {
    }

    public static class ParallelActionTask {
    }
}
