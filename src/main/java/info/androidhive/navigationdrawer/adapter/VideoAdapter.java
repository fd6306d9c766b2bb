/*
 * Extends the audio row with a thumbnail: it reuses the parent's filled row and then has Glide
 * load the item's thumbnail URL into its image view, with the logo drawable shown until it
 * arrives.
 */
package info.androidhive.navigationdrawer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.model.AudioModel;

import java.util.List;

/**
 * The rows of AudioAdapter with the item's thumbnail, the logo showing until it has loaded.
 */
public class VideoAdapter extends AudioAdapter {

	public VideoAdapter(Context context, int textViewResourceId, List<AudioModel> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent builds the row and fills its text; this step only adds the picture, so the
		// row layout must contain R.id.imageView.
		View row = super.getView(position, convertView, parent);
		// Loading into a recycled row's view replaces any earlier Glide request for that view, so
		// a scrolled row does not show a previous item's picture.
		Glide.with(getContext())
				.load(getItem(position).getThumbnail())
				.placeholder(R.drawable.manch_logo)
				.into((ImageView) row.findViewById(R.id.imageView));
		return row;
	}
}
