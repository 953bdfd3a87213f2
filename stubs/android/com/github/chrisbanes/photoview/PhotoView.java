// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no package registry serves here:
// an ImageView with only the members the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which the package registry does not
 * serve. It is a plain image view without pinch zoom: PhotoViewerActivity only sets a tag and a
 * bitmap on it, and the layout inflates it by this name.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
