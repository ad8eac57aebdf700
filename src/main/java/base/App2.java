/*
 * Creates the app-wide AppComponent once per process in onCreate and publishes it through many
 * static fields that all point at the same object, alongside the Application itself. Static code
 * reads these fields instead of receiving them, so the component aliases stay null until onCreate
 * has run. The two Providers read their fields only when get is called.
 */
package base;

import android.app.Application;

import app.di.AppComponent;
import app.di.CookieInterceptors;
import app.di.DatabaseConfig;
import app.di.FileOperations;

import network.ConnectivityHelper;

import http.HandleModule;

import modules.StorageModule;

import prefs.PreferencesModule;

/**
 * Application base. Builds the app's component when the process starts and holds it, so code
 * without a context reaches its services through App2.component (also reached under the other
 * names below, all the same object).
 */
public class App2 extends Application {

    /**
     * Every alias is assigned right after component in onCreate and never changed by this class,
     * so any of them can be read in place of another.
     */
    public static AppComponent component;
    public static AppComponent instance;
    public static AppComponent appComponent;
    public static AppComponent container;
    public static AppComponent serviceLocator;
    public static AppComponent services;
    public static AppComponent service;
    public static AppComponent components;
    public static AppComponent graph;
    public static AppComponent contextSource;
    public static AppComponent app;
    public static AppComponent os3Provider;
    public static AppComponent context;
    public static AppComponent sessionHolder;

    /** The running application, for callers that need a Context. */
    public static App2 application;

    @Override
    protected void attachBaseContext(android.content.Context base) {
        super.attachBaseContext(base);
        // Set here too: the system may load a receiver or provider before onCreate runs.
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // Built from fresh module instances on every onCreate call, and only FileOperations
        // receives the application as its context.
        component = new AppComponent(new FileOperations(this), new StorageModule(), new HandleModule(), new DatabaseConfig(), new CookieInterceptors(), new ConnectivityHelper(), new PreferencesModule());
        instance = component;
        appComponent = component;
        container = component;
        serviceLocator = component;
        services = component;
        service = component;
        components = component;
        graph = component;
        contextSource = component;
        app = component;
        os3Provider = component;
        context = component;
        sessionHolder = component;
    }

    /** The component, read when asked for, for callers that reach the backup handlers through get(). */
    public static javax.inject.Provider<AppComponent> backupComponent = () -> component;

    /** The application context, read when asked for. */
    public static javax.inject.Provider<android.content.Context> holder = () -> application;
}
