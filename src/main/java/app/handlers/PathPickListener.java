/*
 * Receives a path string picked elsewhere and returns a boolean outcome.
 */
package app.handlers;

public interface PathPickListener {
    boolean onPathPicked(String path);
}
