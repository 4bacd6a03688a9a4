/*
 * A small stand-in for the bannerslider library's image loading hook, written for this project.
 */
package ss.com.bannerslider;

import android.widget.ImageView;

/**
 * Loads slide images into their ImageViews; the app plugs in its own image loader.
 */
public interface ImageLoadingService {

    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
