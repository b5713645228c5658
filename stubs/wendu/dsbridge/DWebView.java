package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DSBridge's DWebView (not served here): a WebView speaking the dsBridge protocol
 * with the page's dsbridge.js. Objects added with addJavascriptObject are reached from the page
 * through the "_dsbridge" interface, call(method, {"data":..,"_dscbstub":cb}); asynchronous
 * methods answer through a CompletionHandler that runs the page's callback. callHandler asks the
 * page through window._handleMessageFromNative and gets the answer back as "_dsb.returnValue".
 */
public class DWebView extends WebView {

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = callID++;
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (handler != null) {
            handlerMap.put(id, handler);
        }
        // This stub sends the call at once, whereas DSBridge queues calls until the page's
        // dsbridge.js reports through _dsb.dsinit that it is ready.
        evaluate("window._handleMessageFromNative(" + info + ")");
    }

    private void evaluate(String script) {
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /** The object the page's dsbridge.js calls. */
    private final class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                // This is the only one of DSBridge's built-in _dsb methods handled here;
                // hasNativeMethod, dsinit and closePage find no target in this stub and give code
                // -1.
                if ("_dsb.returnValue".equals(methodName)) {
                    returnValue(args);
                    ret.put("code", 0);
                    return ret.toString();
                }
                int dot = methodName.lastIndexOf('.');
                String namespace = dot < 0 ? "" : methodName.substring(0, dot);
                String name = methodName.substring(dot + 1);
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                Method method = target == null ? null : find(target.getClass(), name);
                if (method == null) {
                    return ret.toString();
                }
                Object data = args.opt("data");
                Class<?> argType = method.getParameterTypes()[0];
                Object arg = data == null || data == JSONObject.NULL ? null
                        : argType == String.class ? String.valueOf(data) : data;
                if (method.getParameterCount() == 2) {
                    method.invoke(target, arg, new Completion(args.optString("_dscbstub", null)));
                    ret.put("code", 0);
                } else {
                    ret.put("data", method.invoke(target, arg));
                    ret.put("code", 0);
                }
            } catch (Exception e) {
                // the page gets code -1
            }
            return ret.toString();
        }

        /**
         * This stub accepts any first-parameter type and passes a String parameter the data as
         * text, whereas DSBridge finds methods only when their first parameter is declared as
         * Object.
         */
        private Method find(Class<?> type, String name) {
            for (Method method : type.getMethods()) {
                int count = method.getParameterCount();
                if (method.getName().equals(name) && method.isAnnotationPresent(JavascriptInterface.class)
                        && (count == 1 || (count == 2 && method.getParameterTypes()[1] == CompletionHandler.class))) {
                    return method;
                }
            }
            return null;
        }

        private void returnValue(JSONObject args) {
            int id = args.optInt("id");
            boolean complete = args.optBoolean("complete", true);
            mainHandler.post(() -> {
                OnReturnValue handler = complete ? handlerMap.remove(id) : handlerMap.get(id);
                if (handler != null) {
                    Object data = args.opt("data");
                    handler.onValue(data == JSONObject.NULL ? null : data);
                }
            });
        }
    }

    /** Runs the page's callback named by _dscbstub with {"code":0,"data":value}. */
    private final class Completion implements CompletionHandler<Object> {
        private final String callback;

        Completion(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        private void send(Object value, boolean complete) {
            if (callback == null) {
                return;
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            } catch (JSONException e) {
                return;
            }
            String script = callback + "(" + ret + ".data);";
            if (complete) {
                script += "delete window." + callback;
            }
            evaluate(script);
        }
    }
}
