package com.rallebex.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Class implementing a preference displaying a drawable/image.
 */
public class ImageViewPreference extends Preference {
	
	private static final String TAG = ImageViewPreference.class.getName();
	
	/**
	 * A value of 0 means there is no image resource.
	 */
	private int imageResId;
	private Drawable image;
	private ImageView imageView;
	
    /**
     * Constructor.
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ImageViewPreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**
     * Constructor.
     * @param context
     * @param attrs
     */
    public ImageViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    /**
     * Constructor.
     * @param context
     */
    public ImageViewPreference(Context context) {
    	this(context, null);
    }
    
    /**
     * Initializes this image preference.
     * @param context
     * @param attrs
     */
    protected void init(Context context, AttributeSet attrs) {
        setWidgetLayoutResource(LayoutIds.preference_widget_imageview);
    }
    
    /**
     * Creates the views for this preference.
     */
    @Override
    protected View onCreateView(ViewGroup parent) {
        return super.onCreateView(parent);
    }
    
    /**
     * Binds the preferences ImageView.
     */
    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        imageView = (ImageView) view.findViewById(ViewIds.imageViewPreferencePreviewImageView);
        updateImageView();
    }
    
    /**
     * Updates the image view.
     */
    private void updateImageView() {
    	// imageView stays null until the preference is bound. Calling setImage before that only
    	// stores the drawable, which is shown at the next bind.
    	if (imageView != null) {
            // The order of precedence is the explicit drawable, then the resource id, then
            // clearing. Clearing makes sure a reused row does not keep an earlier image.
            if (image != null) {
            	// Image is set via setImage()
            	imageView.setImageDrawable(image);
            } else if (imageResId != 0) {
            	// Image resource
            	imageView.setImageResource(imageResId);
            } else {
            	// Clean up
            	imageView.setImageDrawable(null);
            }
        }
    }
    
    /**
     * Allows to dynamically set the image for this preference.
     * @param image
     */
    public void setImage(Drawable image) {
        // Passing null falls back to the resource id, or clears the image if there is none.
        this.image = image;
        updateImageView();
    }
    
}
