// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper): an image view that crops.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap and crops it. The crop window cannot be dragged in this stand-in: it covers the
 * whole bitmap.
 */
public class CropImageView extends ImageView {
    private Bitmap bitmap;

    /** View made in code. */
    public CropImageView(Context context) {
        super(context);
    }

    /** View inflated from a layout. */
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap to crop. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** The bitmap inside the crop window, as a new bitmap; null when there is no bitmap. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
