/*
 * On application start, installs the app's singleton uncaught-exception handler as the default for
 * all threads, after passing it whatever default handler was set before.
 */
package org.zenvavo.mobeedo.android;

import android.app.Application;

import org.zenvavo.mobeedo.android.tools.MobeedoUncaughtExceptionHandler;

public class MobeedoApplication extends Application {

  public static final boolean DEBUG_MODE = false;

  @Override
  public void onCreate() {
    super.onCreate();
    setupUncaughtExceptionHandler();
  }

  private void setupUncaughtExceptionHandler() {
    MobeedoUncaughtExceptionHandler uncaughtExceptionHandler = 
      MobeedoUncaughtExceptionHandler.getInstance();
    // The existing default is read before it is replaced; in the other order the singleton would
    // be given itself as the previous handler.
    uncaughtExceptionHandler.setOriginalUncaughtExceptionHandler(
      Thread.getDefaultUncaughtExceptionHandler());
    Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
  }

}
