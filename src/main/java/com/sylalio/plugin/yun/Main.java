package com.sylalio.plugin.yun;

import android.app.Application;

import com.sylalio.plugin.yun.android.ModuleAndroid;
import com.sylalio.plugin.yun.cmusic.ModuleCMusic;
import com.sylalio.plugin.yun.util.ModuleUtil;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * The class named in assets/xposed_init. The framework calls it once for every package it loads.
 */
public class Main implements IXposedHookLoadPackage {

	/**
	 * Called for every package loaded; anything that is neither the music app nor the system
	 * package leaves with no hook.
	 */
	@Override
	public void handleLoadPackage(final XC_LoadPackage.LoadPackageParam lpparam) throws Throwable {
		if(lpparam.packageName.equals(ModuleUtil.PACKAGE_CLOUDMUSIC)){
			// The hooks need the app's context, which exists once its Application is created.
			XposedHelpers.findAndHookMethod(Application.class.getName(), lpparam.classLoader, "onCreate", new XC_MethodHook(){
					@Override
					protected void afterHookedMethod(MethodHookParam param) throws Throwable {
						// Runs after the Application's own onCreate. thisObject is that
						// Application, and the package's class loader is what finds the app's
						// classes.
						new ModuleCMusic((Application) param.thisObject, lpparam.classLoader);
					}
				});
		}else if(lpparam.packageName.equals(ModuleUtil.PACKAGE_ANDROID)){
			// Installed at load time, without waiting for an Application.
			new ModuleAndroid(lpparam.classLoader);
		}
	}
}
