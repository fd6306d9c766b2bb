/*
 * Binds AudioModel items to list rows in the same way as the audio list adapter, showing title,
 * uploader and creation date. It adds an image view that always shows the text_icon drawable. Rows
 * are inflated from the constructor's layout only when no recycled view is passed. Their
 * ViewHolder is kept in the row tag, so later reuse skips the view lookups.
 */
package info.androidhive.navigationdrawer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.model.AudioModel;

import java.util.List;

public class TextAdapter extends ArrayAdapter<AudioModel> {

	private Context context;
	private int layoutResourceId;
	private List<AudioModel> listItems;

	public TextAdapter(Context context, int textViewResourceId, List<AudioModel> objects) {
		super(context, textViewResourceId, objects);
		// assign the values accordingly
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.listItems = objects;
	}

	public static class ViewHolder {
		ImageView imageView;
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
			// Requires the context to be an Activity; the cast throws otherwise.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			holder.tvTitle = (TextView) row.findViewById(R.id.tvTitle);
			holder.tvUploadedBy = (TextView) row.findViewById(R.id.tvUploadedBy);
			holder.tvCreatedOn = (TextView) row.findViewById(R.id.tvCreatedOn);
			// Besides the three text views, the row layout must also contain an imageView id.
			holder.imageView = (ImageView) row.findViewById(R.id.imageView);
			row.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If any item lookup or setText throws, the exception is dropped and the row is returned
		// without further changes.
		try {
			holder.tvTitle.setText((listItems.get(position).getTitle()));
			holder.tvUploadedBy.setText(listItems.get(position).getUploadby());
			holder.tvCreatedOn.setText(listItems.get(position).getCreatedOn());
			holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.text_icon));
			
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
