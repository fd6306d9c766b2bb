/*
 * Binds CommentModel items to list rows showing the commenter's name, either the comment text or a
 * link to its audio, a submit time and a profile picture. getView inflates the constructor's
 * layout only for a new row and keeps the four child views in a ViewHolder stored as the row's
 * tag. It then fills them from the item at the position. Any exception while filling is printed,
 * and the row is still returned.
 */
package info.androidhive.navigationdrawer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import info.androidhive.navigationdrawer.R;
import info.androidhive.navigationdrawer.model.CommentModel;

import java.util.List;

public class CommentAdapter extends ArrayAdapter<CommentModel> {
	/**
	 * Scratch holder for the HTML link text, overwritten each time an audio row is bound.
	 */
	String str_text = "";
	private Context context;
	private int layoutResourceId;
	private List<CommentModel> listItems;

	public CommentAdapter(Context context, int textViewResourceId,
			List<CommentModel> objects) {
		super(context, textViewResourceId, objects);
		// assign the values accordingly
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.listItems = objects;
	}   

	public static class ViewHolder {
		TextView cmtName;
		TextView cmtComment;
		ImageView imgDP;
		TextView tvTime;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;

		ViewHolder holder = null;
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ViewHolder();
			holder.cmtName = (TextView) row.findViewById(R.id.cmtName);
			holder.cmtComment = (TextView) row.findViewById(R.id.cmtComment);
			holder.tvTime = (TextView) row.findViewById(R.id.tvTime);
			holder.imgDP = (ImageView) row.findViewById(R.id.imgDP);
			row.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// Only an exactly empty user name is replaced by NA; any other value, whitespace
			// included, is shown as is.
			if (!listItems.get(position).getUser_name()
					.equalsIgnoreCase(""))
				holder.cmtName.setText(listItems.get(position).getUser_name());
			else
				holder.cmtName.setText("NA");
			
			// Audio comments are flagged by is_audio equal to true in any letter case and become
			// an anchor to the audio path. LinkMovementMethod is what lets the link respond to
			// taps, and the link is drawn blue.
			if (listItems.get(position).getIs_audio()
					.equalsIgnoreCase("true"))
			{
				str_text = "<a href=" + listItems.get(position).getAudio_comment_path()
						+ ">Open/Play Comment</a>";
				
				holder.cmtComment.setMovementMethod(LinkMovementMethod
						.getInstance());
				holder.cmtComment.setText(Html
						.fromHtml(str_text));
				holder.cmtComment.setLinkTextColor(Color.BLUE);
			}else
			holder.cmtComment.setText(listItems.get(position).getComment());
			
			// replaceAll swaps every T for a space, not just the first, so an ISO-style date-time
			// reads with a space between its date and time parts.
			holder.tvTime.setText(listItems.get(position).getSubmit_date().replaceAll("T", " "));
			// Glide shows the manch_logo placeholder until the profile picture loads, then
			// cross-fades the picture in.
			Glide.with(context)
			.load(listItems.get(position).getProfile_picture())
			.crossFade()
			.placeholder(R.drawable.manch_logo)
			.into(holder.imgDP);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		//finally return the row
		return row;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}
}
