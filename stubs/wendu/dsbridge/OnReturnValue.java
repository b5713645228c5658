package wendu.dsbridge;

/** Stand-in for DSBridge's OnReturnValue (not served here): the page's answer to DWebView.callHandler. */
public interface OnReturnValue<T> {

    void onValue(T retValue);
}
