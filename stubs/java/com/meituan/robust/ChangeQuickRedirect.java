/* Stand-in for Robust's hot-fix patch interface (the library is not served): a patch says which methods it takes and runs them. */
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, Object[] params);

    Object accessDispatch(String methodName, Object[] params);
}
