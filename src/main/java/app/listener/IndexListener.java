/*
 * Declares a single callback that is given a new integer index.
 */
package app.listener;

public interface IndexListener {
    void onIndexChanged(int index);
}
