/*
 * A ViewPager adapter that shows one image page per string in the list given to setPages. Each
 * page loads that string as a FileUploader thumbnail through Glide. Tapping a page reports its
 * position to the optional click listener. setPages does not call notifyDataSetChanged, so callers
 * must do so after replacing the list.
 */
package com.priroria.libpano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.priroria.libbase.upload.FileUploader;
import com.priroria.libpano.R;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Null until setPages is called, and getCount reports 0 while it is null, so no page is built
     * before then.
     */
    private List<String> pages;

    private final Context context;

    /**
     * Optional; it is read at tap time, so a listener set after the pages exist still receives
     * taps.
     */
    private OnPhotoClickListener photoClickListener;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the page view that instantiateItem returned, so removing it detaches
        // that page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page view is inflated without a parent and attached to the container below.
        View view = LayoutInflater.from(context).inflate(R.layout.moudule_base_adapter_photo_viewpage_item, null);
        ImageView photoIv = view.findViewById(R.id.moudule_base_iv_photo);
        String url = pages.get(position);
        Glide.with(context).load(FileUploader.getInstance().getThumbnailUrl(url)).into(photoIv);
        // The click handler captures the final position, so taps report the page index and not the
        // current item.
        photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(photoClickListener != null) {
                    photoClickListener.onPhotoClick(position);
                }
            }
        });
        // The page must be added to the container before it is returned, because ViewPager expects
        // instantiateItem to attach its view.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    /**
     * The list is stored by reference, so later changes to it show on the next rebuild, and only
     * after the caller notifies the pager.
     */
    public void setPages(List<String> pages) {
        this.pages = pages;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        photoClickListener = listener;
    }

    /**
     * Receives the index of the tapped page within the list set by setPages.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

}
