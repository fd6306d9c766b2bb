package info.androidhive.navigationdrawer.adapter;

import android.content.Context;

import info.androidhive.navigationdrawer.model.AudioModel;

import java.util.List;

/**
 * Image rows look like video rows: title, uploader, date and thumbnail.
 */
public class ImageAdapter extends VideoAdapter {

	public ImageAdapter(Context context, int textViewResourceId, List<AudioModel> objects) {
		super(context, textViewResourceId, objects);
	}
}
