/*
 * Downloads one image on a background thread and shows it in the ImageView given to the
 * constructor. doInBackground decodes the stream from the first URL passed to execute and scales
 * it to width by height, which is 100 by 100 unless set. onPostExecute then sets it on the UI
 * thread, and any failure only logs.
 */
package com.miravo.ImageDownloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.net.URL;

public class ImageDownloader extends AsyncTask<String, String, Bitmap>
{
	String url="";
	Bitmap bmp=null;
	Bitmap bitmap=null;
	ImageView imageView;
	int width=100;
	int height=100;
	public ImageDownloader(ImageView imageView)
	{
		this.imageView = imageView;
	}
	public ImageDownloader(ImageView imageView,int minWidth,int minHeight)
	{
		this.imageView = imageView;		
		this.width=minWidth;
		this.height=minHeight;
	}
	@Override
	protected Bitmap doInBackground(String... params) 
	  {	
		URL url;
	        try
		{	  
		        url = new URL(params[0]);
		        bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
		        // Scales to exactly width by height regardless of aspect ratio; if decodeStream
		        // returned null this throws, and the generic catch below logs it.
		        bitmap = Bitmap.createScaledBitmap(bmp,width, height, true);
		}
		catch (IOException e) 
			{
	                	Log.e("doInBackground", "Error: "+e); 	
			}
		catch (Exception e) 
			{
	                	Log.e("doInBackground", "Error: "+e); 	
			}
		return bitmap;
	  }
	
	protected void onProgressUpdate(String... progress) 
	    {
	    }
	
	protected void onPostExecute(Bitmap btimap)
	{
		// Reads the field filled by doInBackground, which holds the same bitmap as the parameter;
		// null means the view keeps its current image.
		if (bitmap != null)
		{
	        	imageView.setImageBitmap(bitmap);
	            }
	}
}
