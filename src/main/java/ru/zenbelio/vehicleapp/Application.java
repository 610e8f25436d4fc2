/*
 * Starts the AppMetrica analytics SDK with this app's key when the process creates the application
 * object, before any activity runs, and turns on activity tracking.
 */
package ru.zenbelio.vehicleapp;

import com.yandex.metrica.YandexMetrica;

public class Application extends android.app.Application {

    private static final String API_KEY = "YOUR_APPMETRICA_API_KEY";

    @Override
    public void onCreate() {
        super.onCreate();

        // Initializing AppMetrica SDK
        YandexMetrica.activate(getApplicationContext(), API_KEY);
        // Automatic tracking of activity
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
