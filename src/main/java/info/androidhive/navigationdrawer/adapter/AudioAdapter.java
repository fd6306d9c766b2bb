/*
 * Feeds a list of AudioModel items into a list view, one row per item showing its title, uploader
 * and creation date. getView inflates the layout passed to the constructor only when no recycled
 * row is given. It keeps the three text views in a ViewHolder stored as the row's tag, then fills
 * them from the item at the position. getCount reports the size of the same list.
 */
package info.androidhive.navigationdrawer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.model.AudioModel;

import java.util.List;

public class AudioAdapter extends ArrayAdapter<AudioModel> {

	private Context context;
	private int layoutResourceId;
	private List<AudioModel> listItems;

	/**
	 * The layout id passed here is inflated for every row, so that layout must contain tvTitle,
	 * tvUploadedBy and tvCreatedOn.
	 */
	public AudioAdapter(Context context, int textViewResourceId, List<AudioModel> objects) {
		super(context, textViewResourceId, objects);
		// assign the values accordingly
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.listItems = objects;
	}

	public static class ViewHolder {
		TextView tvTitle;
		TextView tvUploadedBy;
		TextView tvCreatedOn;

	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		ViewHolder holder = null;
		if (row == null) {
			// The stored context must be an Activity; any other Context makes this cast throw.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			holder.tvTitle = (TextView) row.findViewById(R.id.tvTitle);
			holder.tvUploadedBy = (TextView) row.findViewById(R.id.tvUploadedBy);
			holder.tvCreatedOn = (TextView) row.findViewById(R.id.tvCreatedOn);
			row.setTag(holder);
		}
		else {
			// A recycled row already carries the ViewHolder set in the inflate branch, so the
			// views are not looked up again.
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			holder.tvTitle.setText((listItems.get(position).getTitle()));
			holder.tvUploadedBy.setText(listItems.get(position).getUploadby());
			holder.tvCreatedOn.setText(listItems.get(position).getCreatedOn());
		}
		catch (Exception e) {
		}
		//finally return the row
		return row;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

}
