package pl.ixrolor

import android.app.Application
import android.content.Context

class Up4EventApp : Application() {

    companion object {
        /**
         * The application context, for the singletons that have no other way to reach one.
         */
        lateinit var appContext: Context
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // This runs before any activity is created; reading appContext before this assignment
        // throws.
        appContext = applicationContext
    }
}
