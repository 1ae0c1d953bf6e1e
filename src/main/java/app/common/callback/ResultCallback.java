/*
 * Hands one result of type T back to the caller, often after work finishes elsewhere.
 */
package app.common.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
