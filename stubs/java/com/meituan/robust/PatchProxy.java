/*
 * Stand-in for Robust's patch dispatcher (the library is not served): with no redirect, or one that
 * does not take the method, isSupported is false and the method runs as written; otherwise the
 * redirect runs in its place.
 */
package com.meituan.robust;

public class PatchProxy {
    /**
     * Ignores current and isStatic, whereas Robust adds the instance to a non-static method's
     * params.
     */
    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect changeQuickRedirect,
            boolean isStatic, String methodName, Class[] paramsClassTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (changeQuickRedirect != null && changeQuickRedirect.isSupport(methodName, params)) {
            result.isSupported = true;
            result.result = changeQuickRedirect.accessDispatch(methodName, params);
        }
        return result;
    }
}
