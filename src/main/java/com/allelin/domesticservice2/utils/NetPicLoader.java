package com.allelin.domesticservice2.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NetPicLoader {

	/**
	 * Cache keyed by URL; soft references let the system free bitmaps under memory pressure, so a
	 * hit can still miss. The map is synchronized, as worker threads write it.
	 */
	private static Map<String, SoftReference<Bitmap>> loadedPhotoFile = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	
	public static Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
		if (loadedPhotoFile.containsKey(imageUrl))
		{
			SoftReference<Bitmap> softReference = loadedPhotoFile.get(imageUrl);
			Bitmap bitmap = softReference.get();
			if (bitmap != null)
			{
				return bitmap;
			}
		}  
		
		// Created on the calling thread, so the callback runs on that thread's looper; the caller
		// must have one, normally the UI thread.
		final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);  
				}
			};
		
		new Thread() {
			@Override  
			public void run() {
				Bitmap bitmap = BitmapUtils.getUrlBitMap(imageUrl);
				// A failed download is cached too, as a reference to null, and is fetched again
				// next time.
				loadedPhotoFile.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				Message message = handler.obtainMessage(0, bitmap);
				handler.sendMessage(message); 
			}
		}.start();
		
		// Null means the bitmap arrives later through imageCallback.
		return null;
	}
	
	public interface ImageCallback{  
		public void imageLoaded(Bitmap bitmap, String imageUrl); 
	}
}
