/*
 * Downloads one image URL on a background thread, decodes it to a bitmap and saves it as a JPEG in
 * a folder named after the project id. It then reports the file path on the main thread. Any
 * exception along the way is stored in the exception field instead of being rethrown.
 * onPostExecute calls onSuccess or onFail depending on whether one was stored.
 */
package com.telrator.controller.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.telrator.controller.manager.MediaManager;
import com.telrator.controller.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DownloadImageAsyncTask extends AsyncTask<String, Void, String> {
	private Context context;
	private DownloadImageListener listener;
	private String projectId;
	private Exception exception;

	public DownloadImageAsyncTask(Context context, String projectId, DownloadImageListener listener){
	     this.context = context;
		 this.listener = listener;
		 this.projectId = projectId;
	}

	protected String doInBackground(String... paramas) {
		String photo = paramas[0];
		// Spaces become %20 so the text can be opened as a URL; a null photo skips this and then
		// fails at lastIndexOf, which ends in onFail.
		if (!AppUtil.isStringEmpty(photo))
			photo = photo.replace(" ", "%20");
		String path = "";
		File imageFile;
		Bitmap myBitmap = null;
		try{
			// Takes the name after the last slash, e.g. .../a%20b.jpg gives a%20b.jpg.
			String fileName=photo.substring(photo.lastIndexOf("/")+1);
			if(fileName.contains(" "))
			{
				fileName=fileName.replaceAll(" ", "_");
			}
			Log.e("imageString", "2>>>>"+fileName);
			imageFile =MediaManager.getImageFile(context, projectId + "/", fileName);

			Log.e("imageFile", "3>>>>>>>>>>>"+imageFile);
			// The image is fetched and decoded even when the file already exists.
			URL url = new URL(photo);
			InputStream input = url.openStream();
			myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			// An existing file is left as it is, so a saved image is not rewritten.
			if(!imageFile.exists()){
				FileOutputStream out = null;
				try
				{
					out = new FileOutputStream(imageFile);
					myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					out.flush();
				}
				catch(Exception e)
				{
					// A failed write is recorded, so onFail is reported even though the path below
					// is still set.
					exception = e;
					e.printStackTrace();
				}
				finally
				{
					if (out != null) out.close();
				}
			}
			// Stays empty when an exception escapes before this point.
			path = imageFile.toString();
		}
		catch(Exception ex)
		{
			exception = ex;
			ex.printStackTrace();
		}

		return path;
	}

	protected void onPreExecute() {}

	protected void onPostExecute(String path) {
		super.onPostExecute(path);
		// Runs on the main thread after doInBackground, so the field it set is read here.
		if (exception == null){
			listener.onSuccess(path);
		}else{
			listener.onFail();
		}
	}

	public interface DownloadImageListener {
		void onSuccess(String path);
		void onFail();
	}
}
