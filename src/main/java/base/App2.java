package base;

import android.app.Application;

import app.di.AppComponent;
import app.di.CookieInterceptors;
import app.di.DatabaseConfig;
import app.di.FileOperations;

import connectivity.ConnectivityHelper;

import http.HandleModule;

import modules.StorageModule;

import prefs.PreferencesModule;

/**
 * Application base. Builds the app's component when the process starts and holds it, so code
 * without a context reaches its services through App2.component.
 */
public class App2 extends Application {

    public static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = new AppComponent(new FileOperations(this), new StorageModule(), new HandleModule(), new DatabaseConfig(), new CookieInterceptors(), new ConnectivityHelper(), new PreferencesModule());
    }
}
