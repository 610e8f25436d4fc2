/*
 * Stand-in for the AppMetrica SDK, an analytics service with servers of its own: it takes the
 * calls of Application and reports nothing anywhere.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {

    public static void activate(Context context, String apiKey) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }
}
