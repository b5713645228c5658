package wendu.dsbridge;

/**
 * Stand-in for DSBridge's CompletionHandler (not served here): how an asynchronous bridge method
 * answers the page. setProgressData sends a value and keeps the page's callback; complete sends the
 * last value.
 */
public interface CompletionHandler<T> {

    /**
     * Unlike DSBridge, this stub has no no-argument complete().
     */
    void complete(T retValue);

    void setProgressData(T value);
}
