/*
 * Stand-in for the Xposed framework's API (de.robv.android.xposed:api): a hook's callback, run by
 * XposedHelpers.callMethod before and after the hooked method.
 */
package de.robv.android.xposed;

public abstract class XC_MethodHook {

    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /**
     * Unlike Xposed's MethodHookParam, this has no setResult, no method and no throwable.
     */
    public static class MethodHookParam {
        public Object thisObject;
        public Object[] args;
        public Object result;
    }
}
