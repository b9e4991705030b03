/*
 * Loads an image from a URL off the UI thread, recompresses it through BitmapUtils at the given
 * quality and sets the result as an ImageView background. onPreExecute first clears the view's
 * current image, doInBackground fetches and re-encodes, and onPostExecute applies the bitmap on
 * the UI thread.
 */
package com.allelin.domesticservice2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;

public class NetPicTask extends AsyncTask<String,Integer,Bitmap> { 

	private ImageView view;
	private int quality;
	
	public NetPicTask(ImageView view, int quality) {
		super();
		this.view = view;
		this.quality = quality;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = BitmapUtils.getUrlBitMap(params[0]);
		if(bitmap == null){
			return null;
		}
		
		// The bytes are taken before the original is recycled, as a recycled bitmap can no longer
		// be read; they are then decoded into the bitmap returned.
		ByteArrayInputStream bais = new ByteArrayInputStream(BitmapUtils.bitmap2bytes(bitmap, quality));
		if(bitmap != null)
		{  
			bitmap.recycle();// 记得释放图片
			bitmap = null;
			System.gc();  
		}  
		
		bitmap = BitmapFactory.decodeStream(bais);
		try{ 
			bais.close(); 
		}
		catch(Exception e){
			e.printStackTrace();
		}
		 
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap bmp) {
		if(bmp!=null){
        	view.setBackgroundDrawable(new BitmapDrawable(bmp));        	
        }
	}

	@Override
	protected void onPreExecute() {
		BitmapUtils.recycle(view);
	}
	
}
