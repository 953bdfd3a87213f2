/*
 * Full-screen photo viewer that loads the URL extra with Picasso into a Target and keeps the
 * decoded bitmap for sharing. When the Target's callbacks fire, they store the bitmap, hide the
 * progress view, and either show the image or show an error toast. Share writes the stored bitmap
 * to a JPEG in the app's external pictures folder, wraps the file in a FileProvider URI and opens
 * an ACTION_SEND chooser. Share does nothing until a bitmap has loaded.
 */
package com.telrerix.eventsential.activity.shared

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.core.content.FileProvider
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.databinding.ActivityPhotoviewerBinding
import com.telrerix.eventsential.util.Extensions.hide
import com.telrerix.eventsential.util.Extensions.toast
import com.telrerix.eventsential.util.Extensions.withMaxSize
import com.telrerix.eventsential.util.PicassoHttp
import com.telrerix.eventsential.util.Tools
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

class PhotoViewerActivity : BaseActivity() {

    private lateinit var binding: ActivityPhotoviewerBinding
    /**
     * Stays null until onBitmapLoaded runs; the share handler checks it before doing anything.
     */
    private var photoBitmap: Bitmap? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPhotoviewerBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setUpInsets(
            binding.root, binding.statusBarInset, binding.navBarInset,
            brandingColor
        )

        // Keep a strong reference to the target so Picasso doesn't lose it
        binding.photo.setTag(target)

        val url = intent.getStringExtra("URL")
        if (!url.isNullOrEmpty()) {
            Timber.v("Loading photo: $url")

            // The requested size is twice the screen width, for example 2160 for a 1080 px wide
            // screen. If getInstance returns null, the safe-call chain skips the load without a
            // toast.
            PicassoHttp.getInstance(this)
                ?.load(url.withMaxSize(Tools.getScreenWidth(this) * 2))
                ?.placeholder(R.drawable.photo_loading_placeholder)
                ?.error(R.drawable.image_loading_failed)
                ?.into(target)
        } else
            toast(R.string.ErrorUnableToLoadPhoto)

        binding.close.setOnClickListener {
            finish()
        }

        binding.share.setOnClickListener {
            // let runs only once a bitmap is stored, so taps before then are ignored.
            photoBitmap?.let { pb ->
                val localUri = getLocalBitmapUri(pb)
                // A null URI means writing the file or building the URI failed, and
                // getLocalBitmapUri has already logged why.
                if (localUri == null) {
                    toast(getString(R.string.ErrorUnableToShare))
                    return@setOnClickListener
                }

                val shareIntent = Intent()
                shareIntent.setAction(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_STREAM, localUri)
                shareIntent.setType("image/*")
                // Any exception from starting the chooser is logged and reported with a toast
                // rather than thrown.
                try {
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            getString(R.string.MenuItemSharePhoto)
                        )
                    )
                } catch (ex: Exception) {
                    Timber.e(ex, "Failed to export photo")
                    toast(R.string.ErrorExportTooLargeFatal)
                }
            }
        }
    }

    /**
     * Any exception while writing the file or building the URI is logged, and null is returned.
     */
    private fun getLocalBitmapUri(bmp: Bitmap): Uri? {
        var imageUri: Uri? = null
        try {
            // The millisecond timestamp gives each share its own file name.
            val file = File(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" +
                        System.currentTimeMillis() + ".jpg"
            )
            val out = FileOutputStream(file)
            // JPEG quality 85 on the 0 to 100 scale.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, out)
            out.close()
            // create a wrapper
            imageUri = FileProvider.getUriForFile(
                this,
                EFApp.getInstance().packageName + ".fileprovider", file
            );
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to get URI for bitmap")
        }
        return imageUri
    }

    /**
     * Created during construction, so it exists before onCreate passes it to setTag and Picasso.
     * Its callbacks use binding, which is assigned before the load begins.
     */
    private val target: Target =
        object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                photoBitmap = bitmap

                binding.progress.hide()

                binding.photo.setImageBitmap(photoBitmap)
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                Timber.e("Failed to load photo")
                binding.progress.hide()
                toast(R.string.ErrorUnableToLoadPhoto)
            }

            // Nothing is done here because the progress view is already showing and the
            // placeholder was set on the request.
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                // nop
            }
        }
}
