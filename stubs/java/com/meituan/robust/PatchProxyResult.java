/* Stand-in for Robust's proxy result (the library is not served): whether a patch took the method, and what it returned. */
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
