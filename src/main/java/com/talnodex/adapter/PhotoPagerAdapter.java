/*
 * Pages through photo URLs and creates a viewer fragment for each, passing the shared
 * original-image flag. FragmentStatePagerAdapter saves and drops off-screen fragments. Because
 * getItemPosition returns POSITION_NONE, every page is recreated when notifyDataSetChanged is
 * called.
 */
package com.talnodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.fragment.PhotoViewerDetailFragment;

import java.util.List;

/**
 * 使用PhotoViewer，显示不同的图片
 * 
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	private List<String> photoUrls;

	private boolean loadOriginal;

	public PhotoPagerAdapter(FragmentManager fm, List<String> photoUrls,
			boolean loadOriginal) {
		super(fm);
		this.photoUrls = photoUrls;
		this.loadOriginal = loadOriginal;
	}

	@Override
	public Fragment getItem(int position) {
		return PhotoViewerDetailFragment.newInstance(photoUrls.get(position),
				this.loadOriginal);
	}

	@Override
	public int getCount() {
		return photoUrls != null ? photoUrls.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
