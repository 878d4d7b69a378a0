// Stand-in for Firebase Messaging (not served for a current version, and its token service cannot
// be reached here): hands out one push token per install of the app, kept for the process's life.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * A new token each process start, unlike Firebase, which keeps it across restarts.
     */
    private val installToken = "push-" + UUID.randomUUID()

    val token: Task<String> get() = Tasks.forResult(installToken)

    companion object {
        private val sharedInstance by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = sharedInstance
    }
}
