/*
 * Binds ThuThuat items to item_thuthuat rows, putting title, date and intro into text views and
 * loading the image link with Picasso, or a placeholder drawable when the link is empty. It keeps
 * its own copy of the list passed in; getCount, getItem and getView read that copy, so changes to
 * the caller's list appear only after updateThuThuatList. Rows are reused through a ViewHolder
 * stored as the view's tag. getBitmapFromAsset decodes a file from the images asset folder.
 */
package com.melveza.guideaov;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ThuThuatAdapter extends ArrayAdapter<ThuThuat> {

	ArrayList<ThuThuat> mLstThuThuat = new ArrayList<ThuThuat>();
	Context mContext;

	public ThuThuatAdapter(Context context, int resource, ArrayList<ThuThuat> objects) {
		super(context, resource, objects);
		mContext = context;

		// getView reads this copy. Later changes to objects reach it only through
		// updateThuThuatList.
		mLstThuThuat = new ArrayList<ThuThuat>(objects);
	}

	/**
	 * Clearing before addAll makes the new list replace the copy instead of adding to it;
	 * notifyDataSetChanged then redraws the rows.
	 */
	public void updateThuThuatList(ArrayList<ThuThuat> newlist) {
		mLstThuThuat.clear();
		mLstThuThuat.addAll(newlist);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mLstThuThuat.size();
	}

	@Override
	public ThuThuat getItem(int position) {
		return mLstThuThuat.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		ViewHolder viewHolder;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.item_thuthuat, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.tvtitle = rowView.findViewById(R.id.tvtitle);
			viewHolder.tvdate = rowView.findViewById(R.id.tvdate);
			viewHolder.tvintro = rowView.findViewById(R.id.tvintro);
			viewHolder.ivthuthuat = rowView.findViewById(R.id.ivthuthuat);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ThuThuat thuThuat = mLstThuThuat.get(position);
		viewHolder.tvtitle.setText(thuThuat.getTitle());
		viewHolder.tvdate.setText(thuThuat.getDate());
		viewHolder.tvintro.setText(thuThuat.getIntro());

		String linkImage = thuThuat.getImagelink();

		// An empty link skips Picasso and shows the placeholder at once.
		if (StringUtility.isEmptyString(linkImage)) {
			viewHolder.ivthuthuat.setImageResource(R.drawable.photo_click);
		} else {
			// The placeholder shows until the image arrives; into replaces any earlier request for
			// a recycled ImageView.
			Picasso.with(mContext).load(linkImage).placeholder(R.drawable.photo_click).into(viewHolder.ivthuthuat);
		}

		return rowView;
	}

	static class ViewHolder {
		TextView tvtitle, tvdate, tvintro;
		ImageView ivthuthuat;
	}

	public Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = mContext.getAssets();

		InputStream istr = null;
		try {
			// When the file cannot be opened, istr stays null and decodeStream returns null, so
			// the method returns null.
			istr = assetManager.open("images/" + strName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			// The stream is closed only after decoding and only when it was opened.
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
