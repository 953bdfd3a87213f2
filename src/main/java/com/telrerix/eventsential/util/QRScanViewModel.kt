/*
 * Supplies CameraX's process camera provider as LiveData, which is created on first use. The first
 * read of processCameraProvider creates the LiveData, requests the provider future and listens on
 * the main executor. Later reads return that same LiveData. Observers receive the provider once
 * the future completes, and a failed future is only logged, leaving the LiveData without a value.
 */
package com.telrerix.eventsential.util

import android.app.Application

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.util.concurrent.ExecutionException

import timber.log.Timber

class QRScanViewModel(application: Application) : AndroidViewModel(application) {

    private var cameraProviderLiveData: MutableLiveData<ProcessCameraProvider>? = null

    val processCameraProvider: LiveData<ProcessCameraProvider>
        get() {
            if (cameraProviderLiveData == null) {
                cameraProviderLiveData = MutableLiveData()
                val cameraProviderFuture = ProcessCameraProvider.getInstance(
                    getApplication()
                )
                // Because the listener runs on the main executor, value can be set directly
                // instead of using postValue.
                cameraProviderFuture.addListener({
                    try {
                        cameraProviderLiveData!!.value = cameraProviderFuture.get()
                    } catch (e: ExecutionException) {
                        Timber.e(e, "Unhandled exception")
                    } catch (e: InterruptedException) {
                        Timber.e(e, "Unhandled exception")
                    }
                }, ContextCompat.getMainExecutor(getApplication()))
            }
            return cameraProviderLiveData!!
        }
}
