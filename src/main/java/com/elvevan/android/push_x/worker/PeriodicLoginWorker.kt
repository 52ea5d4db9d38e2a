/*
 * Schedules and runs background work that re-registers the device while a network is connected.
 * startPeriodicJob enqueues unique periodic work under the class name, and stopPeriodicJob cancels
 * it by tag. When WorkManager runs the worker, init fills its fields from the injection component
 * and doWork calls registerDevice.
 */
package com.elvevan.android.push_x.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.elvevan.android.push_lite.logger.Logger
import com.elvevan.android.push_x.auth.AuthController
import com.elvevan.android.push_x.di.DaggerXInjector
import com.elvevan.android.push_x.local.PreferenceXStore
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PeriodicLoginWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    companion object {
        private const val LOGIN_WORK_TAG = "periodic_login"

        /**
         * This value serves as both the repeat interval and the initial delay. The first run
         * therefore comes at least 20 minutes after scheduling, and later runs come about every 20
         * minutes after that.
         */
        private const val PERIOD_WORK_IN_MINUTES = 20L

        fun startPeriodicJob(context: Context) {
            Logger.d("Start periodic job")
            // Runs are deferred until a network connection is available.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val request = PeriodicWorkRequest.Builder(
                PeriodicLoginWorker::class.java,
                PERIOD_WORK_IN_MINUTES, TimeUnit.MINUTES
            )
                .setInitialDelay(PERIOD_WORK_IN_MINUTES, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag(LOGIN_WORK_TAG)
                .build()

            // KEEP leaves any pending or running work with this unique name in place. Repeated
            // calls therefore neither restart the schedule nor reset the 20-minute delay.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    PeriodicLoginWorker::class.java.name,
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
        }

        fun stopPeriodicJob(context: Context) {
            Logger.d("Stop periodic job")
            // The tag and the unique name both identify the work enqueued above, so cancelling by
            // tag stops it.
            WorkManager.getInstance(context).cancelAllWorkByTag(
                LOGIN_WORK_TAG
            )
        }
    }

    @Inject
    internal lateinit var authController: AuthController

    @Inject
    internal lateinit var preferenceXStore: PreferenceXStore

    /**
     * Injection happens at construction, so both fields are set before WorkManager calls doWork.
     */
    init {
        DaggerXInjector.getOrCreateLibXComponent(context).inject(this)
    }

    override fun doWork(): Result {
        Logger.d("Periodic job is working...")

        authController.registerDevice()

        // Success is reported whenever registerDevice returns normally. WorkManager then does no
        // retry, and the next attempt is the next period.
        return Result.success()
    }
}
