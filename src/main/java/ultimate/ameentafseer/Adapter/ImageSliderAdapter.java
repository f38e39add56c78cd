/*
 * Supplies a ViewPager with one centre-cropped ImageView per drawable in images, built when the
 * pager asks for a page and removed when it lets the page go. The page's ImageView is also the key
 * object returned to the pager.
 */
package ultimate.ameentafseer.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ultimate.ameentafseer.R;

/**
 * Pages of the header slider, one image each.
 */
public class ImageSliderAdapter extends PagerAdapter {
    Context context;
    /**
     * The array order is the page order, and getCount follows its length, so adding a drawable
     * here adds a page.
     */
    int[] images = {R.drawable.slide1, R.drawable.slide2, R.drawable.slide3, R.drawable.slide4};

    public ImageSliderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
